/*
 * Handles taps on the voice-recording control. After the shared click throttle from
 * ClickFilterHook lets a tap through, performClick checks login, the cerVoice flag and the online
 * state before asking AndPermission for RECORD_AUDIO. The grant and denial callbacks are
 * TypeMessageActivity$22$2 and TypeMessageActivity$22$1, which reach the activity through this
 * listener's activity field. onClick builds the AspectJ join point, and filterClick decides
 * whether performClick runs.
 */
package com.dalnoto.iui;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.toasty.Toasty;
import com.yanzhenjie.permission.AndPermission;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TypeMessageActivity$22 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    /**
     * Both permission callbacks read this field as outer.activity.
     */
    final TypeMessageActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TypeMessageActivity.java", TypeMessageActivity$22.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.TypeMessageActivity$22", "android.view.View", "v", "", "void"), 1203);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        filterClick(this, view, joinPoint, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Dialog-button taps skip the throttle and leave the stored click time as it was. Other taps
     * pass only when elapsedRealtime minus the stored time reaches FILTER_TIMEM, and the time is
     * updated before the action runs. Exceptions from performClick are printed and not rethrown.
     */
    private static final void filterClick(TypeMessageActivity$22 typeMessageActivity$22, View view, JoinPoint joinPoint, ClickFilterHook hook, ProceedingJoinPoint proceedingJoinPoint) {
        View clicked = (View) proceedingJoinPoint.getArgs()[0];
        if (clicked == null) {
            return;
        }
        // Dialog buttons are never filtered
        if (clicked.getId() == R.id.btn_pos || clicked.getId() == R.id.btn_neg) {
            try {
                performClick(typeMessageActivity$22, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Log.e("ClickFilterHook", "不设置重复点击.....");
        } else if (SystemClock.elapsedRealtime()
                - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()
                >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                performClick(typeMessageActivity$22, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ClickFilterHook", "重复点击,已过滤");
        }
    }

    TypeMessageActivity$22(TypeMessageActivity typeMessageActivity) {
        this.activity = typeMessageActivity;
    }

    /**
     * The keyboard is hidden first, whatever the outcome. Without cerVoice, the allow_hint toast
     * is shown. Otherwise recording is requested unless off_model is true and isConected is false,
     * in which case hint_offline_click is shown. So offline mode with a live connection still
     * records.
     */
    private static final void performClick(TypeMessageActivity$22 typeMessageActivity$22, View view, JoinPoint joinPoint) {
        typeMessageActivity$22.activity.hideSoftInput();
        if (typeMessageActivity$22.activity.loginAction()) {
            if (!typeMessageActivity$22.activity.cerVoice) {
                Toasty.info(typeMessageActivity$22.activity, typeMessageActivity$22.activity.getStr(R.string.allow_hint)).show();
            } else if (!typeMessageActivity$22.activity.off_model || typeMessageActivity$22.activity.isConected) {
                TLog.d("------------------点击事件");
                AndPermission.with(typeMessageActivity$22.activity).runtime().permission("android.permission.RECORD_AUDIO").onGranted(new TypeMessageActivity$22$2(typeMessageActivity$22)).onDenied(new TypeMessageActivity$22$1(typeMessageActivity$22)).start();
            } else {
                Toasty.info(typeMessageActivity$22.activity, typeMessageActivity$22.activity.getStr(R.string.hint_offline_click)).show();
            }
        }
    }
}
