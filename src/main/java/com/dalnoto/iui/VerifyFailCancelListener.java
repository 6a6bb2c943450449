/*
 * Handles Cancel in the dialog shown when the bucket-info request fails, only closing the dialog
 * so the user can correct the form. Clicks go through ClickFilterHook's around-advice. A
 * join-point description made once at class initialization is combined with each click in onClick
 * and passed to the advice, which runs or drops the real body.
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

class VerifyFailCancelListener implements View.OnClickListener {
    /**
     * Static join-point description of onClick, set once by ajc$preClinit.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final VerifyFailRunnable owner;
    final AlterDialog dialog;

    static {
        ajc$preClinit();
    }

    VerifyFailCancelListener(VerifyFailRunnable owner, AlterDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("EditOssCloudActivity.java", VerifyFailCancelListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.VerifyFailCancelListener",
                        "android.view.View", "v", "", "void"), 403);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, joinPoint, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // 重复点击过滤，弹窗按钮不做过滤
    private static final void onClick_aroundBody1$advice(VerifyFailCancelListener listener, View v, JoinPoint joinPoint,
            ClickFilterHook hook, ProceedingJoinPoint proceedingJoinPoint) {
        Object[] args = proceedingJoinPoint.getArgs();
        // The clicked view is read back from the join point's arguments; a null view ends the
        // click with no effect.
        View clicked = (View) args[0];
        if (clicked == null) {
            return;
        }
        // The dialog's own buttons run immediately and do not touch the shared last-click time.
        if (clicked.getId() == R.id.btn_pos || clicked.getId() == R.id.btn_neg) {
            try {
                onClick_aroundBody0(listener, v, proceedingJoinPoint);
            } catch (Throwable e) {
                // Body failures are printed and swallowed.
                e.printStackTrace();
            }
            Log.e("ClickFilterHook", "\u4e0d\u8bbe\u7f6e\u91cd\u590d\u70b9\u51fb.....");
        } else if (SystemClock.elapsedRealtime()
                - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()
                >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // Other views run only when FILTER_TIMEM ms of elapsedRealtime have passed since the
            // last accepted click; e.g. with FILTER_TIMEM 500, clicks 200 ms apart let only the
            // first through.
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                onClick_aroundBody0(listener, v, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Rejected as a repeat; only logged.
            Log.e("ClickFilterHook", "\u91cd\u590d\u70b9\u51fb,\u5df2\u8fc7\u6ee4");
        }
    }

    /**
     * Real click body: it dismisses the dialog only, so no save happens and loading has already
     * been hidden.
     */
    private static final void onClick_aroundBody0(VerifyFailCancelListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }
}
