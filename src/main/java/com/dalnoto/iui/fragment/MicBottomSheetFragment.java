/*
 * Shows a bottom sheet in which the user records a voice clip, plays it back, discards it or hands
 * its path to a registered listener. onCreateView binds the views and calls initMicLayoutView,
 * which sets the recorder callback and every click handler. onActivityCreated then builds the
 * AudioSensorBinder that playback uses. All handlers share mfilePath: the recorder's onFinished
 * sets it, redo deletes the file and empties it, playback reads it, and attach passes it on.
 * Player resources are released through GSYVideoManager when playback completes, on redo and when
 * the view is destroyed, and the player pauses and resumes with the fragment.
 */
package com.dalnoto.iui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnoto.R;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.voice.AudioRecordButton;
import com.dalnoto.widght.voice.MicRecordView;
import com.zenbetro.filepicker.AudioSensorBinder;
import com.zenbetro.filepicker.widget.CustomVoicePlayer;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;

public class MicBottomSheetFragment extends BaseBottomSheetFragment {
    @BindView(R.id.mic_record_view)
    MicRecordView micRecordView;
    @BindView(R.id.attachLayout)
    RelativeLayout attachLayout;
    @BindView(R.id.close_mic)
    ImageView mic_close;
    @BindView(R.id.redo)
    TextView tv_redo;
    @BindView(R.id.attach)
    TextView tv_attach;
    @BindView(R.id.time_count)
    TextView tv_time_count;
    @BindView(R.id.voiceLayout)
    LinearLayout voiceLayout;
    @BindView(R.id.voice_player)
    CustomVoicePlayer customVoicePlayer;

    /**
     * Must be set with setRecordAttachedListener before the attach button is pressed, because the
     * attach handler calls it directly.
     */
    onRecordFileAttachedListener listener;
    /**
     * Path of the current recording; it is empty until onFinished runs and is emptied again by
     * redo.
     */
    String mfilePath = "";
    /**
     * Passed to micRecordView only once, in initMicLayoutView, so setCount changes the recorder
     * only if it is called before onCreateView.
     */
    private int count = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_mic_layout,
                container, false);
        // Binding has to happen before initMicLayoutView, which uses the bound views.
        ButterKnife.bind(this, view);
        initMicLayoutView();
        //语音播放完成监听
        customVoicePlayer.setOnPlayCompleteListener(new CustomVoicePlayer.OnPlayCompleteListener() {
            @Override
            public void oncomplete() {
                //播放结束
                voiceLayout.setVisibility(View.VISIBLE);
                customVoicePlayer.setVisibility(View.GONE);
                GSYVideoManager.releaseAllVideos();
            }
        });


        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getContext() != null) {
            // The cast requires the hosting context to be an AppCompatActivity; when getContext()
            // is null the binder stays null and playback runs without it.
            audioSensorBinder = new AudioSensorBinder((AppCompatActivity) getContext());
        }

    }

    AudioSensorBinder audioSensorBinder;

    @Override
    public void onStart() {
        super.onStart();

    }


    private void initMicLayoutView() {
        micRecordView.setCount(count);
        micRecordView.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {

            @Override
            public void startRecord() {
                TLog.d("----------开始录音");
            }

            @Override
            public void wellPrepared() {
                TLog.d("----------准备录音");
            }

            // Switches from recording to review: hides the recorder and close button, then shows
            // the attach and redo row with the duration. Seconds are truncated to an int first, so
            // 12.7 is formatted as 12.
            @Override
            public void onFinished(float seconds, String filePath) {
                TLog.d("----------结束录音：" + filePath + "   录音时长：" + seconds);
                mic_close.setVisibility(View.GONE);
                attachLayout.setVisibility(View.VISIBLE);
                micRecordView.setVisibility(View.GONE);
                tv_time_count.setText(micRecordView.formatTime((int) seconds) + "");

                mfilePath = filePath;
                TLog.d("----------------录音显示时长：" + micRecordView.formatTime((int) seconds));
            }
        });
        //重录
        tv_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old file is deleted before the path is cleared, because once mfilePath is
                // emptied nothing refers to that file any more.
                FileUtils.deleteFile(mfilePath);
                micRecordView.setVisibility(View.VISIBLE);
                mic_close.setVisibility(View.VISIBLE);
                attachLayout.setVisibility(View.GONE);
                tv_time_count.setText("");
                mfilePath = "";
                voiceLayout.setVisibility(View.VISIBLE);
                customVoicePlayer.setVisibility(View.GONE);
                // Stops any playback of the clip that was just discarded.
                GSYVideoManager.releaseAllVideos();
            }
        });
        //确定
        tv_attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the current path, then hides the sheet through its behavior when one
                // exists and dismisses the dialog in either case.
                listener.onRecordFileAttached(mfilePath);
                if (getBehavior() != null) {
                    getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                dismiss();
            }
        });
        //关闭
        mic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here dismiss runs only inside the null check, so with no behavior a tap on close
                // leaves the sheet open.
                if (getBehavior() != null) {
                    getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                    dismiss();
                }
            }
        });
        //语音条播放
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceLayout.setVisibility(View.GONE);
                customVoicePlayer.setVisibility(View.VISIBLE);
                // The player receives a file URI built from the recording's absolute path, with
                // the file name as its title.
                File file = new File(mfilePath);
                customVoicePlayer.setUp("file://" + file.getAbsolutePath(), false, file.getName());
                // Gives the sensor binder this player's audio and media managers; this step is
                // skipped when no binder was created.
                if (audioSensorBinder != null) {
                    audioSensorBinder.setAudioManager(customVoicePlayer.getAudioManger());
                    audioSensorBinder.setMediaManager(customVoicePlayer.getGSYVideoManager());
                }
                customVoicePlayer.startPlayLogic();

            }
        });
    }

    public void setCount(int count) {
        this.count = count;
        TLog.d("----------文件个数：" + count);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases player resources so playback cannot outlive the view.
        GSYVideoManager.releaseAllVideos();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the player with the fragment; onPause pauses it in turn.
        customVoicePlayer.onVideoResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        customVoicePlayer.onVideoPause();
    }

    /**
     * Callback through which the host receives the path of the recording when the user attaches
     * it.
     */
    public interface onRecordFileAttachedListener {
        void onRecordFileAttached(String filePath);
    }

    public void setRecordAttachedListener(onRecordFileAttachedListener listener) {
        this.listener = listener;
    }
}
