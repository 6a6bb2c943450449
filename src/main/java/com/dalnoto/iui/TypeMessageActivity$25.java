/*
 * Handles clicks on one TypeMessageActivity button. A click that gets past the throttle checks the
 * activity's flags, then opens the validation bottom sheet filled with a time range and count. The
 * path is onClick, then filterClick, then handleClick, and handleClick works only on the owning
 * activity's fields. The throttle timestamp sLastclick is held by ClickFilterHook and read through
 * static accessors, so every listener in this document shares it.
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

class TypeMessageActivity$25 implements View.OnClickListener {
    /**
     * Describes onClick as a public void method that takes one View. It is set once in the static
     * initializer, before any click can arrive.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final TypeMessageActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("TypeMessageActivity.java", TypeMessageActivity$25.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.TypeMessageActivity$25", "android.view.View",
                        "v", "", "void"), 1319);
    }

    TypeMessageActivity$25(TypeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The join point carries v as its only argument, and filterClick reads it back as the
        // clicked view.
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
        filterClick(this, v, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) point);
    }

    // Repeated clicks inside the filter interval are dropped; the dialog buttons are never filtered.
    private static void filterClick(TypeMessageActivity$25 listener, View v, ClickFilterHook hook,
            ProceedingJoinPoint point) {
        View clicked = (View) point.getArgs()[0];
        // A null view stops here silently: no handler runs and sLastclick is not touched.
        if (clicked == null) {
            return;
        }
        // Dialog buttons run without reading or writing sLastclick, so they never wait for other
        // throttled clicks and never delay them.
        if (clicked.getId() == R.id.btn_pos || clicked.getId() == R.id.btn_neg) {
            try {
                listener.handleClick(v);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Log.e("ClickFilterHook", "\u4e0d\u8bbe\u7f6e\u91cd\u590d\u70b9\u51fb.....");
        } else if (SystemClock.elapsedRealtime()
                - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()
                >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // The time is stored before handleClick runs, so a click whose handler throws still
            // starts a new interval. Example, with an interval of 500 ms and a last click at
            // 10,000: a click at 10,300 gives 300 < 500 and is dropped, while a click at 10,600
            // passes and stores 10,600.
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                listener.handleClick(v);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ClickFilterHook", "\u91cd\u590d\u70b9\u51fb,\u5df2\u8fc7\u6ee4");
        }
    }

    private void handleClick(View v) {
        activity.hideSoftInput();
        // The file, picture and location listeners call loginAction first, but this one does not.
        // Only cerDate gates this action, and a false value shows the allow_hint toast.
        if (!activity.cerDate) {
              Toasty.info(activity, activity.getStr(R.string.allow_hint)).show();
            return;
        }
        // The connection check applies only in off_model. Otherwise the sheet opens even when
        // isConected is false.
        if (activity.off_model) {
            if(!activity.isConected){
                Toasty.info(activity,activity.getStr(R.string.hint_offline_click)).show();
                return;
            }
        }
        activity.validationBottomSheetFragment.setTopOffset(activity.statusBarHeight);
        activity.validationBottomSheetFragment.show(activity.getSupportFragmentManager(), "ValidationBottomSheetFragment");
        // Dates are set after show(). Saved times take priority, then the draft's start, end and
        // read count. With neither, the sheet opens with no dates set.
        if (activity.isTimeSaved) {
            activity.validationBottomSheetFragment.setSetDate(activity.currentStartTime, activity.currentEndTime, activity.currentCount);
        } else if (activity.drafts_record != null) {
            activity.validationBottomSheetFragment.setSetDate(Long.valueOf(activity.drafts_record.getStart_time()), Long.valueOf(activity.drafts_record.getEnd_time()), activity.drafts_record.getRead_num());
        }
    }
}
