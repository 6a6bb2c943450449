/*
 * changeLanguage saves the choice under SP_LANGUAGE and SP_COUNTRY and picks a locale. It sets
 * that locale as the JVM default and pushes it into both the given context's and the application's
 * Resources. It then refreshes the first entry of App.languageList from the newly applied strings.
 */
package com.dalnoto.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.dalnoto.App;
import com.dalnoto.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The app language: kept in SP_LANGUAGE/SP_COUNTRY (empty = follow the system) and applied to the resources. */
public class MultiLanguageUtils {

    /** The system's languages, most preferred first. */
    public static List<Locale> getSystemLanguage() {
        // Resources.getSystem() reflects the device settings, so the app's own applied locale does
        // not hide the system's choice.
        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
        List<Locale> list = new ArrayList<>();
        for (int i = 0; i < locales.size(); i++) {
            list.add(locales.get(i));
        }
        return list;
    }

    /** Saves and applies language/country; null or empty language means follow the system. */
    public static void changeLanguage(Context context, String language, String country) {
        AppPrefrenceUtils.put(context, "SP_LANGUAGE", language == null ? "" : language);
        AppPrefrenceUtils.put(context, "SP_COUNTRY", country == null ? "" : country);
        // Null values are stored as "", so an empty stored language means follow the system. In
        // that case the first system locale is applied.
        Locale locale = StringUtils.isEmpty(language) ? getSystemLanguage().get(0) : new Locale(language, country == null ? "" : country);
        Locale.setDefault(locale);
        apply(context.getResources(), locale);
        apply(context.getApplicationContext().getResources(), locale);
        // This runs after apply, so getString returns the "system" label in the newly chosen
        // language.
        App.languageList.set(0, context.getApplicationContext().getString(R.string.language_system));
    }

    private static void apply(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
