/*
 * Shows a dialog that mirrors recording state through an elapsed time, a level image, a cancel
 * image and a tip text. recording, wantToCancel and tooShort each build the dialog when it is not
 * showing, then switch which parts are visible. setRecordTime and updateVoiceLevel change content
 * only while the dialog shows. dimissDialog dismisses it and drops the reference, so the next
 * state call inflates a fresh dialog and rebinds the widget fields.
 */
package com.dalnoto.widght.voice;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoto.R;
import com.dalnoto.utils.TLog;

public class SoundDialogManager {
    private Dialog mDialog;
    private Context mContext = null;

    private TextView tv_record_time = null;
    private ImageView iv_record = null;
    private ImageView iv_record_level = null;
    private ImageView iv_record_cancle = null;
    private TextView tv_record_tip = null;
    /**
     * Last value given to setRecordTime, kept even when no dialog is shown.
     */
    private int mCurRecordTime = 60;

    public SoundDialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_audio_manager, null);
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);// 设置风格
        mDialog.setContentView(view);
        // Neither back nor an outside touch closes it; only dimissDialog does.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // Window attributes are applied after show, placing the dialog near the top, centred and
        // pushed 500 px down.
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.y = 500;
        lp.x = 0;
        window.setAttributes(lp);
        // The widget fields always point at the latest inflated view and are replaced with each
        // new dialog.
        tv_record_time = (TextView) view.findViewById(R.id.tv_record_time);
        iv_record = (ImageView) view.findViewById(R.id.iv_record);
        iv_record_level = (ImageView) view.findViewById(R.id.iv_record_level);
        iv_record_cancle = (ImageView) view.findViewById(R.id.iv_record_cancle);
        tv_record_tip = (TextView) view.findViewById(R.id.tv_record_tip);
    }

    public void setRecordTime(int curRecordTime) {
        mCurRecordTime = curRecordTime;
        if (mDialog != null && mDialog.isShowing()) {
            if (tv_record_time != null) {
                // The number is followed by a double-quote mark, so 12 shows as 12 with that mark
                // after it.
                tv_record_time.setText(mCurRecordTime + "\"");
            }
        }
    }

    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            TLog.d("---------展示录音");
            mDialog.show();
        } else {
            showRecordingDialog();
        }
        // Checked again because showRecordingDialog may have just created the dialog.
        if (mDialog != null && mDialog.isShowing()) {
            tv_record_time.setVisibility(View.VISIBLE);
            iv_record.setVisibility(View.VISIBLE);
            iv_record_level.setVisibility(View.VISIBLE);
            iv_record_cancle.setVisibility(View.GONE);
            tv_record_tip.setVisibility(View.VISIBLE);
            tv_record_tip.setText("上滑取消");
        }
    }

    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.show();
            TLog.d("---------展示取消录音");
        } else {
            showRecordingDialog();
        }
        if (mDialog != null && mDialog.isShowing()) {
            tv_record_time.setVisibility(View.VISIBLE);
            iv_record.setVisibility(View.GONE);
            iv_record_level.setVisibility(View.GONE);
            iv_record_cancle.setVisibility(View.VISIBLE);
            tv_record_tip.setVisibility(View.VISIBLE);
            tv_record_tip.setText("松开取消");
        }
    }

    public void tooShort() {
        if (mDialog == null || !mDialog.isShowing()) {
            showRecordingDialog();
        }
        tv_record_time.setVisibility(View.GONE);
        iv_record.setVisibility(View.VISIBLE);
        iv_record_level.setVisibility(View.VISIBLE);
        iv_record_cancle.setVisibility(View.GONE);
        tv_record_tip.setVisibility(View.VISIBLE);
        tv_record_tip.setText("录音时间太短");
    }

    public void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Cleared so the next state call inflates a new dialog instead of reusing this one.
            mDialog = null;
        }
    }

    public void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {
            // Looks up a drawable by a name built from level at run time, so level 3 looks for
            // pic_audio_play_lv3; an unknown name yields 0 and the image is left unchanged.
            int resId = mContext.getResources().getIdentifier("pic_audio_play_lv" + level, "drawable", "com.dalnoto");
            if (resId != 0 && iv_record_level != null) {
                iv_record_level.setImageResource(resId);
            }
        }
    }
}
