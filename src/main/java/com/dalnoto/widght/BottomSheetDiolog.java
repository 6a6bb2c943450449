/*
 * Builds a full-width dialog anchored to the bottom edge, with a title, a confirm button and a
 * cancel button. The constructor records the default display, and builder() inflates the layout,
 * finds the views, lets back press and outside touches close the dialog, and sets its position and
 * size. The setters, show() and dismiss() all depend on builder() having run first. Showing and
 * dismissing happen only for an Activity context, and dismiss() also skips an Activity that is
 * finishing.
 */
package com.dalnoto.widght;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoto.R;
import com.dalnoto.utils.StringUtils;

/**
 * 底部弹出框
 */
public class BottomSheetDiolog {
    private Context context;
    private Display display;

    private Dialog dialog;

    private LinearLayout layout;

    private TextView tv_ok;

    private TextView tv_cancle;

    private TextView tv_title;


    public BottomSheetDiolog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

    }

    public BottomSheetDiolog builder() {

        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_dialog, null);
        layout = view.findViewById(R.id.layout);
        tv_cancle = view.findViewById(R.id.cancel);
        // The confirm button is the view with id delete; setOKString and setOkClickListener both
        // act on it.
        tv_ok = view.findViewById(R.id.delete);
        tv_title = view.findViewById(R.id.title);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        //设置Dialog位置，和大小
        Window window = dialog.getWindow();
        // Bottom plus horizontal-center gravity pins the window to the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The content takes the full display width, for example 1080 px on a 1080 px display, and
        // wraps its height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(display.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);


        layout.setLayoutParams(params);
        return this;
    }

    public BottomSheetDiolog setOKString(String okString) {
        tv_ok.setText(okString);
        return this;
    }

    public BottomSheetDiolog setTitle(String title) {
        // Only a title that StringUtils.isEmpty rejects as empty is skipped; any other title makes
        // the view visible and sets its text, otherwise the view keeps the visibility its layout
        // gave it.
        if (!StringUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }


        return this;
    }

    public BottomSheetDiolog setOkClickListener(View.OnClickListener clickListener) {

        tv_ok.setOnClickListener(clickListener);
        return this;
    }

    public BottomSheetDiolog setCancelClickListener(View.OnClickListener clickListener) {
        tv_cancle.setOnClickListener(clickListener);
        return this;
    }

    public void dismiss() {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    public void show() {
        if (context instanceof Activity) {
            dialog.show();
        }
    }
}
