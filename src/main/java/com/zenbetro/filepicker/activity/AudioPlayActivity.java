/*
 * Plays a local audio file whose path arrives in the "file_path" intent extra, using a GSY-based
 * AudioSimplePlayer. onCreate styles the status bar, then init binds the views and starts the
 * player's play logic, then findData gives the player its source, sets the title to the file name
 * and shows a waveform cover. The lifecycle callbacks pause, resume and finally release the shared
 * GSYVideoManager player.
 */
package com.zenbetro.filepicker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenbetro.filepicker.R;
import com.zenbetro.filepicker.util.StatusBarUtil;
import com.zenbetro.filepicker.widget.AudioSimplePlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;

public class AudioPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_paly_activity);
        initStatusBar();
        // init must run before findData, because findData writes to tv_title and
        // audioSimplePlayer, which stay null until findViewById assigns them.
        init();
        findData();
    }

    public void initStatusBar() {

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // If setStatusBarDarkTheme reports failure, the status bar is colored white instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        }
    }

    private void init(){
        audioSimplePlayer =  findViewById(R.id.video_player);
        tv_back = findViewById(R.id.back);
        tv_title = findViewById(R.id.title);

        audioSimplePlayer.setIsTouchWiget(true);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private  void findData(){
        Intent intent = getIntent();
        // Without extras the player is never given a source and the title stays empty.
        if (intent.getExtras() == null) {
            return;
        }

        path = intent.getExtras().getString("file_path") ;
        File file = new File(path);
        tv_title.setText(file.getName());
        if (file.exists()){
            Log.d("test","-------------视频文件："+file.getAbsolutePath());
        }

        audioSimplePlayer.setUp("file://"+file.getAbsolutePath(), false,file.getName());
        audioSimplePlayer.startPlayLogic();


        audioSimplePlayer.loadCoverImage(R.drawable.wave,R.drawable.wave);

    }


    AudioSimplePlayer audioSimplePlayer;
    OrientationUtils orientationUtils;
    private  String path;
    private ImageView tv_back;
    private TextView tv_title;

    @Override
    protected void onPause() {
        super.onPause();
        audioSimplePlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        audioSimplePlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // GSYVideoManager is static, so its players are released here so that playback does not
        // outlive this screen.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        // The player callbacks are cleared first so that no player events reach the activity while
        // it is finishing.
        audioSimplePlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

}
