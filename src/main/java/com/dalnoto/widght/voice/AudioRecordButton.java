/*
 * Drives a press-to-talk recording from raw touch events. ACTION_DOWN starts AudioManager, whose
 * wellPrepared callback sets isRecording and mStart and shows the dialog. ACTION_MOVE switches the
 * dialog between recording and want-to-cancel and refreshes the level. ACTION_UP or ACTION_CANCEL
 * either discards the file, or releases it and reports its length and path.
 */
package com.dalnoto.widght.voice;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.dalnoto.AppPaths;

/**
 * Press-to-talk button: records while held (through AudioManager, with the SoundDialogManager
 * dialog), cancels when the finger slides up out of the button, and reports the clip on release.
 */
public class AudioRecordButton extends AppCompatButton implements AudioManager.AudioStageListener {
    /**
     * Pixels above the button's top edge the finger must pass before the gesture counts as
     * cancelling.
     */
    private static final int DISTANCE_CANCEL_Y = 50;
    /**
     * Clips shorter than this many seconds are discarded as too short.
     */
    private static final float MIN_SECONDS = 0.9f;
    private final AudioManager mAudioManager;
    private SoundDialogManager mDialogManager;
    private AudioFinishRecorderListener mListener;
    private boolean isRecording;
    private boolean wantCancel;
    private long mStart;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The folder comes from AppPaths; the manager is shared, which is why the listener is
        // registered again on every press.
        mAudioManager = AudioManager.getInstance(new AppPaths().getRecordFile().getAbsolutePath());
        mAudioManager.setOnAudioStageListener(this);
        mDialogManager = new SoundDialogManager(context);
    }

    public interface AudioFinishRecorderListener {
        void wellPrepared();

        void onFinished(float seconds, String filePath);

        void startRecord();
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the listener so the shared manager no longer calls back into a detached view.
        mAudioManager.setOnAudioStageListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void wellPrepared() {
        isRecording = true;
        mStart = SystemClock.elapsedRealtime();
        mDialogManager.showRecordingDialog();
        if (mListener != null) {
            mListener.wellPrepared();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                wantCancel = false;
                if (mListener != null) {
                    mListener.startRecord();
                }
                // Another user of the shared manager may have replaced the listener since the last
                // press.
                mAudioManager.setOnAudioStageListener(this);
                // prepareAudio calls wellPrepared before it returns, so isRecording and mStart are
                // set by the next event; if setup fails, neither is set.
                mAudioManager.prepareAudio("voice" + System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // Counts as out when the finger is more than 50 px above the button or to
                    // either side of it; the dialog switches only when this changes.
                    boolean out = event.getY() < -DISTANCE_CANCEL_Y || event.getX() < 0 || event.getX() > getWidth();
                    if (out != wantCancel) {
                        wantCancel = out;
                        if (out) {
                            mDialogManager.wantToCancel();
                        } else {
                            mDialogManager.recording();
                        }
                    }
                    mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float seconds = (SystemClock.elapsedRealtime() - mStart) / 1000f;
                // Not recording means setup failed, so mStart may be stale and the seconds mean
                // nothing; this branch discards whatever was written.
                if (!isRecording || wantCancel || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mAudioManager.cancel();
                    mDialogManager.dimissDialog();
                } else if (seconds < MIN_SECONDS) {
                    mAudioManager.cancel();
                    mDialogManager.tooShort();
                    postDelayed(mDialogManager::dimissDialog, 1000);
                } else {
                    mAudioManager.release();
                    mDialogManager.dimissDialog();
                    if (mListener != null) {
                        mListener.onFinished(seconds, mAudioManager.getCurrentFilePath());
                    }
                }
                isRecording = false;
                break;
            default:
                break;
        }
        // Consumes every event so MOVE and UP keep arriving after DOWN.
        return true;
    }
}
