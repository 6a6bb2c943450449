/*
 * Handles the save button in the dialog shown when the bucket-info request fails, storing the
 * entry although the check did not pass. Like the other dialog listeners, each click is routed
 * through ClickFilterHook's around-advice. A static join-point description from the class
 * initializer is joined with the click's arguments in onClick, and the advice decides whether the
 * body runs.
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

class VerifyFailOkListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * The runnable that showed the dialog; through its owner callback this listener reaches the
     * activity and the create-or-edit flag.
     */
    final VerifyFailRunnable owner;
    final AlterDialog dialog;

    static {
        ajc$preClinit();
    }

    VerifyFailOkListener(VerifyFailRunnable owner, AlterDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("EditOssCloudActivity.java", VerifyFailOkListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.VerifyFailOkListener",
                        "android.view.View", "v", "", "void"), 409);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, joinPoint, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // 重复点击过滤，弹窗按钮不做过滤
    private static final void onClick_aroundBody1$advice(VerifyFailOkListener listener, View v, JoinPoint joinPoint,
            ClickFilterHook hook, ProceedingJoinPoint proceedingJoinPoint) {
        Object[] args = proceedingJoinPoint.getArgs();
        // The clicked view comes from the join point; a null view stops here.
        View clicked = (View) args[0];
        if (clicked == null) {
            return;
        }
        // Dialog positive and negative buttons are never filtered by time and leave the last-click
        // time as it was.
        if (clicked.getId() == R.id.btn_pos || clicked.getId() == R.id.btn_neg) {
            try {
                onClick_aroundBody0(listener, v, proceedingJoinPoint);
            } catch (Throwable e) {
                // Exceptions from saving are printed and not passed on.
                e.printStackTrace();
            }
            Log.e("ClickFilterHook", "\u4e0d\u8bbe\u7f6e\u91cd\u590d\u70b9\u51fb.....");
        } else if (SystemClock.elapsedRealtime()
                - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()
                >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // Other views pass only after FILTER_TIMEM ms of elapsedRealtime since the last
            // accepted click, and the new time is stored before the body runs.
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                onClick_aroundBody0(listener, v, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Too soon, so only a log entry is written.
            Log.e("ClickFilterHook", "\u91cd\u590d\u70b9\u51fb,\u5df2\u8fc7\u6ee4");
        }
    }

    /**
     * Closes the dialog and then saves the unverified entry, going through VerifyFailRunnable and
     * BucketInfoCallback to the activity; iscreated picks create() or edite(), and both finish the
     * activity.
     */
    private static final void onClick_aroundBody0(VerifyFailOkListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
        if (listener.owner.owner.iscreated) {
            listener.owner.owner.activity.create();
        } else {
            listener.owner.owner.activity.edite();
        }
    }
}
