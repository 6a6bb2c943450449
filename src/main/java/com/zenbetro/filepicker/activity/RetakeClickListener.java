/*
 * Handles the retake button. Once ClickFilterHook lets the wrapped click proceed, onClickBody
 * deletes the pending photo from the MediaStore and returns CameraActivity to capture mode. It
 * clears the fields that takePic and takeVedio set, so afterwards the attach button finds no
 * photo.
 */
package com.zenbetro.filepicker.activity;

import android.view.View;

import com.dalnoto.utils.ClickFilterHook;

import org.aspectj.lang.JoinPoint;

class RetakeClickListener implements View.OnClickListener {
    final CameraActivity cameraActivity;

    @Override
    public void onClick(View v) {
        // 点击交由 ClickFilterHook 处理后再执行 onClickBody
        JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, v);
			// The state order {listener, view, join point} must match the casts in
			// RetakeClickListenerClosure.run.
			org.aspectj.lang.ProceedingJoinPoint linkClosureAndJoinPoint = new RetakeClickListenerClosure(new Object[]{ this, v, thisJoinPoint}).linkClosureAndJoinPoint(69648);
			ClickFilterHook aspectOf2 = ClickFilterHook.aspectOf();
        aspectOf2.clickFilterHook(linkClosureAndJoinPoint);
    }

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory rf = new org.aspectj.runtime.reflect.Factory("CameraActivity.java", RetakeClickListener.class);
        clickJoinPoint = rf.makeSJP("method-execution", rf.makeMethodSig("1", "onClick", "com.zenbetro.filepicker.activity.CameraActivity$8", "android.view.View", "v", "", "void"), 309);
	}
            
    RetakeClickListener(CameraActivity cameraActivity) {
        super();
        this.cameraActivity = cameraActivity;
    }

    /**
     * deletePic reads saveUri, so it must run before saveUri is cleared below.
     */
    static final void onClickBody(RetakeClickListener listener, View v ,JoinPoint thisJoinPoint) {
        listener.cameraActivity.deletePic(listener.cameraActivity.saveUri);

        listener.cameraActivity.pic_file_path = "";
        listener.cameraActivity.saveUri = null;

        // Drops the old photo before hiding the view. The bar swap below reverses the one in
        // takePic.
        listener.cameraActivity.imageView.setImageBitmap(null);
        listener.cameraActivity.imageView.setVisibility(View.INVISIBLE);

        listener.cameraActivity.bottom_attach.setVisibility(View.GONE);
        listener.cameraActivity.bottom_camera.setVisibility(View.VISIBLE);
    }
}
