/*
 * Handles taps that open the password bottom sheet. Once the ClickFilterHook throttle lets a tap
 * through, performClick clears focus from the text inputs and hides the keyboard. It shows
 * pswBottomSheetFragment only when cerPsw is set and the activity is not offline without a
 * connection. onClick wraps the view in an AspectJ join point, and filterClick reads and updates
 * the shared last-click time.
 */
package com.dalnoto.iui;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.toasty.Toasty;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TypeMessageActivity$24 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    /**
     * The enclosing activity, fixed by the constructor; every field and fragment that performClick
     * uses is reached through it.
     */
    final TypeMessageActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TypeMessageActivity.java", TypeMessageActivity$24.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.TypeMessageActivity$24", "android.view.View", "v", "", "void"), 1272);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        filterClick(this, view, joinPoint, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * The throttle compares SystemClock.elapsedRealtime(), which keeps counting through deep sleep
     * and ignores clock changes, against the stored last-click time. If the difference is at least
     * FILTER_TIMEM, the time is refreshed and the action runs. Otherwise the tap is logged and
     * dropped. btn_pos and btn_neg bypass this check and do not refresh the time.
     */
    private static final void filterClick(TypeMessageActivity$24 typeMessageActivity$24, View view, JoinPoint joinPoint, ClickFilterHook hook, ProceedingJoinPoint proceedingJoinPoint) {
        View clicked = (View) proceedingJoinPoint.getArgs()[0];
        if (clicked == null) {
            return;
        }
        // Dialog buttons are never filtered
        if (clicked.getId() == R.id.btn_pos || clicked.getId() == R.id.btn_neg) {
            try {
                performClick(typeMessageActivity$24, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Log.e("ClickFilterHook", "不设置重复点击.....");
        } else if (SystemClock.elapsedRealtime()
                - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()
                >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                performClick(typeMessageActivity$24, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ClickFilterHook", "重复点击,已过滤");
        }
    }

    TypeMessageActivity$24(TypeMessageActivity typeMessageActivity) {
        this.activity = typeMessageActivity;
    }

    private static final void performClick(TypeMessageActivity$24 typeMessageActivity$24, View view, JoinPoint joinPoint) {
        typeMessageActivity$24.activity.content_input.clearFocus();
        typeMessageActivity$24.activity.et_subject.clearFocus();
        typeMessageActivity$24.activity.tagsEditText.clearFous();
        typeMessageActivity$24.activity.hideSoftInput();
        if (!typeMessageActivity$24.activity.cerPsw) {
            Toasty.info(typeMessageActivity$24.activity, typeMessageActivity$24.activity.getStr(R.string.allow_hint)).show();
        } else if (typeMessageActivity$24.activity.off_model && !typeMessageActivity$24.activity.isConected) {
            Toasty.info(typeMessageActivity$24.activity, typeMessageActivity$24.activity.getStr(R.string.hint_offline_click)).show();
        } else {
            typeMessageActivity$24.activity.pswBottomSheetFragment.setTopOffset(typeMessageActivity$24.activity.statusBarHeight);
            // The same fragment instance, held by the activity, gets its top offset and goCreated
            // flag set again before each show.
            typeMessageActivity$24.activity.pswBottomSheetFragment.setGoCreated(false);
            typeMessageActivity$24.activity.pswBottomSheetFragment.show(typeMessageActivity$24.activity.getSupportFragmentManager(), "PswBottomSheetFragment");
            // Logs a fixed string; no entered value is included.
            TLog.d("----------------密码：***");
        }
    }
}
