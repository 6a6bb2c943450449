/*
 * Wraps a non-cancelable dialog that shows an image from a file path with a confirm and a cancel
 * button, sized to 75% of the display width. builder() must be called first, because it inflates
 * the layout, finds the views and creates the Dialog that all later setters use. The chained
 * setters then load the image through Glide and attach click handlers. The confirm handler runs
 * the caller's listener and then closes the dialog itself. The cancel listener is attached
 * unchanged, so the caller must dismiss the dialog there. show() and dismiss() act only for an
 * Activity context.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalnoto.R;

import java.io.File;

public class Tip_Dialog {
	
	private Context context;
	Dialog dialog;
	private LinearLayout lLayout_bg;
	private Display display;
	private ImageView img;
	private TextView  tv_ok,tv_cancle;
	
	

	public Tip_Dialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public Tip_Dialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.new_msg_dialog, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.layout);
		tv_ok = (TextView) view.findViewById(R.id.btn_pos);
		tv_cancle = (TextView) view.findViewById(R.id.cancle);
		img = (ImageView) view.findViewById(R.id.pic);
		

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// The back key and outside touches are both disabled, so the dialog closes only through
		// button code or dismiss().
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.75), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;

	}
	
	/**
	 * The path is wrapped in a File, and Glide loads it asynchronously into the image view for
	 * this context.
	 */
	public Tip_Dialog setImgPath(String path){
		File file = new File(path);
		Glide.with(context).load(file).into(img);
		return this;
	}

	

	public Tip_Dialog setPositiveButton(final View.OnClickListener posclicklis) {
		
		tv_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				posclicklis.onClick(v);
				dialog.dismiss();
				
			}
		});
		
		return this;
	}
	
	public Tip_Dialog setNegticeButoon(View.OnClickListener negticelick) {
		
		tv_cancle.setOnClickListener(negticelick);
		
		return this;
	}
	

	public void dismiss() {
		// 只在Activity未结束时关闭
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
