/*
 * Shows a modal dialog that cannot be cancelled, with a spinning view and a text line. The caller
 * passes a Context, calls builder() to inflate the layout, create the animator and build the
 * Dialog, then pairs show() with dismiss(). show() starts the endless rotation only when the
 * Context is a live Activity, and dismiss() cancels the rotation along with the dialog.
 */
package com.dalnoto.widght.iosdialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.dalnoto.R;
import com.dalnoto.utils.TLog;

public class LoadingDialog {
    private Context mContext;
    private Dialog dialog;
    private View mRootDialog;
    private View mLoadingFlower;
    private ObjectAnimator anim;
    private TextView textView;

    public LoadingDialog(Context context) {
        this.mContext = context;
    }

    public LoadingDialog builder() {
        // 获取Dialog布局
        mRootDialog = LayoutInflater.from(mContext).inflate(R.layout.loading_dialog, null);
        // mRootDialog must be inflated first, because initViews looks up its children.
        initViews();

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.LoadingDialogStyle);
        dialog.setContentView(mRootDialog);
        // The back button and taps outside cannot close it, so only dismiss() can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }

    @SuppressLint("WrongConstant")
    private void initViews() {
        mLoadingFlower = mRootDialog.findViewById(R.id.loading_flower);
        textView = (TextView) mRootDialog.findViewById(R.id.text);
        // One full turn every 1200 ms, repeated without end at constant speed.
        anim = ObjectAnimator.ofFloat(mLoadingFlower, "rotation", 0, 360);
        anim.setDuration(1200);
        anim.setRepeatMode(ValueAnimator.INFINITE);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
    }

    public void show() {
        // Does nothing if builder() was not called or the Context is not a live Activity.
        if (dialog != null && mContext instanceof Activity && !((Activity) mContext).isDestroyed()) {
            startRotate();
            dialog.show();
            TLog.e("------------展示dialog");
        }
    }


    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    private void startRotate() {
        if (mLoadingFlower != null && anim != null) {
            anim.start();
        }
    }

    private void stopRotate() {
        if (mLoadingFlower != null && anim != null) {
            anim.cancel();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            stopRotate();
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        // The other methods check dialog for null but this one does not, so builder() must run
        // first.
        return dialog.isShowing();
    }
}
