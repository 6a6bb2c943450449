/*
 * Keeps values in the private "user_data" SharedPreferences file. get and put choose the typed
 * getter or editor call from the runtime type of the default or value. read and write offer the
 * same dispatch for any SharedPreferences, and clear empties the file.
 */
package com.dalnoto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's settings and login data (cleared on logout); values are String, Integer, Boolean, Float or Long. */
public class PrefrenceUtils {
    private static final String FILE_NAME = "user_data";

    public static Object get(Context context, String key, Object defaultObject) {
        return read(prefs(context), key, defaultObject);
    }

    public static void put(Context context, String key, Object object) {
        write(prefs(context), key, object);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Reads key with the type of defaultObject (a String when defaultObject is null or of another type). */
    public static Object read(SharedPreferences sp, String key, Object defaultObject) {
        // The default must have the stored type. A key written as an Integer but read with default
        // "" reaches getString, which throws ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void write(SharedPreferences sp, String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored through toString(), so a Double 1.5 becomes "1.5" and must
            // be read back with a String default.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value.
        editor.apply();
    }

    /** Drops every value (logout). */
    static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
