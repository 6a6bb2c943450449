/*
 * Handles the switch-camera button. Once ClickFilterHook lets the wrapped click proceed,
 * onClickBody flips CameraActivity.lensFacing between back and front. It then rebinds all camera
 * use cases, which builds a new selector from that value.
 */
package com.zenbetro.filepicker.activity;

import android.view.View;

import androidx.camera.core.CameraSelector;

import com.dalnoto.utils.ClickFilterHook;

import org.aspectj.lang.JoinPoint;

class SwitchCameraClickListener implements View.OnClickListener {
    final CameraActivity cameraActivity;

    @Override
    public void onClick(View v) {
        // 点击交由 ClickFilterHook 处理后再执行 onClickBody
        JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, v);
			// The state order {listener, view, join point} must match the casts in
			// SwitchCameraClickListenerClosure.run.
			org.aspectj.lang.ProceedingJoinPoint linkClosureAndJoinPoint = new SwitchCameraClickListenerClosure(new Object[]{ this, v, thisJoinPoint}).linkClosureAndJoinPoint(69648);
			ClickFilterHook aspectOf2 = ClickFilterHook.aspectOf();
        aspectOf2.clickFilterHook(linkClosureAndJoinPoint);
    }

    /**
     * Built once at class load and reused for every click's join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory rf = new org.aspectj.runtime.reflect.Factory("CameraActivity.java", SwitchCameraClickListener.class);
        clickJoinPoint = rf.makeSJP("method-execution", rf.makeMethodSig("1", "onClick", "com.zenbetro.filepicker.activity.CameraActivity$6", "android.view.View", "v", "", "void"), 282);
	}
            
    SwitchCameraClickListener(CameraActivity cameraActivity) {
        super();
        this.cameraActivity = cameraActivity;
    }

    static final void onClickBody(SwitchCameraClickListener listener, View v ,JoinPoint thisJoinPoint) {
        //切换
        if (listener.cameraActivity.lensFacing == CameraSelector.LENS_FACING_BACK) {
            listener.cameraActivity.lensFacing = CameraSelector.LENS_FACING_FRONT;
        } else {
            listener.cameraActivity.lensFacing = CameraSelector.LENS_FACING_BACK;
        }

        // The change takes effect only here, because lensFacing is read when bindCameraUseCases
        // builds the selector.
        listener.cameraActivity.bindCameraUseCases();
    }
}
