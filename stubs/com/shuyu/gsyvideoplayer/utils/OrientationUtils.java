/*
 * Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): players that play
 * files and URLs through android.media.MediaPlayer. Turns the activity to landscape for a full
 * screen player and back to portrait.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class OrientationUtils {
    private Activity activity;
    private boolean enable = true;
    private boolean landscape;

    public OrientationUtils(Activity activity) {
        this.activity = activity;
    }

    /** Turns to landscape (the full screen player's click). */
    public void resolveByClick() {
        if (enable && activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            landscape = true;
        }
    }

    /** Turns back to portrait; returns how long the turn takes (ms), 0 when already portrait. */
    public int backToProtVideo() {
        if (!landscape || activity == null) {
            return 0;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        landscape = false;
        return 500;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void releaseListener() {
        activity = null;
    }
}
