/*
 * Alert dialog with a title, a message whose colour is chosen per call and a single positive
 * button. builder must run first, because it inflates the layout, finds the views and creates the
 * dialog that every setter relies on.
 */
package com.dalnoto.widght.iosdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnoto.R;
import com.dalnoto.utils.DensityUtils;

/**
 * iOS-style alert with a title, a coloured message and one button; call builder() first.
 */
public class MyAlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_pos;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * @param msgMinHeight the least height of the message area, in dp
     */
    public MyAlertDialog builder(int msgMinHeight) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        txt_title = view.findViewById(R.id.txt_title);
        txt_msg = view.findViewById(R.id.txt_msg);
        btn_pos = view.findViewById(R.id.btn_pos);
        // The minimum height is given in dp and converted to pixels.
        txt_msg.setMinHeight(DensityUtils.dp2px(context, msgMinHeight));
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The width is 85% of the display width, so a 1080 px display gives 918 px.
        view.findViewById(R.id.lLayout_bg).setLayoutParams(new FrameLayout.LayoutParams(
                (int) (windowManager.getDefaultDisplay().getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg, int colorRes) {
        txt_msg.setText(msg);
        txt_msg.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancel) {
        // Must be called after builder, because the dialog does not exist before that.
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * The listener runs first, then the dialog closes.
     */
    public MyAlertDialog setPositiveButton(String text, int colorRes, final View.OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setTextColor(context.getResources().getColor(colorRes));
        // The dialog closes after every tap, with or without a listener. The listener receives the
        // button view.
        btn_pos.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return this;
    }

    public void show() {
        // Only an Activity context that is not finishing shows the dialog. Any other context never
        // shows it.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }
}
