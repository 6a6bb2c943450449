/*
 * Shows a GIF whose file path arrives in the "gifPath" intent extra, optionally hiding the save
 * button when "showSave" is false, and saves that file to the album on request. The decoded
 * drawable is kept in a field so onDestroy can release it.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.R;
import com.dalnoto.seal.UniCodeUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifViewActivity extends BaseActivity {
    @BindView(R.id.gif)GifImageView gifImageView;
    @BindView(R.id.down) ImageView iv_save;
    private boolean showSave = true;
    private String picPath = "";
    private GifDrawable gifDrawable = null;
    @Override
    protected int getContentResId() {
        return R.layout.gifview_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
        Intent intent = getIntent();
        showSave = intent.getBooleanExtra("showSave",true);
        picPath = intent.getStringExtra("gifPath");
        if(!StringUtils.isEmpty(picPath)) {
            try {
                // A decode failure is only printed, leaving gifDrawable null and the view empty.
                gifDrawable = new pl.droidsonroids.gif.GifDrawable(picPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (gifDrawable != null) {
                gifImageView.setImageDrawable(gifDrawable);
            }
            // The save button is hidden only when a path was given; with an empty path it stays
            // visible.
            if (!showSave) {
                iv_save.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The drawable is detached before it is recycled so the view is left holding nothing
        // recycled.
        gifImageView.setImageDrawable(null);
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
    }

    @OnClick(R.id.down) public void saveImg(){
        TLog.d("---------当前选中的图片路径："+picPath);
        UniCodeUtils.saveToAlbum(picPath,this);
    }
}
