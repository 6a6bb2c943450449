/*
 * Forwards the delete tap on a plain file row to the adapter's listener, after a repeat-tap
 * filter. onClick puts the tapped view into an AspectJ join point and calls filterClick, which
 * decides whether performClick runs. The time of the last accepted tap is kept in ClickFilterHook
 * and shared with the other listeners in this package, so a quick tap here can be dropped because
 * of a tap on another row.
 */
package com.dalnoto.iui;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;
import com.zenbetro.filepicker.model.EssFile;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击事件
 */
class FileDeleteClickListener implements View.OnClickListener {
    /**
     * Position captured when the row was bound; it goes unchanged, with file, to onItemClickClear.
     */
    final int position;
    final FileChooseAdapter adapter;
    final EssFile file;

    FileDeleteClickListener(FileChooseAdapter adapter, int position, EssFile file) {
        this.adapter = adapter;
        this.position = position;
        this.file = file;
    }

    @Override
    public void onClick(View view) {

        // The tapped view is stored as the join point's single argument and read back in
        // filterClick.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        ClickFilterHook aspect = ClickFilterHook.aspectOf();
        filterClick(this, view, (JoinPoint) joinPoint, aspect, (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Filled in by the static initializer when the class loads, and shared by all instances.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("FileChooseAdapter.java", FileDeleteClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.FileChooseAdapter$2", "android.view.View", "v", "", "void"), 181);
    }

    static {
        initJoinPoints();
    }

    private static final void performClick(FileDeleteClickListener view, View v, JoinPoint thisJoinPoint) {
        view.adapter.listener.onItemClickClear(view.position, view.file);
    }

    private static final void filterClick(FileDeleteClickListener view, View v, JoinPoint thisJoinPoint, ClickFilterHook aspect, ProceedingJoinPoint joinPoint) {
        Object[] array = joinPoint.getArgs();
        View clickView = (View) array[0];
        // With a null view, nothing runs and the stored click time is left as it was.
        if (clickView == null) return;
        // 白名单,不设置过滤
        boolean isFilter = (clickView.getId() == R.id.btn_pos)
                | (clickView.getId() == R.id.btn_neg);
        // Whitelisted ids always run and do not update the stored time, so they never shorten or
        // extend the window.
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
        // The window is measured from the last accepted tap, not the last attempt. If FILTER_TIMEM
        // were 500, taps at 0, 300 and 600 ms would run, drop and run.
        if ((currentTimeMillis - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()) >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                // Errors thrown by the listener are printed and swallowed, after the time has
                // already been stored.
                performClick(view, v, joinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return;
        }
        Log.e("ClickFilterHook", "重复点击,已过滤");
    }
}
