/*
 * Holds unrelated static helpers. Each one reads the given Context's system services or package
 * info, checks an input string, or starts an intent marked FLAG_ACTIVITY_NEW_TASK so that a
 * non-Activity context can launch it.
 */
package com.dalnoto.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.regex.Pattern;

/** Network, package, input-check and link helpers. */
public class Utils {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A nickname: 1 to 20 characters, not only spaces. */
    public static boolean isUserNameRegex(String name) {
        // trim() only rules out all-space names; the 20-character limit counts the untrimmed text,
        // spaces included.
        return name != null && name.trim().length() > 0 && name.length() <= 20;
    }

    /** A signature: at most 50 characters (may be empty). */
    public static boolean isUserProfileRegex(String profile) {
        // null passes as an empty signature.
        return profile == null || profile.length() <= 50;
    }

    public static boolean isEmailRegex(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static void gotoUrl(Context context, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void diallPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Puts text on the clipboard and shows toast. */
    public static void copy(Context context, String text, String toast) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The toast shows only when a clipboard service was found.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }
}
