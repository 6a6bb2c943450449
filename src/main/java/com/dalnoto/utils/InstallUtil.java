/*
 * Returns the installed app's version code, narrowed from long to int, or 0 when the package
 * manager cannot find the app's own package info.
 */
package com.dalnoto.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** The installed app's version. */
public class InstallUtil {
    public static int getVersionCode(Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
