/*
 * Builds and shows a small cancelable tip dialog with a title, content text and a close control
 * that dismisses it. builder must run before any setter, show or dismiss, because it inflates the
 * views and creates the Dialog. The setters return this so calls can be chained.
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

public class UserTipDialog {
   private Context context;
   private Dialog dialog;
    private LinearLayout layout;
    private TextView tv_ok;
    private TextView tv_content;
    private TextView tv_title;
    private Display display;


    public UserTipDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The display is kept so builder can size the dialog from the screen width.
        display = windowManager.getDefaultDisplay();
    }

    public UserTipDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.user_tip_dialog_layout, null);

        // 获取自定义Dialog布局中的控件
        layout = (LinearLayout) view
                .findViewById(R.id.layout);
        tv_ok = (TextView) view.findViewById(R.id.close);
        tv_content = (TextView) view.findViewById(R.id.content);
        tv_title = (TextView) view.findViewById(R.id.title);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // 调整dialog背景大小
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT));
        // The content layout is sized to three quarters of the display width, for example 810
        // pixels on a 1080 pixel screen. The close listener dismisses the dialog, subject to the
        // click filter.
        tv_ok.setOnClickListener(new UserTipDialog$1(this));
        return this;
    }

    public UserTipDialog showTitle(boolean showTitle) {
        tv_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        return this;
    }


    public UserTipDialog setContent(String content) {
        tv_content.setText(content);
        return this;
    }

    public UserTipDialog setOKMsg(String name) {
        tv_ok.setText(name);
        return this;
    }

    public void dismiss() {
        // Dismissing is skipped when the context is not an Activity or the Activity is finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.dismiss();
        }
    }


    public void show() {
        // Only an Activity context shows the dialog; any other context makes show do nothing.
        if (context instanceof Activity) {
            dialog.show();
        }
    }


}
