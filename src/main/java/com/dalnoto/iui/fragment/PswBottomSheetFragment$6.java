/*
 * Copies the password field to the system clipboard behind the shared repeat-click filter. onClick
 * wraps the click in a join point, and onClickAdvice drops clicks that come within FILTER_TIMEM of
 * the last accepted one. onClickBody writes the text as a plain-text clip and shows a centered
 * toast.
 */
package com.dalnoto.iui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;
import com.dalnoto.utils.TLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PswBottomSheetFragment$6 implements View.OnClickListener {
    final PswBottomSheetFragment fragment;

    static {
        preClinit();
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void preClinit() {
        Factory factory = new Factory("PswBottomSheetFragment.java", PswBottomSheetFragment$6.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.fragment.PswBottomSheetFragment$6", "android.view.View", "v", "", "void"), 230);
    }




    @Override
    public void onClick(View view) {
        JoinPoint joinPoint =Factory.makeJP(onClickJoinPoint, this, this, view);
        onClickAdvice(this,view,joinPoint,ClickFilterHook.aspectOf(),(ProceedingJoinPoint)joinPoint);
    }
    private static final void onClickAdvice(final PswBottomSheetFragment$6 listener,View v, JoinPoint joinPoint, ClickFilterHook clickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object[] args=proceedingJoinPoint.getArgs();
        View v1=(View)args[0];


        if (v1 == null) {
            return;
        }
        // Clicks on views with these ids skip the time filter entirely.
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

        // Example: if the last accepted click was at 5000 ms and this one is at 5100 ms, it runs
        // only if FILTER_TIMEM is at most 100 ms.
        if (SystemClock.elapsedRealtime() - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick() >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // The time is updated before the body, so even a failing copy counts as the last
            // click.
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


    PswBottomSheetFragment$6(PswBottomSheetFragment fragment) {
        this.fragment = fragment;
    }
    private static final void onClickBody(final PswBottomSheetFragment$6 listener,View v, JoinPoint joinPoint) {
        // Any exception, such as a fragment with no activity, is logged via TLog, and the rest of
        // the copy and the toast are skipped.
        try{
            ClipboardManager cmb = (ClipboardManager)listener.fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The current field text is copied as is, including an empty string when nothing was
            // entered.
            ClipData clipData = ClipData.newPlainText("Label", listener.fragment.psw_input.getText());
            cmb.setPrimaryClip(clipData);
            Toast toast= Toast.makeText(listener.fragment.getActivity(), R.string.input_copy, Toast.LENGTH_SHORT);
            // Centered with no offset, rather than at the default toast position.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }catch(Exception e){
            TLog.d("err", e.getLocalizedMessage());
        }
    }

}
