/*
 * Reads and writes single values in the private "app_data" SharedPreferences file, handing each
 * key and its value or default to PrefrenceUtils. The file is looked up by name on every call.
 */
package com.dalnoto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** App-wide settings (language) that outlive logout. */
public class AppPrefrenceUtils {
    private static final String FILE_NAME = "app_data";

    public static Object get(Context context, String key, Object defaultObject) {
        return PrefrenceUtils.read(prefs(context), key, defaultObject);
    }

    public static void put(Context context, String key, Object object) {
        PrefrenceUtils.write(prefs(context), key, object);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
