/*
 * Sends messages to Android's Log at debug or error level, under the fixed tag "Dalnoto" unless a
 * tag is given. String.valueOf turns a null message into "null".
 */
package com.dalnoto.utils;

import android.util.Log;

/** Log wrapper; e(String, Object...) fills the "{}" holes of the message in turn. */
public class TLog {
    private static final String TAG = "Dalnoto";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Object... args) {
        StringBuilder sb = new StringBuilder();
        String s = String.valueOf(msg);
        int start = 0;
        for (Object arg : args) {
            // Each argument fills the next hole; extra arguments are dropped and unfilled holes
            // stay. For example, e("a {} b {}", 1) logs "a 1 b {}".
            int i = s.indexOf("{}", start);
            if (i < 0) {
                break;
            }
            sb.append(s, start, i).append(arg);
            start = i + 2;
        }
        sb.append(s.substring(start));
        Log.e(TAG, sb.toString());
    }
}
