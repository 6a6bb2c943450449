/*
 * Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): players that play
 * files and URLs through android.media.MediaPlayer. Callbacks of a player's playback.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
