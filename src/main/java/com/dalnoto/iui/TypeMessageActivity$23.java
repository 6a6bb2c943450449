/*
 * Handles taps that open the user-picking bottom sheet. After the shared ClickFilterHook throttle
 * passes the tap, performClick clears focus from three text inputs and hides the keyboard. If
 * cerUser allows it and no users are chosen yet, it then shows userBottomSheetFragment. onClick
 * creates the AspectJ join point for the tapped view. filterClick then either runs the action at
 * once, runs it after updating the shared last-click time, or drops it.
 */
package com.dalnoto.iui;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;
import com.dalnoto.widght.toasty.Toasty;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TypeMessageActivity$23 implements View.OnClickListener {
    /**
     * Static part shared by every tap on this listener; it is set in the static block before any
     * instance exists.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final TypeMessageActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TypeMessageActivity.java", TypeMessageActivity$23.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.TypeMessageActivity$23", "android.view.View", "v", "", "void"), 1247);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        filterClick(this, view, joinPoint, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * A null tapped view ends the call silently. For the btn_pos and btn_neg ids the action runs
     * every time. For other ids, a tap within FILTER_TIMEM of the last accepted one is only
     * logged.
     */
    private static final void filterClick(TypeMessageActivity$23 typeMessageActivity$23, View view, JoinPoint joinPoint, ClickFilterHook hook, ProceedingJoinPoint proceedingJoinPoint) {
        View clicked = (View) proceedingJoinPoint.getArgs()[0];
        if (clicked == null) {
            return;
        }
        // Dialog buttons are never filtered
        if (clicked.getId() == R.id.btn_pos || clicked.getId() == R.id.btn_neg) {
            try {
                performClick(typeMessageActivity$23, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Log.e("ClickFilterHook", "不设置重复点击.....");
        } else if (SystemClock.elapsedRealtime()
                - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()
                >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                performClick(typeMessageActivity$23, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ClickFilterHook", "重复点击,已过滤");
        }
    }

    TypeMessageActivity$23(TypeMessageActivity typeMessageActivity) {
        this.activity = typeMessageActivity;
    }

    /**
     * All three inputs lose focus and the keyboard is hidden before any check, so this happens
     * even when the tap ends in a toast.
     */
    private static final void performClick(TypeMessageActivity$23 typeMessageActivity$23, View view, JoinPoint joinPoint) {
        typeMessageActivity$23.activity.content_input.clearFocus();
        typeMessageActivity$23.activity.et_subject.clearFocus();
        typeMessageActivity$23.activity.tagsEditText.clearFous();
        typeMessageActivity$23.activity.hideSoftInput();
        if (!typeMessageActivity$23.activity.cerUser) {
            Toasty.info(typeMessageActivity$23.activity, typeMessageActivity$23.activity.getStr(R.string.allow_hint)).show();
        } else if (typeMessageActivity$23.activity.listUsers.size() <= 0) {
            typeMessageActivity$23.activity.userBottomSheetFragment.setUser_count(typeMessageActivity$23.activity.user_count);
            typeMessageActivity$23.activity.userBottomSheetFragment.setTopOffset(typeMessageActivity$23.activity.statusBarHeight);
            typeMessageActivity$23.activity.userBottomSheetFragment.show(typeMessageActivity$23.activity.getSupportFragmentManager(), "UserBottomSheetFragment");
            // When drafts_record is set and mUserList is non-empty, that list is passed to the
            // sheet after show has been called.
            if (typeMessageActivity$23.activity.drafts_record != null && typeMessageActivity$23.activity.mUserList.size() > 0) {
                typeMessageActivity$23.activity.userBottomSheetFragment.setUserList(typeMessageActivity$23.activity.mUserList);
            }
        }
    }
}
