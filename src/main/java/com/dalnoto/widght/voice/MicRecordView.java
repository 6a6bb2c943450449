/*
 * Turns press-and-hold on the microphone icon into a timed voice recording with on-screen
 * feedback. A long press asks the AudioManager to prepare a file. Its wellPrepared callback posts
 * to mHandler, which starts a Timer that adds 0.1 s to mTime every 100 ms and posts back, so the
 * elapsed time is drawn on the handler's thread. Sliding well outside the view switches to a
 * cancel state. Release discards a take shorter than 0.9 s, discards a cancelled take, or finishes
 * a normal one after a 1 s delay. Finishing releases the recorder, reports duration and file path
 * to the listener, and reset returns every flag to idle.
 */
package com.dalnoto.widght.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.RippleBackground;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class MicRecordView extends RelativeLayout implements AudioManager.AudioStageListener {
    /**
     * True only from the prepared message that starts the timer until reset; it gates move
     * handling and picks the branch taken on release.
     */
    private boolean isRecording=false;
    private RippleBackground waveView;
    private ImageView iv_logo;
    private FrameLayout layout_bg;
    private TextView tv_time;
    private TextView tv_tip;
    /**
     * Elapsed seconds, raised by 0.1 on the timer thread and read on the handler's thread; it is
     * cast to int for display.
     */
    private float mTime = 0;
    /**
     * Starts at STATE_NORMAL; changeState redraws only when the requested state differs from this.
     */
    private int mCurrentState = 1;
    /**
     * Set by a long press and cleared on release or reset; a prepared message that arrives after
     * the finger is lifted finds it false and does not start the timer.
     */
    private boolean mReady;
    private AudioRecordButton.AudioFinishRecorderListener mListener;
    private AudioManager mAudioManager;
    private DecimalFormat decimalFormat;
    private Context context;
    /**
     * Suffix for the next recording, so the long press prepares the name voice followed by this
     * number.
     */
    private int count = 1;
    /**
     * Pixels a finger may stray above or below the view before the gesture counts as cancelling.
     */
    private static final int DISTANCE_Y_CANCEL = 50;

    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;
    private static final int MSG_FINISHED = 0x113;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;


    public MicRecordView(Context context) {
        this(context,null);
    }

    public void setCount(int c){
        count = c;
    }
    public MicRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout is attached to this view, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.mic_record_view_layout,this,true);
        waveView = (RippleBackground)findViewById(R.id.waveView);
        iv_logo = (ImageView)findViewById(R.id.mic_logo);
        tv_time = (TextView)findViewById(R.id.timer);
        tv_tip = (TextView)findViewById(R.id.tip);
        layout_bg = (FrameLayout)findViewById(R.id.bg);
        // The recorder writes under the app's record file path and reports its stages back to this
        // view.
        mAudioManager = AudioManager.getInstance(new AppPaths().getRecordFile().getAbsolutePath());
        mAudioManager.setOnAudioStageListener(this);
        this.context = context;
        init(context);

    }



    protected void init(Context context){
        // A long press is what starts recording: it marks the gesture ready and asks the recorder
        // to prepare a file named from count, while the timer waits for wellPrepared.
        iv_logo.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TLog.d("-----------录音文件："+count);
                mReady=true;
                // Registered again before every preparation because onDetachedFromWindow clears
                // it.
                mAudioManager.setOnAudioStageListener(MicRecordView.this);
                mAudioManager.prepareAudio("voice"+count);
                return false;
            }
        });
        iv_logo.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns false in most paths, so the icon's own touch handling keeps
                // running and can still fire the long press.
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        TLog.d("-----按下");
                        // A press during the 1 s finish delay completes the previous take at once
                        // and returns true, so the icon's own handling never sees this press.
                        if (mHandler.hasMessages(MSG_FINISHED)) {
                            mHandler.removeMessages(MSG_FINISHED);
                            mHandler.handleMessage(mHandler.obtainMessage(MSG_FINISHED));
                            return true;
                        }
                        // The ripple and dark background appear at once, before the recorder is
                        // ready; the time shows only after isRecording is set.
                        changeState(STATE_RECORDING);
                        if(mListener!=null){
                            mListener.startRecord();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        TLog.d("----移动");
                        // Moves are ignored until the prepared message has started the timer.
                        if (isRecording) {
                            // 根据x,y坐标，判断是否想要取消
                            if (wantToCancel(x, y)) {
                                changeState(STATE_WANT_TO_CANCEL);
                            } else {
                                changeState(STATE_RECORDING);
                            }
                        }
                        break;
                    // No break: a cancelled gesture is handled exactly like a release.
                    case MotionEvent.ACTION_CANCEL:
                        TLog.d("----取消");
                    case MotionEvent.ACTION_UP:
                        // 首先判断是否Prepare过，如果没有直接reset即可
                        TLog.d("----抬起");
                        // Without a long press no recorder was prepared, so only the flags and
                        // visuals are reset.
                        if (!mReady) {
                            TLog.d("--------未准备好");
                            reset();
                            return false;
                        }
                        mReady=false;
                        // Covers a release before preparation finished and a take under 0.9 s,
                        // about nine 100 ms ticks; the file is cancelled and the too-short tip
                        // stays 1300 ms until MSG_DIALOG_DIMISS restores the idle tip.
                        if (!isRecording || mTime < 0.9f) {
                            if(isRecording) {
                                stopTimer();
                                mAudioManager.cancel();
                                tv_tip.setVisibility(VISIBLE);
                                tv_tip.setText(R.string.mic_too_short);
                                tv_time.setVisibility(GONE);
                                mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);// 1300保证显示时间足够长
                            }else{
                                stopTimer();
                                tv_tip.setVisibility(VISIBLE);
                                tv_tip.setText(R.string.mic_too_short);
                                tv_time.setVisibility(GONE);
                                mAudioManager.cancel();
                                mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);// 1300保证显示时间足够长
                            }
                            // The cancel look stops the ripple and lightens the background.
                            changeState(STATE_WANT_TO_CANCEL);
                        }
                        // 正在录制，延时结束录音
                        else if (mCurrentState == STATE_RECORDING) {
                            TLog.d("------------录制结束");
                            // The recorder and timer keep running for another second, so the
                            // reported length includes it: a release at 5.0 s reports about 6.0 s.
                            mHandler.sendEmptyMessageDelayed(MSG_FINISHED, 1000);

                        }
                        // 想要取消，丢弃录音
                        else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                            // A release outside the cancel bounds discards the file and returns to
                            // idle immediately.
                            stopTimer();
                            tv_tip.setText(R.string.type_mic_record);
                            tv_tip.setVisibility(VISIBLE);
                            tv_time.setVisibility(GONE);
                            mAudioManager.cancel();
                            reset();
                        }
                        break;
                }

                return false;
            }
        });
    }

    public void setAudioFinishRecorderListener(AudioRecordButton.AudioFinishRecorderListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps audio stage callbacks from reaching a view that is no longer in a window.
        mAudioManager.setOnAudioStageListener(null);
        super.onDetachedFromWindow();
    }

    // 初始化回调
    @Override
    public void wellPrepared() {
        // The listener is told first, then MSG_AUDIO_PREPARED is posted so the handler starts the
        // timer only if mReady still holds.
        if(mListener!=null){
            mListener.wellPrepared();
        }
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    /**
     * Both Timer and task are cancelled and dropped so the next startTimer builds fresh ones,
     * because a cancelled Timer or TimerTask cannot be scheduled again.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private TimerTask stopTask = new TimerTask() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_FINISHED);
        }
    };
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private void startTimer() {
        TLog.d("------------开始timer");
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mTime += 0.1f;
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            // First tick after 100 ms, then every 100 ms; each tick adds 0.1 s on the timer thread
            // and posts MSG_VOICE_CHANGE.
            mTimer.schedule(mTimerTask, 100, 100);
        }
    }

    // 主线程的handler，处理录音准备完毕的消息
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Bound to the looper of the thread that built the view, so widgets are touched here and
        // not from the timer thread.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    // Skipped when the finger was already lifted, since release cleared mReady.
                    if(mReady){
                        TLog.d("-------------计时器开始");
                        // prepared后才开始计时
                        isRecording=true;
                        // 重置录音时长
                        mTime = 0;
                        startTimer();
                    }
                    break;
                case MSG_VOICE_CHANGE:
                    tv_time.setVisibility(VISIBLE);
                    tv_tip.setVisibility(GONE);
                    // The fraction is dropped, so 5.9 s still shows 00:05.
                    tv_time.setText(formatTime((int)mTime));
                    TLog.d("----------设置时间："+formatTime((int)mTime));
// 60秒自动结束
                    if(mTime>=60.11f){
                        // Drops any pending delayed finish so the take is reported once.
                        mHandler.removeMessages(MSG_FINISHED);
                        mReady=false;
                        stopTimer();
                        mAudioManager.release();
                        // Copied before reset sets mTime back to zero.
                        float time=mTime;
                        reset();
                        if(mListener!=null){
                            mListener.onFinished(time,mAudioManager.getCurrentFilePath());
                        }
                    }
                    break;
                // Restores the idle tip and a zero time after the too-short message.
                case MSG_DIALOG_DIMISS:
                    tv_time.setVisibility(GONE);
                    tv_time.setText("0:00");
                    tv_tip.setVisibility(VISIBLE);
                    tv_tip.setText(R.string.type_mic_record);
                    break;
                // Reached after the 1 s release delay, or run directly by a new press during that
                // delay.
                case MSG_FINISHED:
                    stopTimer();
                    tv_time.setVisibility(GONE);
                    tv_tip.setText(R.string.type_mic_record);
                    tv_tip.setVisibility(VISIBLE);
                    mAudioManager.release();
                    // 回调录音时长与文件路径
                    if (mListener != null) {
                        mListener.onFinished(mTime, mAudioManager.getCurrentFilePath());
                    }
                    reset();
                    break;
            }
        };
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 恢复标志位以及状态
     */
    private void reset() {
        TLog.d("-------------reset");
        isRecording = false;
        changeState(STATE_NORMAL);
        mReady = false;
        mTime = 0;
    }

    /**
     * True when x leaves 0..width or y strays more than 50 px past the top or bottom; with height
     * 200, y = -60 or 260 cancels and y = -40 does not.
     */
    private boolean wantToCancel(int x, int y) {
        // 超过按钮的宽度
        if (x < 0 || x > getWidth()) {
            return true;
        }
        // 超过按钮的高度
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    /**
     * Redraws only on a real change; every state uses the same icon and differs only in ripple and
     * background.
     */
    private void changeState(int state) {
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    if (waveView != null && waveView.isRippleAnimationRunning()) {
                        waveView.stopRippleAnimation();
                    }
                    if (iv_logo != null) {
                        iv_logo.setImageResource(R.drawable.mic_sheet_icon_light);
                    }
                    if (layout_bg != null){
                        layout_bg.setBackgroundResource(R.drawable.round_circle_lite_color_bg);
                    }
                    break;
                case STATE_RECORDING:
                    if (waveView != null && !waveView.isRippleAnimationRunning()) {
                        waveView.startRippleAnimation();
                    }
                    if (iv_logo != null) {
                        iv_logo.setImageResource(R.drawable.mic_sheet_icon_light);
                    }
                    // The running time replaces the tip only once the timer is active.
                    if(isRecording){
                        tv_time.setVisibility(VISIBLE);
                        tv_tip.setVisibility(GONE);
                        tv_time.setText(formatTime((int)mTime));
                    }
                    if (layout_bg != null){
                        layout_bg.setBackgroundResource(R.drawable.round_circle_deep_color_bg);
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    if (waveView != null && waveView.isRippleAnimationRunning()) {
                        waveView.stopRippleAnimation();
                    }
                    if (iv_logo != null) {
                        iv_logo.setImageResource(R.drawable.mic_sheet_icon_light);
                    }
                    if (layout_bg != null){
                        layout_bg.setBackgroundResource(R.drawable.round_circle_lite_color_bg);
                    }
                    break;
            }
        }
    }

    /**
     * Formats whole seconds as two-digit minutes and seconds, so 75 gives 01:15.
     */
    public String formatTime(int time) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("00");
        }
        int h = time / 3600;
        int m = (time % 3600) / 60;
        int s = (time % 3600) % 60;

        return decimalFormat.format(m) + ":" + decimalFormat.format(s);
    }

    /**
     * Callback contract for the recorder becoming ready, a finished take's length in seconds and
     * file path, and the start of a press.
     */
    public interface AudioFinishRecorderListener {
        /**
         * 录音准备完毕播放录音
         */
        void wellPrepared();

        /**
         * 录音完成后的回调
         *
         * @param seconds
         *            录音时长
         * @param filePath
         *            录音地址
         */
        void onFinished(float seconds, String filePath);

        void startRecord();

    }


}
