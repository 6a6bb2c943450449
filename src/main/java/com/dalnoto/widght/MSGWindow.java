package com.dalnoto.widght;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.dalnoto.R;

import java.io.File;

/**
 * Banner shown at the top of the current screen when a new message arrives; a tap on it runs the
 * listener set with setOnclickListener. Call init() first.
 */
public class MSGWindow {
    private Activity activity;
    private PopupWindow popupWindow;
    private View contentView;
    private ImageView iv_header;

    public MSGWindow(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.msg_window_layout, null);
        iv_header = contentView.findViewById(R.id.msg_header);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    public void setOnclickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    /**
     * Shows the sender's picture (a local file) in place of the default head.
     */
    public void showHeader(File file) {
        if (file != null && file.exists() && !activity.isFinishing()) {
            Glide.with(activity).load(file).into(iv_header);
        }
    }

    public void show() {
        if (popupWindow != null && !activity.isFinishing() && !popupWindow.isShowing()) {
            View decor = activity.getWindow().getDecorView();
            popupWindow.showAtLocation(decor, Gravity.TOP, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
