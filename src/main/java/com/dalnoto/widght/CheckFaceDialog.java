/*
 * Shows the result of a face check with an icon, a message and one or two buttons. builder()
 * inflates the layout, blocks back press and outside touches from closing the dialog, and sets its
 * width from the screen orientation. show(isSuccess, listener) then calls setLayout to switch the
 * icon, text color and buttons to the success or failure arrangement, wires the buttons to the
 * FaceRecognitionListener, and shows the dialog. Each button click reports to the listener first
 * and then dismisses. builder() must run before show().
 */
package com.dalnoto.widght;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoto.R;

public class CheckFaceDialog {



        private Context context;

        private Display display;



        private ImageView icon;

        private TextView txt_msg;

        private Button btn_neg;

        private Button btn_pos;

        private ImageView img_line;

        private LinearLayout lLayout_bg;
        /**
         * The click handlers built in setLayout dismiss through this field.
         */
        Dialog dialog;



        public CheckFaceDialog(Context context) {
            this.context = context;
            WindowManager windowManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public CheckFaceDialog builder() {

            // 获取自定义Dialog布局
            View view = LayoutInflater.from(context).inflate(R.layout.view_checkface_dialog, null);


            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

            icon = (ImageView) view.findViewById(R.id.icon);

            txt_msg = (TextView) view.findViewById(R.id.txt_msg);

            btn_neg = (Button) view.findViewById(R.id.btn_neg);

            btn_pos = (Button) view.findViewById(R.id.btn_pos);

            img_line = (ImageView) view.findViewById(R.id.img_line);

            dialog = new Dialog(context,R.style.AlertDialogStyle);
            dialog.setContentView(view);
            // With cancel and outside touch both off, the user closes the dialog by pressing one
            // of its buttons, which is what reports a choice to the listener.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);


            // Landscape uses 40% of the display width (2000 px gives 800) and portrait 85% (1080
            // px gives 918); any other orientation value leaves the layout's own parameters in
            // place.
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.4), FrameLayout.LayoutParams.WRAP_CONTENT);
                lLayout_bg.setLayoutParams(params);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
                lLayout_bg.setLayoutParams(params);
            }


            return this;
        }



        /**
         * 设置按钮的背景和点击事件
         */
        private void setLayout(boolean isSuccess, final FaceRecognitionListener listener) {

            // Success shows a single OK button with the single-button background and hides the
            // negative button and the divider line; its click calls success() and then dismisses.
            if (isSuccess) {
                icon.setImageResource(R.drawable.face_success);
                txt_msg.setTextColor(Color.parseColor("#10D00F"));
                btn_neg.setVisibility(View.GONE);
                img_line.setVisibility(View.GONE);
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos.setText(context.getResources().getString(R.string.ok));
                btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
                btn_pos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.success();
                        dialog.dismiss();
                    }
                });



            } else {
                // Failure shows both buttons separated by the divider, with retry on the right
                // button and back on the left; retry() or cancel() is called before the dismiss.
                icon.setImageResource(R.drawable.face_failed);
                txt_msg.setTextColor(Color.parseColor("#FB3840"));
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);

                btn_neg.setVisibility(View.VISIBLE);
                btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);

                img_line.setVisibility(View.VISIBLE);

                btn_pos.setText(context.getResources().getString(R.string.retry));
                btn_neg.setText(context.getResources().getString(R.string.back));
                btn_pos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.retry();
                        dialog.dismiss();
                    }
                });

                btn_neg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listener.cancel();
                        dialog.dismiss();

                    }
                });
            }



        }



        /**
         * setLayout runs inside the Activity check, so a non-Activity context neither rearranges
         * nor shows the dialog. The listener is called without a null check, so it must be
         * non-null.
         */
        public void show(boolean isSuccess,final FaceRecognitionListener listener) {
            if (context instanceof Activity) {
                setLayout(isSuccess,listener);
                dialog.show();
            }
        }

    /**
     * Each callback maps to one button: success() to OK, retry() to retry and cancel() to back.
     */
    public interface FaceRecognitionListener {

        void success();
        void retry();
        void cancel();
    }
}
