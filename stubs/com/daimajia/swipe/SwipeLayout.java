/*
 * Stand-in for daimajia's com.daimajia.swipe.SwipeLayout (its AndroidX build is not served): a FrameLayout whose last
 * child is the surface and whose other children are the bottom views, laid at its right edge under the surface.
 * Dragging the surface to the left reveals them; let go past half their width, it stays open, else it closes.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;


public class SwipeLayout extends FrameLayout {
    public enum Status { Middle, Open, Close }

    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean dragging;
    private float downX, downY, startOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public Status getOpenStatus() {
        View surface = surface();
        if (surface == null || surface.getTranslationX() == 0) return Status.Close;
        return surface.getTranslationX() <= -revealWidth() ? Status.Open : Status.Middle;
    }

    public void open() {
        settle(-revealWidth());
    }

    public void close() {
        settle(0);
    }

    /**
     * Jumps straight to the offset with no animation, unlike the library's SwipeLayout, whose
     * open() and close() slide smoothly by default.
     */
    private void settle(float offset) {
        View surface = surface();
        if (surface == null) return;
        surface.setTranslationX(offset);
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) width = Math.max(width, getChildAt(i).getMeasuredWidth());
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View v = getChildAt(i);
            v.layout(width - v.getMeasuredWidth(), v.getTop(), width, v.getTop() + v.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) begin(ev);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = surface();
        if (!swipeEnabled || surface == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                begin(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startsDrag(ev)) {
                    float offset = startOffset + ev.getX() - downX;
                    surface.setTranslationX(Math.max(-revealWidth(), Math.min(0, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) settle(surface.getTranslationX() < -revealWidth() / 2f ? -revealWidth() : 0);
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void begin(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        startOffset = surface() == null ? 0 : surface().getTranslationX();
    }

    /** A mostly sideways move past the touch slop starts a drag and keeps the list from scrolling. */
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (swipeEnabled && !dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }
}
