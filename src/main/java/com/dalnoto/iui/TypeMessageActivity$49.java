/*
 * Handles a click that opens GoogleMapActivity with the activity's point coordinates and location
 * address, using a scene transition. onClick wraps the call in an AspectJ join point built from
 * the static part set up at class load, and onClickAdvice decides whether onClickBody runs. The
 * throttle compares against a last-click time held in ClickFilterHook and reached through static
 * accessors, so a click accepted by another listener using it can block this one.
 */
package com.dalnoto.iui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TypeMessageActivity$49 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final TypeMessageActivity activity;

    /**
     * Runs once from the static block, so the static join point part exists before the first
     * onClick needs it.
     */
    private static void preClinit() {
        Factory factory = new Factory("TypeMessageActivity.java", TypeMessageActivity$49.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.TypeMessageActivity$49", "android.view.View", "v", "", "void"), 3193);
    }

    static {
        preClinit();
    }

    TypeMessageActivity$49(TypeMessageActivity typeMessageActivity) {
        this.activity = typeMessageActivity;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPointMakeJP = Factory.makeJP(joinPointStaticPart, this, this, view);
        onClickAdvice(this, view, joinPointMakeJP, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) joinPointMakeJP);
    }

    private static final void onClickAdvice(TypeMessageActivity$49 typeMessageActivity$49, View view, JoinPoint joinPoint, ClickFilterHook clickFilterHook, ProceedingJoinPoint proceedingJoinPoint2) {
        // The view is taken from the join point's argument array rather than the parameter. A null
        // view returns without doing anything.
        Object[] args = proceedingJoinPoint2.getArgs();
        View view2 = (View) args[0];
        if (view2 == null) {
            return;
        }
        // btn_pos and btn_neg are exempt from throttling: the body runs immediately, and
        // sLastclick is not updated, so these clicks never delay others.
        if (view2.getId() == R.id.btn_pos | (view2.getId() == R.id.btn_neg)) {
            try {
                // Exceptions of any kind from the body are printed and swallowed, so a click never
                // crashes the caller.
                onClickBody(typeMessageActivity$49, view, proceedingJoinPoint2);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            Log.e("ClickFilterHook", "不设置重复点击.....");
            return;
        }
        // Example: with a window of 500 ms and a last accepted click at 20,000 ms, a click at
        // 20,499 is filtered (499 < 500), while one at 20,500 passes because the test is >=.
        if (SystemClock.elapsedRealtime() - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick() >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // Recorded before the body runs, so a failing body still starts a new window.
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                onClickBody(typeMessageActivity$49, view, proceedingJoinPoint2);
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        } else {
            Log.e("ClickFilterHook", "重复点击,已过滤");
        }
    }

    private static final void onClickBody(TypeMessageActivity$49 typeMessageActivity$49, View view, JoinPoint proceedingJoinPoint) {
        // Lat, lng and address are read from the activity at click time, so they reflect its
        // current point and location_address.
        Intent intent = new Intent(typeMessageActivity$49.activity, GoogleMapActivity.class);
        intent.putExtra("lat", typeMessageActivity$49.activity.point.getLat());
        intent.putExtra("lng", typeMessageActivity$49.activity.point.getLon());
        intent.putExtra("address", typeMessageActivity$49.activity.location_address);
        typeMessageActivity$49.activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(typeMessageActivity$49.activity).toBundle());
    }
}
