/*
 * Turns touches on the ring into photo and video commands. ACTION_DOWN schedules startRecord after
 * the system long-press timeout. An up or cancel before it fires removes that callback, and only
 * an up then counts as a tap. Once startRecord has run, recording is true, and the release reports
 * OnFinish based on time since recordStart. onDraw reads the same flag to colour the ring.
 */
package com.zenbetro.filepicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The camera's capture ring: a tap takes a photo (onShortClick); a long press starts a video
 * (OnRecordStartClick), and letting go ends it with OnFinish(1), or OnFinish(0) when it lasted
 * less than MIN_RECORD_TIME. The ring turns red while recording.
 */
public class VideoControlView extends View {
    /**
     * Milliseconds. A release 800 ms after recording began reports OnFinish(0); one after 1000 ms
     * or more reports 1.
     */
    static final long MIN_RECORD_TIME = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept in a field so the very Runnable given to postDelayed can be removed again with
     * removeCallbacks.
     */
    private final Runnable startRecord = this::startRecord;
    private OnRecordListener onRecordListener;
    private boolean recording;
    private long recordStart;

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public interface OnRecordListener {
        void onShortClick();

        void OnRecordStartClick();

        void OnFinish(int status);
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    private void startRecord() {
        recording = true;
        recordStart = System.currentTimeMillis();
        invalidate();
        if (onRecordListener != null) {
            onRecordListener.OnRecordStartClick();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                postDelayed(startRecord, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancelling the pending long press means a release before the timeout never
                // starts a recording.
                removeCallbacks(startRecord);
                if (recording) {
                    recording = false;
                    invalidate();
                    if (onRecordListener != null) {
                        onRecordListener.OnFinish(System.currentTimeMillis() - recordStart < MIN_RECORD_TIME ? 0 : 1);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && onRecordListener != null) {
                    // A cancel that arrives before recording is neither a tap nor a recording, so
                    // it reports nothing.
                    onRecordListener.onShortClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the smaller side, and the radius is shrunk by half a stroke, so
        // the ring stays inside the view. A 100 px view gets a 10 px stroke at radius 45, with its
        // outer edge at 50.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        paint.setColor(recording ? 0xFFE53935 : 0xFFFFFFFF);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (Math.min(getWidth(), getHeight()) - stroke) / 2f, paint);
    }
}
