/*
 * Handles the save button of the password sheet. onClick wraps the click in an AspectJ join point.
 * onClickAdvice passes it through a repeat-click filter. onClickBody then validates the two
 * fields, records whether anything was entered, notifies the save listener and hides the sheet.
 */
package com.dalnoto.iui.fragment;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;
import com.dalnoto.widght.toasty.Toasty;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PswBottomSheetFragment$1 implements View.OnClickListener {
    /**
     * Owning sheet; onClickBody reads and writes its package-private fields directly.
     */
    final PswBottomSheetFragment fragment;

    static {
        preClinit();
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void preClinit() {
        Factory factory = new Factory("PswBottomSheetFragment.java", PswBottomSheetFragment$1.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.fragment.PswBottomSheetFragment$1", "android.view.View", "v", "", "void"), 124);
    }




    @Override
    public void onClick(View view) {
        // The clicked view is the join point's only argument, and onClickAdvice reads it back
        // through getArgs().
        JoinPoint joinPoint =Factory.makeJP(onClickJoinPoint, this, this, view);
        onClickAdvice(this,view,joinPoint,ClickFilterHook.aspectOf(),(ProceedingJoinPoint)joinPoint);
    }
    private static final void onClickAdvice(final PswBottomSheetFragment$1 listener,View v, JoinPoint joinPoint, ClickFilterHook clickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object[] args=proceedingJoinPoint.getArgs();
        View v1=(View)args[0];


        if (v1 == null) {
            return;
        }
        // Views with either id run the body at once and never update the shared last-click time.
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

        // The body runs only when the time since the last accepted click reaches FILTER_TIMEM. The
        // last-click value comes from ClickFilterHook's static accessors, so every listener using
        // them shares it. Example: a last click at 1000 ms and a click now at 1200 ms gives a gap
        // of 200 ms, which is compared against that window.
        if (SystemClock.elapsedRealtime() - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick() >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // The time is stored before the body runs, so a body that throws still starts a new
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


    PswBottomSheetFragment$1(PswBottomSheetFragment fragment) {
        this.fragment = fragment;
    }
    private static final void onClickBody(final PswBottomSheetFragment$1 listener,View v, JoinPoint joinPoint) {
        listener.fragment.hideSoftInput();
        // A hint without a password is rejected with an error toast and the sheet stays open.
        // Example: an empty password with hint "abc" returns here, while two empty fields fall
        // through.
        if((listener.fragment.psw_input.getText().length()==0)&&(listener.fragment.psw_hint.getText().length()>0)){
            Toasty.error(listener.fragment.getActivity(),listener.fragment.getString(R.string.input_hint)).show();
            return;
        }
        // isSave is true when either field has text; only two empty fields give false.
        if((listener.fragment.psw_input.getText().length()>0)|(listener.fragment.psw_hint.getText().length()>0)){
            listener.fragment.isSave=true;
        }else{
            listener.fragment.isSave=false;
        }

        // isSave is already set when the listener runs, so it can read isSaved(); it receives
        // goCreated unchanged.
        listener.fragment.saveListener.onsave(listener.fragment.goCreated);
        // When there is no behavior, the sheet is neither hidden nor dismissed.
        if (listener.fragment.getBehavior() != null) {
            listener.fragment.getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
            listener.fragment.dismiss();
        }
    }

}
