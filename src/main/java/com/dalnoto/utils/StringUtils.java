/*
 * isEmpty is true for null or zero length; isBlank is also true for text that trim() reduces to
 * nothing.
 */
package com.dalnoto.utils;

/** Text checks. */
public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(CharSequence str) {
        return isEmpty(str) || str.toString().trim().length() == 0;
    }
}
