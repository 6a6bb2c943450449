/*
 * Debounces taps on a view and, when a tap passes, gives the activity's content_input field focus
 * and opens the soft keyboard for it. onClick wraps the tapped view in an AspectJ join point and
 * hands it to filterClick, which decides whether performClick runs. The decision rests on a
 * last-click time held by ClickFilterHook and read through its static accessors. Because that time
 * is shared, a recent tap on another listener that uses it can also suppress this one.
 */
package com.dalnoto.iui;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TypeMessageActivity$10 implements View.OnClickListener {
    /**
     * Static description of this onClick method, built once when the class loads and reused for
     * every tap.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final TypeMessageActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TypeMessageActivity.java", TypeMessageActivity$10.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.TypeMessageActivity$10", "android.view.View", "v", "", "void"), 538);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        filterClick(this, view, joinPoint, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Taps on btn_pos or btn_neg run without reading or updating the shared last-click time. Any
     * other tap runs only if at least FILTER_TIMEM has passed since that time. Otherwise the tap
     * is logged and dropped.
     */
    private static final void filterClick(TypeMessageActivity$10 typeMessageActivity$10, View view, JoinPoint joinPoint, ClickFilterHook hook, ProceedingJoinPoint proceedingJoinPoint) {
        View clicked = (View) proceedingJoinPoint.getArgs()[0];
        if (clicked == null) {
            return;
        }
        // Dialog buttons are never filtered
        if (clicked.getId() == R.id.btn_pos || clicked.getId() == R.id.btn_neg) {
            try {
                performClick(typeMessageActivity$10, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Log.e("ClickFilterHook", "不设置重复点击.....");
        } else if (SystemClock.elapsedRealtime()
                - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()
                >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // The time is stored before performClick, so the filter window starts even if the
            // action throws.
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                performClick(typeMessageActivity$10, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ClickFilterHook", "重复点击,已过滤");
        }
    }

    TypeMessageActivity$10(TypeMessageActivity typeMessageActivity) {
        this.activity = typeMessageActivity;
    }

    /**
     * Makes content_input focusable in touch mode and asks it for focus, then shows the keyboard
     * for it through the activity's showSoftInpt.
     */
    private static final void performClick(TypeMessageActivity$10 typeMessageActivity$10, View view, JoinPoint joinPoint) {
        typeMessageActivity$10.activity.content_input.requestFocus();
        typeMessageActivity$10.activity.content_input.setFocusable(true);
        typeMessageActivity$10.activity.content_input.setFocusableInTouchMode(true);
        typeMessageActivity$10.activity.showSoftInpt(typeMessageActivity$10.activity.content_input);
    }
}
