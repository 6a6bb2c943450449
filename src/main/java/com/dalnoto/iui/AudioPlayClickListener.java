/*
 * Starts inline playback for an audio row when its normal layout is tapped. onClick wraps the
 * tapped view in an AspectJ join point and hands it to filterClick. filterClick throttles repeat
 * taps against a last-click time kept in ClickFilterHook and shared with the other listeners here,
 * and runs performClick for an accepted tap. performClick swaps the row from its normal layout to
 * the CustomVoicePlayer, points the adapter's shared AudioSensorBinder at that player, passes the
 * player's key to CustomManager.onpauseExcept, and then resumes or restarts playback.
 */
package com.dalnoto.iui;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;
import com.zenbetro.filepicker.CustomManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击事件
 */
class AudioPlayClickListener implements View.OnClickListener {
    final FileChooseAdapter adapter;
    /**
     * Must be an AudioViewHolder, because performClick casts it on every use and would otherwise
     * throw ClassCastException.
     */
    final RecyclerView.ViewHolder holder;

    AudioPlayClickListener(FileChooseAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        // The tapped view is the join point's only argument; filterClick reads it back from
        // getArgs()[0].
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        ClickFilterHook aspect = ClickFilterHook.aspectOf();
        filterClick(this, view, (JoinPoint) joinPoint, aspect, (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Built once in the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("FileChooseAdapter.java", AudioPlayClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.FileChooseAdapter$3", "android.view.View", "v", "", "void"), 205);
    }

    static {
        initJoinPoints();
    }

    private static final void performClick(AudioPlayClickListener view, View v, JoinPoint thisJoinPoint) {
        ((FileChooseAdapter.AudioViewHolder) view.holder).voicePlayer.setVisibility(View.VISIBLE);
        ((FileChooseAdapter.AudioViewHolder) view.holder).layout.setVisibility(View.GONE);

        // The shared binder is repointed on each accepted tap, before playback begins, so it holds
        // the managers of the row tapped most recently.
        view.adapter.audioSensorBinder.setAudioManager(((FileChooseAdapter.AudioViewHolder) view.holder).voicePlayer.getAudioManger());
        view.adapter.audioSensorBinder.setMediaManager(((FileChooseAdapter.AudioViewHolder) view.holder).voicePlayer.getGSYVideoManager());
        // Runs before this player starts or resumes, and passes this player's own key.
        CustomManager.onpauseExcept(((FileChooseAdapter.AudioViewHolder) view.holder).voicePlayer.getKey());
        // 暂停状态则继续播放,否则重新开始
        if (((FileChooseAdapter.AudioViewHolder) view.holder).voicePlayer.getCurrentState() == 5) {
            ((FileChooseAdapter.AudioViewHolder) view.holder).voicePlayer.clickStart();
        } else {
            ((FileChooseAdapter.AudioViewHolder) view.holder).voicePlayer.startPlayLogic();
        }

    }

    private static final void filterClick(AudioPlayClickListener view, View v, JoinPoint thisJoinPoint, ClickFilterHook aspect, ProceedingJoinPoint joinPoint) {
        Object[] array = joinPoint.getArgs();
        View clickView = (View) array[0];
        // A null view returns at once, with no playback and no change to the last-click time.
        if (clickView == null) return;
        // 白名单,不设置过滤
        boolean isFilter = (clickView.getId() == R.id.btn_pos)
                | (clickView.getId() == R.id.btn_neg);
        // Whitelisted ids play on every tap and never touch the last-click time, so they cannot
        // block other taps.
        if (isFilter) {
            try {
                performClick(view, v, joinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Log.e("ClickFilterHook", "不设置重复点击.....");
            return;
        }
        // elapsedRealtime counts from boot and is not shifted by wall-clock changes, so the gap
        // below stays meaningful.
        long currentTimeMillis = SystemClock.elapsedRealtime();
        if ((currentTimeMillis - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()) >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            // Only an accepted tap resets the stored time. If FILTER_TIMEM were 500, taps at 0,
            // 300 and 600 ms would play, drop and play.
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            try {
                // Failures while switching views or starting the player are printed and swallowed,
                // so the tap never throws outward.
                performClick(view, v, joinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return;
        }
        Log.e("ClickFilterHook", "重复点击,已过滤");
    }
}
