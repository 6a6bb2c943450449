/*
 * Handles a click that opens MapShowActivity with the activity's point coordinates and location
 * address, using a scene transition. onClick builds an AspectJ join point from the static part
 * prepared at class load and passes it to onClickAdvice, which applies the ClickFilterHook
 * throttle before calling onClickBody. The last accepted click time lives in ClickFilterHook and
 * is read and written through its static accessors, so it is shared with every listener that uses
 * them.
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

class TypeMessageActivity$48 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final TypeMessageActivity activity;

    /**
     * Called once from the static initializer, so joinPointStaticPart is set before any onClick
     * builds a join point from it.
     */
    private static void preClinit() {
        Factory factory = new Factory("TypeMessageActivity.java", TypeMessageActivity$48.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.TypeMessageActivity$48", "android.view.View", "v", "", "void"), 3179);
    }

    static {
        preClinit();
    }

    TypeMessageActivity$48(TypeMessageActivity typeMessageActivity) {
        this.activity = typeMessageActivity;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPointMakeJP = Factory.makeJP(joinPointStaticPart, this, this, view);
        onClickAdvice(this, view, joinPointMakeJP, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) joinPointMakeJP);
    }

    private static final void onClickAdvice(TypeMessageActivity$48 typeMessageActivity$48, View view, JoinPoint joinPoint, ClickFilterHook clickFilterHook, ProceedingJoinPoint proceedingJoinPoint2) {
        // The clicked view is read back from the join point's arguments, and a null view ends the
        // click with no action.
        Object[] args = proceedingJoinPoint2.getArgs();
        View view2 = (View) args[0];
        if (view2 == null) {
            return;
        }
        // The non-short-circuit | reads both ids. Clicks on btn_pos or btn_neg skip the throttle,
        // run the body at once and leave sLastclick unchanged.
        if (view2.getId() == R.id.btn_pos | (view2.getId() == R.id.btn_neg)) {
            try {
                // Any Throwable from the body, such as a NullPointerException when the activity
                // has no point, is printed and not rethrown.
                onClickBody(typeMessageActivity$48, view, proceedingJoinPoint2);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            Log.e("ClickFilterHook", "不设置重复点击.....");
            return;
        }
        // Example: if FILTER_TIMEM were 500 and the last accepted click was at 10,000 ms, a click
        // at 10,300 gives 300 < 500 and is only logged. A click at 10,600 passes, stores 10,600
        // and runs the body.
        if (SystemClock.elapsedRealtime() - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick() >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // The time is stored before the body runs, so the click counts toward the throttle
            // even if the body throws.
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                onClickBody(typeMessageActivity$48, view, proceedingJoinPoint2);
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        } else {
            Log.e("ClickFilterHook", "重复点击,已过滤");
        }
    }

    private static final void onClickBody(TypeMessageActivity$48 typeMessageActivity$48, View view, JoinPoint proceedingJoinPoint) {
        // Coordinates and address are read from the activity when the click happens, not when the
        // listener was created.
        Intent intent = new Intent(typeMessageActivity$48.activity, MapShowActivity.class);
        intent.putExtra("lat", typeMessageActivity$48.activity.point.getLat());
        intent.putExtra("lng", typeMessageActivity$48.activity.point.getLon());
        intent.putExtra("address", typeMessageActivity$48.activity.location_address);
        typeMessageActivity$48.activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(typeMessageActivity$48.activity).toBundle());
    }
}
