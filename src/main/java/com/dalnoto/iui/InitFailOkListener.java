/*
 * Handles the save button in the dialog shown when the OSS client could not be built: the user
 * saves the entry even though it was not checked. ClickFilterHook's around-advice wraps the click.
 * A join-point description built once in the class initializer is paired with each click's
 * arguments in onClick and passed to the advice, which lets the body run or drops the click.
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

class InitFailOkListener implements View.OnClickListener {
    /**
     * Describes onClick for the advice; created once in ajc$preClinit and shared by all clicks.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * The runnable that built the dialog; its activity and iscreated choose how the entry is
     * saved.
     */
    final InitFailRunnable owner;
    final AlterDialog dialog;

    static {
        ajc$preClinit();
    }

    InitFailOkListener(InitFailRunnable owner, AlterDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("EditOssCloudActivity.java", InitFailOkListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.InitFailOkListener",
                        "android.view.View", "v", "", "void"), 356);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, joinPoint, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // 重复点击过滤，弹窗按钮不做过滤
    private static final void onClick_aroundBody1$advice(InitFailOkListener listener, View v, JoinPoint joinPoint,
            ClickFilterHook hook, ProceedingJoinPoint proceedingJoinPoint) {
        // The view comes from the join point's argument list; without a view nothing happens.
        Object[] args = proceedingJoinPoint.getArgs();
        View clicked = (View) args[0];
        if (clicked == null) {
            return;
        }
        // Presses on the dialog's positive or negative button bypass the time check and do not
        // update the last-click time.
        if (clicked.getId() == R.id.btn_pos || clicked.getId() == R.id.btn_neg) {
            try {
                onClick_aroundBody0(listener, v, proceedingJoinPoint);
            } catch (Throwable e) {
                // Exceptions from the body are printed and not rethrown.
                e.printStackTrace();
            }
            Log.e("ClickFilterHook", "\u4e0d\u8bbe\u7f6e\u91cd\u590d\u70b9\u51fb.....");
        } else if (SystemClock.elapsedRealtime()
                - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()
                >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // Other views get here only after FILTER_TIMEM ms of elapsedRealtime since the shared
            // last accepted click; the time is stored before the body runs, so a second click
            // within the window is dropped even if the body is still working.
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                onClick_aroundBody0(listener, v, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Dropped as a repeated click; only a log line is written.
            Log.e("ClickFilterHook", "\u91cd\u590d\u70b9\u51fb,\u5df2\u8fc7\u6ee4");
        }
    }

    /**
     * Closes the dialog first, then saves without verification: create() for a new entry, edite()
     * for an existing one. Both finish the activity.
     */
    private static final void onClick_aroundBody0(InitFailOkListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
        if (listener.owner.iscreated) {
            listener.owner.activity.create();
        } else {
            listener.owner.activity.edite();
        }
    }
}
