/*
 * Handles a click that opens MapShowActivity with the activity's point coordinates and location
 * address, using a scene transition animation. onClick creates a join point from the static part
 * made during class initialization and gives it to onClickAdvice, which filters repeated clicks
 * before onClickBody starts the activity. The filter keeps its last-accepted time in
 * ClickFilterHook through static accessors, so the window is shared with the other listeners that
 * use it.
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

class TypeMessageActivity$50 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final TypeMessageActivity activity;

    /**
     * Invoked only from the static initializer, so joinPointStaticPart is ready before any click
     * builds a join point.
     */
    private static void preClinit() {
        Factory factory = new Factory("TypeMessageActivity.java", TypeMessageActivity$50.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.TypeMessageActivity$50", "android.view.View", "v", "", "void"), 3229);
    }

    static {
        preClinit();
    }

    TypeMessageActivity$50(TypeMessageActivity typeMessageActivity) {
        this.activity = typeMessageActivity;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPointMakeJP = Factory.makeJP(joinPointStaticPart, this, this, view);
        onClickAdvice(this, view, joinPointMakeJP, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) joinPointMakeJP);
    }

    private static final void onClickAdvice(TypeMessageActivity$50 typeMessageActivity$50, View view, JoinPoint joinPoint, ClickFilterHook clickFilterHook, ProceedingJoinPoint proceedingJoinPoint2) {
        // The clicked view comes from the join point's first argument, and a null one makes the
        // click a no-op.
        Object[] args = proceedingJoinPoint2.getArgs();
        View view2 = (View) args[0];
        if (view2 == null) {
            return;
        }
        // Both ids are compared because | does not short-circuit. A match on btn_pos or btn_neg
        // runs the body without checking or updating the shared click time.
        if (view2.getId() == R.id.btn_pos | (view2.getId() == R.id.btn_neg)) {
            try {
                // Throwables from the body, including a NullPointerException when point is null,
                // are printed and not propagated.
                onClickBody(typeMessageActivity$50, view, proceedingJoinPoint2);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            Log.e("ClickFilterHook", "不设置重复点击.....");
            return;
        }
        // Example: if FILTER_TIMEM were 800 and sLastclick were 5,000 ms, a click at 5,700 (700 <
        // 800) is logged and dropped, and one at 5,800 is accepted.
        if (SystemClock.elapsedRealtime() - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick() >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // Updated before the body is tried, so even a click whose body throws resets the
            // window.
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                onClickBody(typeMessageActivity$50, view, proceedingJoinPoint2);
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        } else {
            Log.e("ClickFilterHook", "重复点击,已过滤");
        }
    }

    private static final void onClickBody(TypeMessageActivity$50 typeMessageActivity$50, View view, JoinPoint proceedingJoinPoint) {
        // Extras are read from the activity when the click happens, not captured when the listener
        // was constructed.
        Intent intent = new Intent(typeMessageActivity$50.activity, MapShowActivity.class);
        intent.putExtra("lat", typeMessageActivity$50.activity.point.getLat());
        intent.putExtra("lng", typeMessageActivity$50.activity.point.getLon());
        intent.putExtra("address", typeMessageActivity$50.activity.location_address);
        typeMessageActivity$50.activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(typeMessageActivity$50.activity).toBundle());
    }
}
