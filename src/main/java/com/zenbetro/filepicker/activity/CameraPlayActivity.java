/*
 * Plays back a video whose path arrives in the "file_path" extra and lets the user attach it. The
 * player gets a file URL, while the thumbnail is loaded by Glide through a FileProvider content
 * URI. The attach button runs saveToAlbum, which has the media scanner index the file. Once the
 * scan completes, it closes CameraActivity through AppManager, posts a sticky "video_notify"
 * Message carrying the scanned path on EventBus, and finishes itself. Because the event is sticky,
 * a subscriber that registers later still receives it. Pausing, resuming and release follow the
 * same pattern as the audio screen.
 */
package com.zenbetro.filepicker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.zenbetro.filepicker.R;
import com.zenbetro.filepicker.event.Message;
import com.zenbetro.filepicker.util.AppManager;
import com.zenbetro.filepicker.util.FileUtils;
import com.zenbetro.filepicker.util.StatusBarUtil;
import com.zenbetro.filepicker.widget.CustomSimpleVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CameraPlayActivity extends BaseActivity {



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_play);
        initStatusBar();
        init();
        findData();
    }

    public void initStatusBar() {

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        }
    }

    private void init(){
        videoPlayer =  findViewById(R.id.video_player);
        tv_attach = findViewById(R.id.attach);
        tv_back = findViewById(R.id.back);

        // The thumbnail view is created in code and handed to the player here, because findData
        // later loads into imageView and needs it to exist.
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(imageView);
        // The player's own title and back button are hidden, since the layout's back view handles
        // finishing.
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer
                .setIsTouchWiget(true);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveToAlbum(saveUri);
            }
        });

    }

    private  void findData(){
        Intent intent = getIntent();
        if (intent.getExtras() == null) {
            return;
        }
        path = intent.getExtras().getString("file_path") ;
        File file = new File(path);
        // Glide loads from this content URI under the given FileProvider authority, whereas the
        // player below is given a plain file URL.
        Uri uri = FileProvider.getUriForFile(this,"com.dalnoto.file_provider",file);
        saveUri = Uri.fromFile(file);
        if (file.exists()){
            Log.d("test","-------------视频文件："+file.getAbsolutePath());
        }

        videoPlayer.setUp("file://"+file.getAbsolutePath(), false,file.getName());
        videoPlayer.startPlayLogic();
        // Glide fills the thumbnail view that init gave the player, from the content URI.
        Glide.with(this).load(uri).into(imageView);
    }


    CustomSimpleVideoPlayer videoPlayer;
    private ImageView imageView;
    OrientationUtils orientationUtils;
    private  String path;
    Uri saveUri;
    private TextView tv_attach;
    private ImageView tv_back;

    /**
     * Below API 24 the legacy new-picture broadcast is also sent; every version then asks
     * MediaScannerConnection to scan the file.
     */
    public void saveToAlbum(Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            sendBroadcast(new Intent(Camera.ACTION_NEW_PICTURE, uri));
        }

        // The MIME type comes from FileUtils for the same path, and its array lines up with the
        // one-element path array.
        String mimeType = FileUtils.getMimeType(path);
        MediaScannerConnection.scanFile(this,
                new String[] {
                        path
                }, new String[] {mimeType}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                        // Steps in order: close the camera screen, post the result, then finish
                        // this screen. Here path is the scanned path from the callback, not the
                        // field.
                        AppManager.getAppManager().finishActivity(CameraActivity.class);
                        // A sticky post stays on the bus, so a subscriber that registers after
                        // this screen closes still gets the path.
                        EventBus.getDefault().postSticky(new Message("video_notify", path));
                        finish();


                    }

                });
    }
    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static manager's players are released so that the video stops when this screen is
        // destroyed.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        // The callbacks are detached before the default back handling finishes the activity.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

}
