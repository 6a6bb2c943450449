/*
 * Handles clicks on the location button of TypeMessageActivity. A click that gets past the
 * throttle must pass login, cerLocation and connectivity checks, then asks for
 * ACCESS_FINE_LOCATION. Control goes from onClick to filterClick to handleClick. AndPermission
 * then calls TypeMessageActivity$28$2 on grant, which attaches or clears a location, or
 * TypeMessageActivity$28$1 on denial. The ClickFilterHook timestamp is shared with the other
 * listeners.
 */
package com.dalnoto.iui;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;
import com.dalnoto.widght.toasty.Toasty;
import com.yanzhenjie.permission.AndPermission;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TypeMessageActivity$28 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final TypeMessageActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("TypeMessageActivity.java", TypeMessageActivity$28.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.TypeMessageActivity$28", "android.view.View",
                        "v", "", "void"), 1425);
    }

    TypeMessageActivity$28(TypeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The join point carries v so that filterClick can read it as the first argument.
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
        filterClick(this, v, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) point);
    }

    // Repeated clicks inside the filter interval are dropped; the dialog buttons are never filtered.
    private static void filterClick(TypeMessageActivity$28 listener, View v, ClickFilterHook hook,
            ProceedingJoinPoint point) {
        View clicked = (View) point.getArgs()[0];
        if (clicked == null) {
            return;
        }
        // Dialog buttons bypass the interval and do not change sLastclick.
        if (clicked.getId() == R.id.btn_pos || clicked.getId() == R.id.btn_neg) {
            try {
                listener.handleClick(v);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Log.e("ClickFilterHook", "\u4e0d\u8bbe\u7f6e\u91cd\u590d\u70b9\u51fb.....");
        } else if (SystemClock.elapsedRealtime()
                - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()
                >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // The time is stored before handleClick, and any Throwable the handler throws is only
            // printed.
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                listener.handleClick(v);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ClickFilterHook", "\u91cd\u590d\u70b9\u51fb,\u5df2\u8fc7\u6ee4");
        }
    }

    private void handleClick(View v) {
        activity.hideSoftInput();
        // A false result from loginAction ends the click before any flag or permission check.
        if (!activity.loginAction()) {
            return;
        }
        if (!activity.cerLocation) {
            Toasty.info(activity, activity.getStr(R.string.allow_hint)).show();
            return;
        }
        // Unlike the other buttons, this check does not depend on off_model: the location action
        // always needs a connection.
        if (!activity.isConected) {
            Toasty.info(activity, activity.getStr(R.string.hint_offline_click)).show();
            return;
        }
        // The request is built from activity.mContext, while the other buttons build it from the
        // activity itself.
        AndPermission.with(activity.mContext)
                .runtime()
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .onGranted(new TypeMessageActivity$28$2(this))
                .onDenied(new TypeMessageActivity$28$1(this))
                .start();
    }
}
