/*
 * Adds four circle views centred behind the layout's children and animates each one growing to
 * four times its size while fading from opaque to transparent, repeating without end. The circles'
 * animations are offset by a quarter of the 3000 ms period, so a new wave starts every 750 ms.
 * startRippleAnimation and stopRippleAnimation show or hide the circles and start or end one
 * shared AnimatorSet. Both are guarded by a flag, so repeated calls change nothing.
 */
package com.dalnoto.widght;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.dalnoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout that draws circles spreading out from its centre behind its children while the ripple
 * animation runs (the recording wave of the microphone sheet).
 */
public class RippleBackground extends RelativeLayout {
    /**
     * These set the number of circles, the length of one wave in milliseconds and the final scale
     * relative to the starting size.
     */
    private static final int RIPPLE_COUNT = 4;
    private static final int DURATION = 3000;
    private static final float SCALE = 4.0f;

    private final List<RippleView> rippleViews = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimatorSet animatorSet;
    private boolean animationRunning = false;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.ripple_color));
        // The base radius is 32 dp. Each circle view is exactly its diameter in size, so at SCALE
        // 4 a circle appears with a radius of 128 dp.
        float radius = 32 * getResources().getDisplayMetrics().density;
        int size = (int) (2 * radius);
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            RippleView rippleView = new RippleView(context, radius);
            LayoutParams params = new LayoutParams(size, size);
            params.addRule(CENTER_IN_PARENT, TRUE);
            // Inserting at index 0 puts each circle below the children already present, keeping
            // the ripples behind the content.
            addView(rippleView, 0, params);
            rippleViews.add(rippleView);
            // Start delays come out as 0, 750, 1500 and 2250 ms. The cast to long happens before
            // the multiply.
            long delay = (long) i * DURATION / RIPPLE_COUNT;
            // The three animators of one circle share the same delay and duration, so size and
            // fade stay in step.
            animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, SCALE), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, SCALE), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        // An interpolator set on the AnimatorSet is applied to every child animator.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animators);
    }

    private static ObjectAnimator repeating(ObjectAnimator animator, long delay) {
        // Each animator repeats on its own. The start delay applies only before the first run, so
        // the stagger holds through all later cycles.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(DURATION);
        return animator;
    }

    public void startRippleAnimation() {
        // The flag, not the animator state, decides whether to start, so a second call while
        // running does not restart the waves.
        if (!isRippleAnimationRunning()) {
            for (RippleView rippleView : rippleViews) {
                rippleView.setVisibility(VISIBLE);
            }
            animatorSet.start();
            animationRunning = true;
        }
    }

    public void stopRippleAnimation() {
        if (isRippleAnimationRunning()) {
            animatorSet.end();
            for (RippleView rippleView : rippleViews) {
                // The circles are hidden after the set ends, so whatever scale and alpha the
                // animators leave behind is not visible.
                rippleView.setVisibility(INVISIBLE);
            }
            animationRunning = false;
        }
    }

    public boolean isRippleAnimationRunning() {
        return animationRunning;
    }

    private class RippleView extends View {
        private final float radius;

        RippleView(Context context, float radius) {
            super(context);
            this.radius = radius;
            // Circles stay hidden until startRippleAnimation runs.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The circle is drawn at a fixed radius in the middle of the view. Growth and fading
            // come from the view's scale and alpha properties that the animators change, and the
            // fill paint is shared with the outer layout.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
