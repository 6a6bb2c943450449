/*
 * Fills the password field with a random four-digit PIN when its button is clicked, using the same
 * repeat-click filter as the other sheet listeners. onClick builds a join point, onClickAdvice
 * decides whether the click counts, and onClickBody writes the new value.
 */
package com.dalnoto.iui.fragment;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;

import java.security.SecureRandom;

import org.apache.commons.lang3.RandomStringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PswBottomSheetFragment$8 implements View.OnClickListener {
    final PswBottomSheetFragment fragment;

    static {
        preClinit();
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void preClinit() {
        Factory factory = new Factory("PswBottomSheetFragment.java", PswBottomSheetFragment$8.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.fragment.PswBottomSheetFragment$8", "android.view.View", "v", "", "void"), 266);
    }




    @Override
    public void onClick(View view) {
        JoinPoint joinPoint =Factory.makeJP(onClickJoinPoint, this, this, view);
        onClickAdvice(this,view,joinPoint,ClickFilterHook.aspectOf(),(ProceedingJoinPoint)joinPoint);
    }
    private static final void onClickAdvice(final PswBottomSheetFragment$8 listener,View v, JoinPoint joinPoint, ClickFilterHook clickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object[] args=proceedingJoinPoint.getArgs();
        View v1=(View)args[0];


        if (v1 == null) {
            return;
        }
        // Views with these ids bypass the time filter.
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

        // Only clicks at least FILTER_TIMEM after the previous accepted one run the body; the
        // others are logged.
        if (SystemClock.elapsedRealtime() - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick() >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // The time is recorded before the body, so the next click is measured from here.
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


    PswBottomSheetFragment$8(PswBottomSheetFragment fragment) {
        this.fragment = fragment;
    }
    private static final void onClickBody(final PswBottomSheetFragment$8 listener,View v, JoinPoint joinPoint) {
        // 生成4位数字密码，使用安全随机数
        String psw =  RandomStringUtils.random(4, 0, 0, false, false, "0123456789".toCharArray(), new SecureRandom());
        // With start and end both 0 and a char array given, RandomStringUtils draws from the whole
        // array. Each of the four characters is therefore one of the ten digits, and leading zeros
        // stay, e.g. "0427". setText replaces the field's text and notifies its watchers.
        listener.fragment.psw_input.setText(psw);
    }

}
