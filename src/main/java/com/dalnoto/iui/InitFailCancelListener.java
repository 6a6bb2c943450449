/*
 * Handles Cancel in the dialog shown when the OSS client could not be built, only closing the
 * dialog and leaving the form as it was. Each click passes through ClickFilterHook's
 * around-advice. The class initializer builds a static join point describing onClick once. onClick
 * wraps each call in a join point and hands it to the advice, which decides whether the real body
 * runs.
 */
package com.dalnoto.iui;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;
import com.dalnoto.widght.AlterDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class InitFailCancelListener implements View.OnClickListener {
    /**
     * Static description of onClick, made once by ajc$preClinit and reused for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final InitFailRunnable owner;
    final AlterDialog dialog;

    static {
        ajc$preClinit();
    }

    InitFailCancelListener(InitFailRunnable owner, AlterDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("EditOssCloudActivity.java", InitFailCancelListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.InitFailCancelListener",
                        "android.view.View", "v", "", "void"), 350);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, joinPoint, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // 重复点击过滤，弹窗按钮不做过滤
    private static final void onClick_aroundBody1$advice(InitFailCancelListener listener, View v, JoinPoint joinPoint,
            ClickFilterHook hook, ProceedingJoinPoint proceedingJoinPoint) {
        // The clicked view is taken from the join point's arguments; a null view runs nothing.
        Object[] args = proceedingJoinPoint.getArgs();
        View clicked = (View) args[0];
        if (clicked == null) {
            return;
        }
        // These two dialog buttons run at once and leave the shared last-click time untouched.
        if (clicked.getId() == R.id.btn_pos || clicked.getId() == R.id.btn_neg) {
            try {
                onClick_aroundBody0(listener, v, proceedingJoinPoint);
            } catch (Throwable e) {
                // A failure in the body is printed and swallowed, so the click never throws back
                // to the view.
                e.printStackTrace();
            }
            Log.e("ClickFilterHook", "\u4e0d\u8bbe\u7f6e\u91cd\u590d\u70b9\u51fb.....");
        } else if (SystemClock.elapsedRealtime()
                - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()
                >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // Reached only when at least FILTER_TIMEM ms of elapsedRealtime have passed since the
            // last accepted click, a time shared through ClickFilterHook; e.g. with the last click
            // at 10000 and FILTER_TIMEM 500, a click at 10300 is dropped and one at 10600 runs and
            // becomes the new last click.
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                onClick_aroundBody0(listener, v, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Too soon after the last accepted click, so the click is only logged.
            Log.e("ClickFilterHook", "\u91cd\u590d\u70b9\u51fb,\u5df2\u8fc7\u6ee4");
        }
    }

    /**
     * Real click body: it only dismisses the dialog, so nothing is saved and the form keeps its
     * values.
     */
    private static final void onClick_aroundBody0(InitFailCancelListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }
}
