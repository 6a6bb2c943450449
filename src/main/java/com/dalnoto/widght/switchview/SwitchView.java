/*
 * Draws an on/off switch and toggles it on click. The constructor installs its own click listener,
 * which flips checked and redraws before calling the onClickCheckedListener, so isChecked()
 * already gives the new state there. onDraw picks the track colour from checked on each pass and
 * moves the thumb to the matching end.
 */
package com.dalnoto.widght.switchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalnoto.R;

/**
 * On/off switch drawn as a rounded track with a round thumb. A click flips it, then tells the
 * listener, which reads the new state with isChecked().
 */
public class SwitchView extends View {
    private boolean checked;
    private onClickCheckedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // A later setOnClickListener from outside replaces this listener and with it the toggling,
        // so callers are meant to use setOnClickCheckedListener.
        super.setOnClickListener(v -> {
            checked = !checked;
            invalidate();
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnClickCheckedListener(onClickCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 48 × 28 dp, adjusted to the parent's specs by resolveSize.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        rect.set(left, top, left + w, top + h);
        paint.setColor(getResources().getColor(checked ? R.color.colorAccent : R.color.switch_off));
        // A corner radius of half the height gives the track fully round ends.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // The thumb radius is 0.4 of the height: for a 56 px track it is 22.4 px, leaving a 5.6 px
        // ring. Its centre sits in the left or right end cap.
        float radius = h / 2 - h / 10;
        float cx = checked ? left + w - h / 2 : left + h / 2;
        paint.setColor(getResources().getColor(R.color.switch_thumb));
        canvas.drawCircle(cx, top + h / 2, radius, paint);
    }

    public interface onClickCheckedListener {
        void onClick();
    }
}
