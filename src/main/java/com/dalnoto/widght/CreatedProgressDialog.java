/*
 * Shows a bottom-anchored dialog with a progress bar, a percent label, an action name and a stop
 * button that can be swapped for a finish icon. Builder() inflates the layout and lets ButterKnife
 * fill the annotated fields and hook cancel() and finish() to the stop and finish views. It must
 * run before any other method touches the views. show(), dissmiss() and setProgress() post their
 * work to the Activity's UI thread, so callers may use them from worker threads. Both click
 * handlers notify the one OnNegetiveButtonClicklistener and then dismiss.
 */
package com.dalnoto.widght;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.R;
import com.dalnoto.utils.DensityUtils;
import com.dalnoto.utils.TLog;

/**
 * 带进度条的底部弹出框
 */

public class CreatedProgressDialog {

    private Activity mContext;
    private View mRootDialog;
    /**
     * These fields are not private because ButterKnife assigns them from generated code; they stay
     * null until Builder() binds them.
     */
    @BindView(R.id.progress_num)
    TextView tv_progress;
    @BindView(R.id.action)
    TextView tv_action_name;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.finish)
    ImageView iv_finish;
    @BindView(R.id.tv_stop)
    TextView tv_stop;

    private Dialog dialog;
    private OnNegetiveButtonClicklistener clicklistener;


    public CreatedProgressDialog(Activity mContext, OnNegetiveButtonClicklistener clicklistener) {
        this.mContext = mContext;
        this.clicklistener = clicklistener;


    }



    public CreatedProgressDialog Builder() {
        // 获取Dialog布局
        mRootDialog = LayoutInflater.from(mContext).inflate(R.layout.created_progress_dialog, null);
        ButterKnife.bind(this, mRootDialog);
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(mRootDialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtils.SCREEN_WIDTH(mContext);
        dialogWindow.setAttributes(lp);
        // This later call overrides the earlier setCanceledOnTouchOutside(true), so outside
        // touches do not close the dialog, while back press still can.
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }

    @OnClick(R.id.tv_stop)
    public void cancel(){
        clicklistener.onClick();
        dissmiss();
    }

    @OnClick(R.id.finish)
    public void finish(){
        clicklistener.onClick();
        dissmiss();
    }


    public void show() {
        // The isShowing check runs on the calling thread before posting. Each show resets the
        // dialog so the stop button is visible and the finish icon is hidden.
        if(dialog!=null && !dialog.isShowing()){
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   showFinishBtn(false);
                    TLog.e("-------展示dialog:"+Thread.currentThread());
                    dialog.show();
                }
            });
        }


    }

    public void setButtonString(String text){
        tv_stop.setText(text);
    }

    public void dissmiss(){


        if(dialog!=null){
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isShowing is checked again on the UI thread, so a dismiss that was queued
                    // before the dialog appeared, or queued twice, returns without dismissing.
                    if(!dialog.isShowing()){
                        return;
                    }
                    TLog.e("--------对话框消失-----");
                    dialog.dismiss();
                }
            });
        }


    }



    public interface OnNegetiveButtonClicklistener{
        void onClick();

    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTv_progress() {
        return tv_progress;
    }

    public void setActionName(String content){
        tv_action_name.setText(content);
    }

    public void showFinishBtn(boolean show){
        if(show){
            tv_stop.setVisibility(View.GONE);
            iv_finish.setVisibility(View.VISIBLE);
        }else{
            tv_stop.setVisibility(View.VISIBLE);
            iv_finish.setVisibility(View.GONE);
        }
    }


    /**
     * The same int drives the bar and the label, so 42 gives a bar value of 42 and the text "42%";
     * this code does not clamp the value.
     */
    public void setProgress(int progress) {

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
                tv_progress.setText(progress + "%");
                TLog.d("当前进度："+progress);
            }
        });



    }


}
