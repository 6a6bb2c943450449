/*
 * Debounces taps and, when a tap passes and the user passes the activity's login check, opens
 * ContactsActivity in pick mode to get a result. onClick builds an AspectJ join point carrying the
 * tapped view. filterClick applies the shared click throttle from ClickFilterHook, and
 * performClick starts the activity. The result comes back to the owning TypeMessageActivity under
 * request code 31, so that code must stay in step with the activity's result handling.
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

class TypeMessageActivity$20 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    /**
     * The enclosing activity; performClick reads all its state and launches everything through it.
     */
    final TypeMessageActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TypeMessageActivity.java", TypeMessageActivity$20.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.TypeMessageActivity$20", "android.view.View", "v", "", "void"), 918);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        filterClick(this, view, joinPoint, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Say FILTER_TIMEM were 500 ms and the last accepted click were at 10,000 ms. A tap at 10,300
     * gives 300 < 500 and is dropped. A tap at 10,600 gives 600 >= 500, so it runs and moves the
     * stored time to 10,600. elapsedRealtime counts from boot, so wall-clock changes do not shift
     * the window.
     */
    private static final void filterClick(TypeMessageActivity$20 typeMessageActivity$20, View view, JoinPoint joinPoint, ClickFilterHook hook, ProceedingJoinPoint proceedingJoinPoint) {
        View clicked = (View) proceedingJoinPoint.getArgs()[0];
        if (clicked == null) {
            return;
        }
        // Dialog buttons are never filtered
        if (clicked.getId() == R.id.btn_pos || clicked.getId() == R.id.btn_neg) {
            try {
                performClick(typeMessageActivity$20, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Log.e("ClickFilterHook", "不设置重复点击.....");
        } else if (SystemClock.elapsedRealtime()
                - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()
                >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                performClick(typeMessageActivity$20, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ClickFilterHook", "重复点击,已过滤");
        }
    }

    TypeMessageActivity$20(TypeMessageActivity typeMessageActivity) {
        this.activity = typeMessageActivity;
    }

    private static final void performClick(TypeMessageActivity$20 typeMessageActivity$20, View view, JoinPoint joinPoint) {
        // A false result from loginAction ends the tap without launching anything.
        if (!typeMessageActivity$20.activity.loginAction()) {
            return;
        }
        Intent intent = new Intent(typeMessageActivity$20.activity, ContactsActivity.class);
        intent.putExtra("myAction", "pick");
        // The scene-transition options bundle makes the launch use the activity-transition
        // animation. ActivityOptions.makeSceneTransitionAnimation needs API 21 or later.
        typeMessageActivity$20.activity.startActivityForResult(intent, 31, ActivityOptions.makeSceneTransitionAnimation(typeMessageActivity$20.activity).toBundle());
    }
}
