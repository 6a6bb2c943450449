/*
 * Wraps a cancelable tip dialog that shows a message, a checkbox and one action button, sized to
 * 80% of the default display's width. The constructor only keeps the context and display.
 * builder() must run next, because it inflates the layout, finds the views and creates the Dialog
 * that every setter, isChecked(), show() and dismiss() use. The setters return this, so calls can
 * be chained after builder(). show() and dismiss() act only when the context is an Activity.
 */
package com.dalnoto.widght;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoto.R;

public class TipMsgDialog {


    private Context context;
    private Dialog dialog;
    private LinearLayout layout;
    private CheckBox checkBox;
    private Display display;
    private TextView tv_ok, tv_tip;


    public TipMsgDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public TipMsgDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.tip_msg_dialog_layout, null);

        // 获取自定义Dialog布局中的控件
        layout = (LinearLayout) view.findViewById(R.id.layout);

        tv_tip = (TextView) view.findViewById(R.id.text);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        tv_ok = (TextView) view.findViewById(R.id.okbtn);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Both the back key and a touch outside close the dialog, so it can close without the OK
        // listener ever running.
        dialog.setCancelable(true);// 可用“返回键”取消
        dialog.setCanceledOnTouchOutside(true);

        // Example: a 1080-pixel-wide display gives (int)(1080 * 0.8) = 864 pixels of width, and
        // the height wraps the content.
        layout.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Reads the checkbox's current state, so call it after the user has acted, for example from
     * inside the OK listener.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * The listener is attached as given and does not close the dialog, so the caller must call
     * dismiss() itself.
     */
    public TipMsgDialog setOnClickListener(View.OnClickListener clickListener) {
        tv_ok.setOnClickListener(clickListener);
        return this;
    }

    public TipMsgDialog setMsg(String msg) {
        tv_tip.setText(msg);
        return this;
    }

    public TipMsgDialog setOKMsg(String msg) {
        tv_ok.setText(msg);
        return this;
    }

    public TipMsgDialog setCheckboxStatus(boolean isChecked) {
        checkBox.setChecked(isChecked);
        return this;
    }

    public void dismiss() {
        // Nothing is dismissed when the Activity is already finishing, or when the context is not
        // an Activity.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (context instanceof Activity) {
            dialog.show();
        }
    }

}
