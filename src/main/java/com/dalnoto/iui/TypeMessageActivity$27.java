/*
 * Handles clicks on the picture button of TypeMessageActivity. A click that gets past the throttle
 * must pass login, cerPic and connection checks, then asks for the external storage permissions.
 * Control goes from onClick to filterClick to handleClick. AndPermission then calls
 * TypeMessageActivity$27$2 on grant, which opens the media picker, or TypeMessageActivity$27$1 on
 * denial. This listener shares the ClickFilterHook timestamp with the other buttons, so a recent
 * click anywhere can drop this one.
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

class TypeMessageActivity$27 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final TypeMessageActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("TypeMessageActivity.java", TypeMessageActivity$27.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.TypeMessageActivity$27", "android.view.View",
                        "v", "", "void"), 1386);
    }

    TypeMessageActivity$27(TypeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The join point has v as its only argument, and filterClick reads it back.
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
        filterClick(this, v, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) point);
    }

    // Repeated clicks inside the filter interval are dropped; the dialog buttons are never filtered.
    private static void filterClick(TypeMessageActivity$27 listener, View v, ClickFilterHook hook,
            ProceedingJoinPoint point) {
        View clicked = (View) point.getArgs()[0];
        if (clicked == null) {
            return;
        }
        // Clicks on btn_pos or btn_neg are never throttled and never update sLastclick.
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
            // The timestamp is updated before the handler, so repeated taps are measured from this
            // accepted click.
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
        // The checks run in a fixed order: login first, then cerPic, then connectivity. The first
        // one that fails ends the click.
        if (!activity.loginAction()) {
            return;
        }
        if (!activity.cerPic) {
            Toasty.info(activity, activity.getStr(R.string.allow_hint)).show();
            return;
        }
        // Connectivity matters only in off_model, and there it shows hint_offline_click.
        if (activity.off_model) {
            if(!activity.isConected){
                Toasty.info(activity,activity.getStr(R.string.hint_offline_click)).show();
                return;
            }
        }
        // These are the same two storage permissions the file button asks for. A grant from either
        // button covers both.
        AndPermission.with(activity)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new TypeMessageActivity$27$2(this))
                .onDenied(new TypeMessageActivity$27$1(this))
                .start();
    }
}
