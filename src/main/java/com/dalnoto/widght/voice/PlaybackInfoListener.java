/*
 * Callbacks a player uses to report position, state changes, completion and total duration.
 */
package com.dalnoto.widght.voice;

public interface PlaybackInfoListener {
    // 不同状态，封装成接口方法
    void onPositionChanged(int position);

    abstract void onStateChanged(int state);

    abstract void onPlaybackCompleted();

    void onTotalDuration(int duration);
}
