/*
 * Handles the attachment sheet's close button by routing each click through ClickFilterHook's
 * repeat-click filter. When a click is accepted, the sheet is hidden through its behavior and the
 * fragment is dismissed. onClick wraps the click in an AspectJ join point built from static
 * metadata, onClickFiltered decides whether the click runs, and onClickBody does the closing.
 */
package com.dalnoto.iui.fragment;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseAttachClickListener implements View.OnClickListener {

    /**
     * Join-point description created once when the class initializes, then reused for every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final AttachListBottomSheetFragment fragment;

    static {
        preClinit();
    }
    private static void preClinit() {
        Factory factory = new Factory("AttachListBottomSheetFragment.java", CloseAttachClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.fragment.AttachListBottomSheetFragment$3", "android.view.View", "v", "", "void"), 240);
    }

    @Override
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(clickJoinPoint, this, this, view);
        onClickFiltered(this, view, makeJP, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) makeJP);
    }


    // Repeated-click filter from ClickFilterHook; btn_pos and btn_neg are never filtered
    private static final void onClickFiltered(CloseAttachClickListener clickListener, View v, JoinPoint joinPoint, ClickFilterHook clickFilterHook, ProceedingJoinPoint proceedingJoinPoint) {
        // The clicked view is read from the join point's first argument; a null view drops the
        // click.
        View view = (View) proceedingJoinPoint.getArgs()[0];
        if (view == null) {
            return;
        }
        boolean noClick = false;
        if (view.getId() == R.id.btn_pos) {
            noClick = true;
        }
        if (view.getId() == R.id.btn_neg) {
            noClick = true;
        }
        if (noClick) {
            // Exceptions from the body are printed and swallowed, so a failure while closing does
            // not reach the click dispatch.
            try {
                onClickBody(clickListener, v, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            Log.e("ClickFilterHook", "不设置重复点击.....");
        } else if (SystemClock.elapsedRealtime() - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick() >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // A click is accepted only when at least the hook's filter interval has passed since
            // the last accepted click. The time is written to ClickFilterHook's shared static
            // field before the body runs, so an accepted click on any view filtered by the same
            // hook restarts the interval. For example, with a 500 ms interval, a click 300 ms
            // later is logged and dropped.
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                onClickBody(clickListener, v, proceedingJoinPoint);
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        } else {
            Log.e("ClickFilterHook", "重复点击,已过滤");
        }
    }

    CloseAttachClickListener(AttachListBottomSheetFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Performs the same steps as removing the last attachment: hides the sheet through its
     * behavior when onStart has set one, then dismisses the fragment.
     */
    private static final void onClickBody(CloseAttachClickListener clickListener, View v, JoinPoint joinPoint) {
        if (clickListener.fragment.getBehavior() != null) {
            clickListener.fragment.getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        clickListener.fragment.dismiss();
    }
}
