/*
 * Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): players that play
 * files and URLs through android.media.MediaPlayer. The one manager shared by the players that
 * have no manager of their own.
 */
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager extends GSYVideoBaseManager {
    private static GSYVideoManager videoManager;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Stops playback: the playing player goes back to normal and the media player is released. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        if (manager.listener() != null) {
            manager.listener().onCompletion();
            manager.setListener(null);
        }
        manager.releaseMediaPlayer();
    }
}
