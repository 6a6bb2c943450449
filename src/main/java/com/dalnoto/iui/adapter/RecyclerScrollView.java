/*
 * A ScrollView that takes over a touch gesture once the finger has moved vertically farther than
 * the system touch slop from where it went down. After that, child views such as nested lists no
 * longer receive the vertical drag. Every constructor loads the slop before any touch arrives.
 */
package com.dalnoto.iui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RecyclerScrollView extends ScrollView {
    private int slop;
    private int touch;

    public RecyclerScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSlop(context);
    }

    // Intercept vertical drags beyond the touch slop so the scroll view wins over nested lists
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so the distance is not affected by child or scroll offsets.
                touch = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 16, a finger down at 500 that moves to 510 gives a distance of
                // 10, so the event is not intercepted. A move to 520 gives 20, which is more than
                // 16, so the gesture is taken over.
                if (Math.abs((int) ev.getRawY() - touch) > slop) return true;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setSlop(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The slop is scaled to the device density and measured in pixels, which matches the raw Y
        // values.
        slop = configuration.getScaledTouchSlop();
    }

}
