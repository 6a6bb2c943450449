/*
 * Combines a sound icon with an AudioRecordButton. Tapping the icon requests the record-audio
 * permission at run time and, once granted, toggles the record button between shown and gone. The
 * button's start and finish events are forwarded to the OnChatListener set here, and preparation
 * events are ignored.
 */
package com.dalnoto.widght.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalnoto.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class VoiceButton extends RelativeLayout {
    private RelativeLayout icon_sound ;
    AudioRecordButton audioRecordButton ;
    private OnChatListener mListener = null;
    public VoiceButton(Context context) {
        // Only the attribute constructor inflates the children, so here the fields stay null.
        super(context);
    }

    public VoiceButton(final Context context, AttributeSet attr){
        super(context, attr);
        LayoutInflater.from(context).inflate(R.layout.voice_buttton_layout,this,true);
        audioRecordButton = (AudioRecordButton)findViewById(R.id.bt_audio);
        icon_sound = (RelativeLayout)findViewById(R.id.rl_sound);
        icon_sound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap requests the permission again through AndPermission, and a denial does
                // nothing.
                AndPermission.with(context).runtime().permission("android.permission.RECORD_AUDIO")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // A visibility of 0 is View.VISIBLE, so a visible button is hidden
                                // and any other state shows it.
                                audioRecordButton.setVisibility(audioRecordButton.getVisibility() == 0 ? View.GONE : View.VISIBLE);
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                }).start();

            }
        });
        // Only startRecord and onFinished are passed on; wellPrepared has no effect.
        audioRecordButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void startRecord() {
                if(mListener!=null){
                    mListener.startRecord();
                }
            }

            @Override
            public void onFinished(float seconds, String filePath) {
                if(mListener!=null){
                    mListener.onRecordFinished(seconds,filePath);
                }
            }

            @Override
            public void wellPrepared() {

            }
        });

    }

    /**
     * Until this is set, recording events are dropped.
     */
    public void setOnChatListener(OnChatListener listener){
        mListener=listener;
    }

    public RelativeLayout getIconSuond(){
        return icon_sound;
    }
    public AudioRecordButton getAudioRecordButton(){
        return audioRecordButton;
    }
    /**
     * Receiver for the start of a recording, its finished duration and file path, and a click at a
     * position.
     */
    public interface OnChatListener{
       void  startRecord();
       void onRecordFinished(float seconds, String filePath);
       void onClick(int position);
    }
}
