/*
 * Handles a cancel click in two modes chosen by the constructor. With a dialog, it dismisses that
 * dialog. With a search screen, it runs the finish step through a click filter. The filter reads
 * the clicked view from the join point and lets the dialog's positive and negative buttons through
 * unfiltered. Any other click that arrives within ClickFilterHook's interval since the last
 * accepted click is dropped.
 */
package com.dalnoto.iui;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;
import com.dalnoto.widght.BottomSheetDiolog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Built for a dialog (HistoryListActivity, DeleteGrantedAction): only dismisses the dialog;
 * nothing is changed or deleted. Built for SearchHistoryListActivity: closes that screen, through
 * the click filter.
 */
class CancelClickListener implements View.OnClickListener {

    /**
     * Static join-point description of onClick, built once when the class loads so that each
     * filtered click only creates a per-call join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SearchHistoryListActivity.java", CancelClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.SearchHistoryListActivity$1", "android.view.View", "v", "", "void"), 115);
    }

    /**
     * Each constructor leaves the other modes' fields null, and onClick picks the mode by whether
     * searchActivity is null.
     */
    final HistoryListActivity activity;
    final BottomSheetDiolog diolog;
    final DeleteGrantedAction deleteGranted;
    final SearchHistoryListActivity searchActivity;

    CancelClickListener(HistoryListActivity activity, BottomSheetDiolog diolog) {
        this.activity = activity;
        this.diolog = diolog;
        this.deleteGranted = null;
        this.searchActivity = null;
    }

    CancelClickListener(DeleteGrantedAction deleteGranted, BottomSheetDiolog diolog) {
        this.activity = null;
        this.diolog = diolog;
        this.deleteGranted = deleteGranted;
        this.searchActivity = null;
    }

    CancelClickListener(SearchHistoryListActivity activity) {
        this.activity = null;
        this.diolog = null;
        this.deleteGranted = null;
        this.searchActivity = activity;
    }

    /**
     * Body of the search-mode click: finishes the search screen and plays its exit transition.
     */
    static final void onClick_aroundBody0(CancelClickListener cancelClickListener, View v, JoinPoint joinPoint) {

        cancelClickListener.searchActivity.finishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        // Dialog modes dismiss straight away with no click filtering.
        if (searchActivity == null) {
            diolog.dismiss();
            return;
        }
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, joinPoint, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Click filter woven around onClick: rejects repeated clicks within the hook's filter interval
    final static void onClick_aroundBody1$advice(CancelClickListener cancelClickListener, View v, JoinPoint joinPoint, ClickFilterHook clickFilterHook, ProceedingJoinPoint pjp) {
        Object[] args = pjp.getArgs();


        View view = (View) args[0];

        // A null view ends the click without finishing the screen.
        if (view != null) {
            int viewId = view.getId();
            boolean isBtn = viewId == R.id.btn_pos | viewId == R.id.btn_neg ;
            if (isBtn) {
                //确定取消按钮不设置防重点击
                try {
                    onClick_aroundBody0(cancelClickListener, v,  pjp);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Log.e("ClickFilterHook","不设置重复点击.....");
                return;
            }
        } else {
            return;
        }

        // 不在过滤范围内  就过滤
        long now = SystemClock.elapsedRealtime();
        // Example: a click 300 ms after the last accepted one is dropped whenever the filter
        // interval exceeds 300 ms. Otherwise the time is recorded before the body runs, so the
        // next click is measured from this one.
        if (now - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick() < ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            Log.e("ClickFilterHook","重复点击,已过滤");
        } else {
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            // Exceptions from the finish step are printed and swallowed, so a failure never leaves
            // this handler.
            try {
                onClick_aroundBody0(cancelClickListener, v,  pjp);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }
}
