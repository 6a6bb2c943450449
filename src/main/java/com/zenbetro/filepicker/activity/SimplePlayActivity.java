/*
 * Plays one local video file named by the launching intent's "file_path" extra in a
 * CustomSimpleVideoPlayer. onCreate inflates the layout, styles the status bar, binds the views in
 * init, and only then calls findData, which needs those views to set the title, load a thumbnail
 * and start playback. The lifecycle overrides pass pause and resume on to the player and release
 * all GSY players on destroy. The layout's own back view closes the activity through
 * BackClickListener, whose clicks first pass through a click filter.
 */
package com.zenbetro.filepicker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.zenbetro.filepicker.R;
import com.zenbetro.filepicker.util.StatusBarUtil;
import com.zenbetro.filepicker.widget.CustomSimpleVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;

public class SimplePlayActivity extends BaseActivity {

    OrientationUtils orientationUtils;

    CustomSimpleVideoPlayer videoPlayer;

    private ImageView tv_back;

    private TextView tv_title;

    private String path;

    private ImageView imageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_play_activity);
        initStatusBar();
        init();
        // findData must run after init because it writes to tv_title, imageView and videoPlayer.
        findData();
    }

    /**
     * 设置状态栏
     */
    public void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态使用深色文字图标风格
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格, 把状态栏颜色设为白色
            StatusBarUtil.setStatusBarColor(this, -1);
        }
    }

    private void init() {
        videoPlayer = findViewById(R.id.video_player);
        tv_back = findViewById(R.id.back);
        tv_title = findViewById(R.id.title);

        // This ImageView replaces the player's thumbnail view so findData can load the file into
        // it with Glide.
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(imageView);

        //隐藏标题
        videoPlayer.getTitleTextView().setVisibility(View.GONE);

        //隐藏返回键
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setIsTouchWiget(true);
        // The layout's own back view takes the place of the player's hidden back button.
        tv_back.setOnClickListener(new BackClickListener(this));
    }
    private void findData() {
        Intent intent = getIntent();

        // With no extras there is no path, so the method returns and the player stays empty and
        // silent.
        if (intent.getExtras() == null) {
            return;
        }

        path = intent.getExtras().getString("file_path");
        File file = new File(path);
        tv_title.setText(file.getName());
        Uri uri = FileProvider.getUriForFile(this, "com.dalnoto.file_provider", file);

        if(file.exists()){
            Log.d("test", "-------------视频文件："+ file.getAbsolutePath());
        }

        videoPlayer.setUp("file://"+file.getAbsolutePath(), false, file.getName());

        Glide.with(this).load(uri).into(imageView);

        // Playback starts at once, without the user pressing play.
        videoPlayer.startPlayLogic();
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
        // This releases playback held by the shared GSYVideoManager, not only this activity's
        // view.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        // The callback is cleared before finishing so that player callbacks no longer reach this
        // activity while it closes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }
}
