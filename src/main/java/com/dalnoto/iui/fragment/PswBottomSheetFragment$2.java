/*
 * Handles the clear button behind the same repeat-click filter as the other sheet listeners. It
 * empties the password and hint, marks the sheet as saved, notifies the save listener and hides
 * the sheet. onClick builds a join point, onClickAdvice applies the filter, and onClickBody
 * changes the owning fragment's fields.
 */
package com.dalnoto.iui.fragment;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PswBottomSheetFragment$2 implements View.OnClickListener {
    final PswBottomSheetFragment fragment;

    static {
        preClinit();
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void preClinit() {
        Factory factory = new Factory("PswBottomSheetFragment.java", PswBottomSheetFragment$2.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.fragment.PswBottomSheetFragment$2", "android.view.View", "v", "", "void"), 156);
    }




    @Override
    public void onClick(View view) {
        JoinPoint joinPoint =Factory.makeJP(onClickJoinPoint, this, this, view);
        onClickAdvice(this,view,joinPoint,ClickFilterHook.aspectOf(),(ProceedingJoinPoint)joinPoint);
    }
    private static final void onClickAdvice(final PswBottomSheetFragment$2 listener,View v, JoinPoint joinPoint, ClickFilterHook clickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object[] args=proceedingJoinPoint.getArgs();
        View v1=(View)args[0];


        if (v1 == null) {
            return;
        }
        // Either id bypasses the time check and never updates the shared last-click time.
        boolean isPosNegBtn = v1.getId() == R.id.btn_pos | v1.getId() == R.id.btn_neg;

        if (isPosNegBtn) {

            try {
                onClickBody(listener,v,proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            Log.e("ClickFilterHook", "不设置重复点击.....");
            return;
        }

        // A click within FILTER_TIMEM of the last accepted click is only logged and dropped.
        if (SystemClock.elapsedRealtime() - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick() >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // The time is stored before the body runs, so a body that throws still restarts the
            // window.
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                onClickBody(listener,v,proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        } else {

            Log.e("ClickFilterHook", "重复点击,已过滤");
        }

    }


    PswBottomSheetFragment$2(PswBottomSheetFragment fragment) {
        this.fragment = fragment;
    }
    private static final void onClickBody(final PswBottomSheetFragment$2 listener,View v, JoinPoint joinPoint) {
        // Clearing the views fires their text watchers. psw and hint are also reset directly, so
        // getPsw() and getHint() return empty strings by the time the listener is called below.
        listener.fragment.psw_input.setText("");
        listener.fragment.psw_hint.setText("");
        listener.fragment.hint="";
        listener.fragment.psw="";
        // Unlike the save button, this sets isSave to true even though both values are empty, so
        // isSaved() reports that the cleared state should be kept.
        listener.fragment.isSave=true;
        // saveListener must have been set through setOnSaveListener; it receives goCreated.
        listener.fragment.saveListener.onsave(listener.fragment.goCreated);
        listener.fragment.hideSoftInput();
        // Without a behavior, the sheet stays open.
        if (listener.fragment.getBehavior() != null) {
            listener.fragment.getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
            listener.fragment.dismiss();
        }
    }

}
