/*
 * Handles clicks on the file-browsing button of TypeMessageActivity. A click that gets past the
 * throttle must pass login, cerFile and connection checks before both external storage permissions
 * are requested at runtime. Control goes from onClick to filterClick to handleClick. AndPermission
 * then calls TypeMessageActivity$26$2 on grant, which opens the browser, or
 * TypeMessageActivity$26$1 on denial. The throttle timestamp sLastclick is shared through
 * ClickFilterHook with the other listeners.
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

class TypeMessageActivity$26 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final TypeMessageActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("TypeMessageActivity.java", TypeMessageActivity$26.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.TypeMessageActivity$26", "android.view.View",
                        "v", "", "void"), 1346);
    }

    TypeMessageActivity$26(TypeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The join point wraps v so that filterClick can read it as the first argument.
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
        filterClick(this, v, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) point);
    }

    // Repeated clicks inside the filter interval are dropped; the dialog buttons are never filtered.
    private static void filterClick(TypeMessageActivity$26 listener, View v, ClickFilterHook hook,
            ProceedingJoinPoint point) {
        View clicked = (View) point.getArgs()[0];
        if (clicked == null) {
            return;
        }
        // Dialog buttons skip the interval check and leave sLastclick unchanged.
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
            // Recording the time first means a handler that throws still counts as the last click.
            // Any Throwable is printed and is not passed back to the view.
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
        // loginAction decides whether to continue; when it returns false, nothing else happens on
        // this click.
        if (!activity.loginAction()) {
            return;
        }
        if (!activity.cerFile) {
            Toasty.info(activity, activity.getStr(R.string.allow_hint)).show();
            return;
        }
        // The offline toast appears only when off_model is set and there is no connection. Outside
        // off_model the permission request goes ahead offline.
        if (activity.off_model) {
            if(!activity.isConected){
                Toasty.info(activity,activity.getStr(R.string.hint_offline_click)).show();
                return;
            }
        }
        // The permissions are requested on every click that gets this far. The outcome arrives
        // later through the two callbacks, not as a return value.
        AndPermission.with(activity)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new TypeMessageActivity$26$2(this))
                .onDenied(new TypeMessageActivity$26$1(this))
                .start();
    }
}
