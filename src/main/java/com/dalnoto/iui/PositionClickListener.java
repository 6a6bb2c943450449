/*
 * Reports a tap on a file row's name to the adapter's listener, filtered against repeat taps.
 * onClick builds an AspectJ join point holding the tapped view and passes it to filterClick, which
 * runs performClick only for whitelisted ids or once enough time has passed. The last-accepted-tap
 * time is stored in ClickFilterHook and shared with the other listeners in this package.
 */
package com.dalnoto.iui;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击事件
 */
class PositionClickListener implements View.OnClickListener {
    /**
     * The position the row had at bind time, passed as is to onItemClick.
     */
    final int position;
    final FileChooseAdapter adapter;

    PositionClickListener(FileChooseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The tapped view is the join point's sole argument and is read back as getArgs()[0].
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        ClickFilterHook aspect = ClickFilterHook.aspectOf();
        filterClick(this, view, (JoinPoint) joinPoint, aspect, (ProceedingJoinPoint) joinPoint);
    }


    /**
     * Created once in the static initializer and reused by every instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("FileChooseAdapter.java", PositionClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.FileChooseAdapter$1", "android.view.View", "v", "", "void"), 104);
    }

    static {
        initJoinPoints();
    }

    private static final void performClick(PositionClickListener view, View v, JoinPoint thisJoinPoint) {
        view.adapter.listener.onItemClick(view.position);
    }

    private static final void filterClick(PositionClickListener view, View v, JoinPoint thisJoinPoint, ClickFilterHook aspect, ProceedingJoinPoint joinPoint) {
        Object[] array = joinPoint.getArgs();
        View clickView = (View) array[0];
        // A null view stops here, with no callback and no update of the stored time.
        if (clickView == null) return;
        // 白名单,不设置过滤
        boolean isFilter = (clickView.getId() == R.id.btn_pos)
                | (clickView.getId() == R.id.btn_neg);
        // Whitelisted ids bypass the time check and do not record a time, so they never block
        // later taps.
        if (isFilter) {
            try {
                performClick(view, v, joinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Log.e("ClickFilterHook", "不设置重复点击.....");
            return;
        }
        long currentTimeMillis = SystemClock.elapsedRealtime();
        // Only accepted taps store a new time. If FILTER_TIMEM were 500, taps at 0, 300 and 600 ms
        // would run, drop and run.
        if ((currentTimeMillis - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()) >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                // Any Throwable from onItemClick is printed and not rethrown.
                performClick(view, v, joinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return;
        }
        Log.e("ClickFilterHook", "重复点击,已过滤");
    }
}
