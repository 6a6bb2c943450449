/*
 * Handles a click that opens GoogleMapActivity with the activity's point coordinates and location
 * address, using a scene transition. onClick builds an AspectJ join point from the static part
 * prepared at class load, and onClickAdvice either runs onClickBody or drops the click. The
 * last-click time used for dropping is held in ClickFilterHook and shared, through its static
 * getter and setter, with the other listeners that call them.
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

class TypeMessageActivity$51 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final TypeMessageActivity activity;

    /**
     * Runs once in the static block, so the join point static part is in place before onClick
     * first builds a join point.
     */
    private static void preClinit() {
        Factory factory = new Factory("TypeMessageActivity.java", TypeMessageActivity$51.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.TypeMessageActivity$51", "android.view.View", "v", "", "void"), 3246);
    }

    static {
        preClinit();
    }

    TypeMessageActivity$51(TypeMessageActivity typeMessageActivity) {
        this.activity = typeMessageActivity;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPointMakeJP = Factory.makeJP(joinPointStaticPart, this, this, view);
        onClickAdvice(this, view, joinPointMakeJP, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) joinPointMakeJP);
    }

    private static final void onClickAdvice(TypeMessageActivity$51 typeMessageActivity$51, View view, JoinPoint joinPoint, ClickFilterHook clickFilterHook, ProceedingJoinPoint proceedingJoinPoint2) {
        // The clicked view is taken from the join point arguments, and when it is null the click
        // is ignored.
        Object[] args = proceedingJoinPoint2.getArgs();
        View view2 = (View) args[0];
        if (view2 == null) {
            return;
        }
        // btn_pos and btn_neg bypass the repeat filter entirely. The body runs and sLastclick
        // stays as it was, so these clicks do not count toward the window.
        if (view2.getId() == R.id.btn_pos | (view2.getId() == R.id.btn_neg)) {
            try {
                // Every Throwable from the body is printed and discarded, so a failed launch
                // leaves the activity running.
                onClickBody(typeMessageActivity$51, view, proceedingJoinPoint2);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            Log.e("ClickFilterHook", "不设置重复点击.....");
            return;
        }
        // Example: with FILTER_TIMEM at 300 and sLastclick at 1,000 ms, a click at 1,250 gives 250
        // < 300 and is filtered. A click at 1,300 gives 300 >= 300 and goes through.
        if (SystemClock.elapsedRealtime() - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick() >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // Stored before the body runs, so a throwing body still counts as an accepted click.
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                onClickBody(typeMessageActivity$51, view, proceedingJoinPoint2);
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        } else {
            Log.e("ClickFilterHook", "重复点击,已过滤");
        }
    }

    private static final void onClickBody(TypeMessageActivity$51 typeMessageActivity$51, View view, JoinPoint proceedingJoinPoint) {
        // Coordinates and address are taken from the activity at click time.
        Intent intent = new Intent(typeMessageActivity$51.activity, GoogleMapActivity.class);
        intent.putExtra("lat", typeMessageActivity$51.activity.point.getLat());
        intent.putExtra("lng", typeMessageActivity$51.activity.point.getLon());
        intent.putExtra("address", typeMessageActivity$51.activity.location_address);
        typeMessageActivity$51.activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(typeMessageActivity$51.activity).toBundle());
    }
}
