package com.zenbetro.filepicker.widget;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zenbetro.filepicker.CustomManager;

/**
 * An inline audio player of a list row: it plays through its own CustomManager (one per player
 * key), so the rows of a list can be paused and released one by one.
 */
public class CustomVoicePlayer extends StandardGSYVideoPlayer {
    private OnPlayCompleteListener onPlayCompleteListener;

    public CustomVoicePlayer(Context context) {
        super(context);
    }

    public CustomVoicePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPlayCompleteListener {
        void oncomplete();
    }

    public void setOnPlayCompleteListener(OnPlayCompleteListener listener) {
        this.onPlayCompleteListener = listener;
    }

    /** The key of this player's manager in CustomManager.instance(). */
    public String getKey() {
        return "CustomVoicePlayer" + System.identityHashCode(this);
    }

    @Override
    public GSYVideoBaseManager getGSYVideoManager() {
        return CustomManager.getCustomManager(getKey());
    }

    /** The list tag the managers are matched by when rows scroll out of view. */
    public void setTag(String tag) {
        super.setTag(tag);
        setPlayTag(tag);
    }

    public AudioManager getAudioManger() {
        return mAudioManager;
    }

    public void setTimeCountSize(float size) {
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void clickStart() {
        clickStartIcon();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (onPlayCompleteListener != null) {
            onPlayCompleteListener.oncomplete();
        }
    }
}
