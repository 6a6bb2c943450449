/*
 * Draws a ring as a full circle in the unreached colour, with an accent-coloured arc on top whose
 * sweep follows a progress value clamped to 0..100. setProgress stores the value and schedules a
 * redraw. onDraw works out the ring's centre and radius from the current size and padding on every
 * pass, so nothing is cached between size changes.
 */
package com.dalnoto.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalnoto.R;

/**
 * Ring that fills clockwise from the top as the progress (0 to 100) grows.
 */
public class CustomCircleProgressBar extends View {
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke width is 3 dp in pixels. onDraw also uses it to pull the radius in.
        strokeWidth = 3 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int progress) {
        // Clamping keeps the sweep in onDraw between 0 and 360 degrees: 150 becomes 100 and -5
        // becomes 0. postInvalidate allows calls from a thread other than the UI thread.
        this.progress = Math.max(0, Math.min(progress, 100));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side of the padded content area is used, so the ring stays round and fits
        // inside a view that is not square.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius is inset by a full stroke width so the stroke, which is centred on the path,
        // stays inside the content area. For example, 100 px of content with a 6 px stroke gives r
        // = 44.
        float r = size / 2 - strokeWidth;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setColor(getResources().getColor(R.color.progress_unreached));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.colorAccent));
        // The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise, so progress 25
        // sweeps 90 degrees. The float factor comes first so the division does not truncate as
        // integer division would.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
