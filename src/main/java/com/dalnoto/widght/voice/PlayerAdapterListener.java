/*
 * Operations a caller uses to drive media playback: load, play, pause, seek, reset and release.
 */
package com.dalnoto.widght.voice;

public interface PlayerAdapterListener {

    void loadMedia(String mediaUrl);

    void reset();

    boolean isPlaying();

    void play();

    void pause();

    void release();

    void seekTo(int position);

    void medisaPreparedCompled();
}
