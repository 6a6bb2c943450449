/*
 * Fills the password field with a freshly generated random key when its button is clicked, behind
 * the shared repeat-click filter. onClick makes a join point, and onClickAdvice checks the button
 * id and the time since the last accepted click. onClickBody generates a 128-bit AES key, encodes
 * its bytes with XXTEA.byteToBase64String and puts the result in the input.
 */
package com.dalnoto.iui.fragment;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.utils.ClickFilterHook;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PswBottomSheetFragment$7 implements View.OnClickListener {
    final PswBottomSheetFragment fragment;

    static {
        preClinit();
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void preClinit() {
        Factory factory = new Factory("PswBottomSheetFragment.java", PswBottomSheetFragment$7.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.fragment.PswBottomSheetFragment$7", "android.view.View", "v", "", "void"), 250);
    }




    @Override
    public void onClick(View view) {
        JoinPoint joinPoint =Factory.makeJP(onClickJoinPoint, this, this, view);
        onClickAdvice(this,view,joinPoint,ClickFilterHook.aspectOf(),(ProceedingJoinPoint)joinPoint);
    }
    private static final void onClickAdvice(final PswBottomSheetFragment$7 listener,View v, JoinPoint joinPoint, ClickFilterHook clickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object[] args=proceedingJoinPoint.getArgs();
        View v1=(View)args[0];


        if (v1 == null) {
            return;
        }
        // These ids run the body without the time check.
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

        // Clicks inside the FILTER_TIMEM window are logged and ignored, leaving the field
        // unchanged.
        if (SystemClock.elapsedRealtime() - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick() >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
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


    PswBottomSheetFragment$7(PswBottomSheetFragment fragment) {
        this.fragment = fragment;
    }
    private static final void onClickBody(final PswBottomSheetFragment$7 listener,View v, JoinPoint joinPoint) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            int keyLength = 128;
            // 128 bits gives a 16-byte array from getEncoded().
            keyGenerator.init(keyLength);
            SecretKey key = keyGenerator.generateKey();
            // The raw key bytes are turned into text here, because the field needs a printable
            // string.
            String psw = XXTEA.byteToBase64String(key.getEncoded());
            // setText replaces any typed text and notifies the watchers registered on psw_input in
            // initPswLayout.
            listener.fragment.psw_input.setText(psw);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

}
