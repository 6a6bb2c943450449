/*
 * Wraps a two-button popup with a title, an optional subject line, an OK button and a cancel
 * button. The constructor keeps the default display, builder() inflates the layout, looks up the
 * views and sizes the content, and the chained setters then fill those views. builder() must run
 * before any setter, show() or dismiss(), because each of them uses a view or the dialog that only
 * builder() assigns.
 */
package com.dalnoto.widght;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoto.R;

/**
 * 双按钮的弹出框
 */
public class AlterDialog {
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView tv_cancel;
    private TextView tv_ok;
    private Display display;
    private Context context;
    private TextView tv_title;
    private TextView subject;

    public AlterDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public AlterDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.my_custom_alter_dialog, null);

        tv_cancel =  view.findViewById(R.id.cancel);

        tv_ok =  view.findViewById(R.id.ok);

        lLayout_bg = (LinearLayout) view.findViewById(R.id.layout);

        tv_title = view.findViewById(R.id.title);
        subject = view.findViewById(R.id.subject);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 定义Dialog布局和参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
        // The width is 75% of the display width, truncated to int, so a 1080 px display gives 810
        // px; the height wraps the content.
        lLayout_bg.setLayoutParams(params);
        return this;
    }


    public AlterDialog setTile(String tle){
       tv_title.setText(tle);
        return this;
    }

    public AlterDialog setSuerText(String str){
        tv_ok.setText(str);
        return this;
    }

    public AlterDialog setNegText(String str){
        tv_cancel.setText(str);
        return this;
    }

    public AlterDialog setSubject(String msg){
        // The subject view is switched to VISIBLE before its text is set, so calling this setter
        // shows it even for an empty string.
        subject.setVisibility(View.VISIBLE);
        subject.setText(msg);
        return this;
    }

    /**
     * 设置取消按钮的点击事件
     */
    public AlterDialog setCancelOnclickListener(View.OnClickListener cancelOnclickListener) {
        tv_cancel.setOnClickListener(cancelOnclickListener);
        return this;
    }

    /**
     * 设置确定按钮的点击事件
     */
    public AlterDialog setOkOnclickListener(View.OnClickListener cancelOnclickListener) {
        tv_ok.setOnClickListener(cancelOnclickListener);
        return this;
    }


    public void show() {
        // With a non-Activity context the call does nothing, so no dialog appears.
        if (context instanceof Activity) {
            dialog.show();
        }

    }

    public void dismiss() {
        if(context instanceof Activity){
            // Dismissing is skipped while the Activity is finishing, and non-Activity contexts
            // never dismiss here.
            if(!((Activity) context).isFinishing()){
                dialog.dismiss();
            }
        }

    }
}
