/*
 * Click listener for the tip dialog's close control. Each click goes through the ClickFilterHook
 * AspectJ aspect, which either runs the body, dismissing the owning UserTipDialog, or drops the
 * click as a repeat. onClick builds a join point from the static part prepared in the static
 * initializer and passes it to onClickAdvice, which decides whether onClickBody runs.
 */
package com.dalnoto.widght;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserTipDialog$1 implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;

    final UserTipDialog tipDialog;

    static {
        // This must run before any onClick, because onClick reads ajc$tjp_0, which ajc$preClinit
        // sets.
        ajc$preClinit();
    }

    UserTipDialog$1(UserTipDialog dialog) {
        this.tipDialog = dialog;
    }

    public void onClick(View p1) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, p1);
        onClickAdvice(this, p1, makeJP, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("UserTipDialog.java", UserTipDialog$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.widght.UserTipDialog$1", "android.view.View", "v", "", "void"), 60);
    }

    /**
     * Holds the real click action and is reached only through onClickAdvice.
     */
    private static final void onClickBody(UserTipDialog$1 this_, View v, JoinPoint joinPoint) {
        this_.tipDialog.dismiss();
    }

    // Click filter advice: dialog buttons pass through, other clicks are debounced
    private static final void onClickAdvice(UserTipDialog$1 this_, View v, JoinPoint joinPoint, ClickFilterHook clickFilterHook, ProceedingJoinPoint joinPoint1) {
        // Reads the clicked view from the join point arguments; a null view ends the click with no
        // effect.
        Object[] args = joinPoint1.getArgs();
        View view = (View) args[0];
        if (view == null) {
            return;
        }
        // Views with id btn_pos or btn_neg skip the time check and leave sLastclick unchanged.
        if (view.getId() == R.id.btn_pos || view.getId() == R.id.btn_neg) {
            try {
                // Exceptions from the body are printed, not rethrown, so a failing dismiss never
                // reaches the caller.
                onClickBody(this_, v, joinPoint1);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            Log.e("ClickFilterHook", "不设置重复点击.....");
        } else if (SystemClock.elapsedRealtime()
                - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()
                >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // A click passes only when at least FILTER_TIMEM has elapsed since the shared
            // sLastclick. For example, with a last click at 1000 and a limit of 500, a click at
            // 1400 is logged and dropped, while one at 1500 runs and sets sLastclick to 1500.
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                onClickBody(this_, v, joinPoint1);
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        } else {
            Log.e("ClickFilterHook", "重复点击,已过滤");
        }
    }
}
