/*
 * Reads, writes and removes single values in the private SharedPreferences file "login_sp",
 * leaving the typing of values to PrefrenceUtils.
 */
package com.dalnoto.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnoto.utils.PrefrenceUtils;

/** Install/policy flags and the active storage end point (ali_endPoint); outlives logout. */
public class Login_sp {
    private static final String FILE_NAME = "login_sp";

    public static Object get(Context context, String key, Object defaultObject) {
        return PrefrenceUtils.read(prefs(context), key, defaultObject);
    }

    public static void put(Context context, String key, Object object) {
        PrefrenceUtils.write(prefs(context), key, object);
    }

    public static void remove(Context context, String key) {
        // apply writes to disk in the background, but the in-memory copy changes at once, so a
        // read right after already misses the key.
        prefs(context).edit().remove(key).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
