/*
 * Converts dp and sp sizes to pixels using the display's density and scaled density, and reads the
 * screen's pixel width and height from the same display metrics.
 */
package com.dalnoto.utils;

import android.content.Context;

/** dp/sp to px, screen size. */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a positive value to the nearest pixel; 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int SCREEN_WIDTH(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenPxHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
