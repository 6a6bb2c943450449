package com.dalnoto.utils;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Drops a click that comes within FILTER_TIMEM ms of the last accepted click of any filtered
 * listener. The woven listeners call it through aspectOf() and the ajc$ accessors.
 */
public class ClickFilterHook {
    private static final ClickFilterHook INSTANCE = new ClickFilterHook();
    private static long FILTER_TIMEM = 500;
    private static long sLastclick = 0;

    public static ClickFilterHook aspectOf() {
        return INSTANCE;
    }

    /** Runs the click (proceed) unless it repeats too soon; dialog buttons always run. */
    public void clickFilterHook(ProceedingJoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        View view = args != null && args.length > 0 && args[0] instanceof View ? (View) args[0] : null;
        if (view == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (view.getId() == R.id.btn_pos || view.getId() == R.id.btn_neg) {
            proceed(joinPoint);
            Log.e("ClickFilterHook", "不设置重复点击.....");
        } else if (now - sLastclick >= FILTER_TIMEM) {
            sLastclick = now;
            proceed(joinPoint);
        } else {
            Log.e("ClickFilterHook", "重复点击,已过滤");
        }
    }

    private static void proceed(ProceedingJoinPoint joinPoint) {
        try {
            joinPoint.proceed();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static long ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick() {
        return sLastclick;
    }

    public static void ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(long time) {
        sLastclick = time;
    }

    public static long ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM() {
        return FILTER_TIMEM;
    }
}
