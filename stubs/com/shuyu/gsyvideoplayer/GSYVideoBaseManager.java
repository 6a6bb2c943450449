/*
 * Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): players that play
 * files and URLs through android.media.MediaPlayer. A manager owns one MediaPlayer and the player
 * (its listener) that uses it; a player that prepares takes the manager over, and the one before
 * it is reset to normal. Multi-player managers (one per key) extend this class.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoBaseManager {
    protected MediaPlayer mediaPlayer;
    protected GSYBaseVideoPlayer listener;
    protected SurfaceHolder display;
    protected String playTag = "";
    protected int playPosition = -22;

    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    public void setListener(GSYBaseVideoPlayer listener) {
        this.listener = listener;
    }

    /** Prepares url for player (asynchronously); the result goes to its onPrepared / onError. */
    public void prepare(Context context, GSYBaseVideoPlayer player, String url) {
        if (listener != null && listener != player) {
            listener.onCompletion();
        }
        releaseMediaPlayer();
        listener = player;
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(m -> {
            if (m == mediaPlayer && listener != null) {
                listener.onPrepared();
            }
        });
        mp.setOnCompletionListener(m -> {
            if (m == mediaPlayer && listener != null) {
                listener.onAutoCompletion();
            }
        });
        mp.setOnErrorListener((m, what, extra) -> {
            if (m == mediaPlayer && listener != null) {
                listener.onError(what, extra);
            }
            return true;
        });
        try {
            mp.setDataSource(context, Uri.parse(url));
            if (display != null) {
                mp.setDisplay(display);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            player.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** The surface the video is drawn on (null: none). */
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(holder);
            } catch (IllegalStateException e) {
                // released meanwhile
            }
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) time);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }
}
