/*
 * Handles the thumbnail button of CameraActivity. The click is wrapped as an AspectJ join point
 * plus PicClickListenerClosure and passed to ClickFilterHook. onClickBody, which only finishes the
 * activity, runs only if that closure is run.
 */
package com.zenbetro.filepicker.activity;

import android.view.View;

import com.dalnoto.utils.ClickFilterHook;

import org.aspectj.lang.JoinPoint;

class PicClickListener implements View.OnClickListener {
    final CameraActivity cameraActivity;

    public void onClick(View v) {
        // 点击交由 ClickFilterHook 处理后再执行 onClickBody
        JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, v);
			// The state order {listener, view, join point} must match the casts in
			// PicClickListenerClosure.run.
			org.aspectj.lang.ProceedingJoinPoint linkClosureAndJoinPoint = new PicClickListenerClosure(new Object[]{ this, v, thisJoinPoint}).linkClosureAndJoinPoint(69648);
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
        org.aspectj.runtime.reflect.Factory rf = new org.aspectj.runtime.reflect.Factory("CameraActivity.java", PicClickListener.class);
        clickJoinPoint = rf.makeSJP("method-execution", rf.makeMethodSig("1", "onClick", "com.zenbetro.filepicker.activity.CameraActivity$3", "android.view.View", "v", "", "void"), 159);
	}
            
    PicClickListener(CameraActivity cameraActivity) {
        super();
        this.cameraActivity = cameraActivity;
    }

    static final void onClickBody(PicClickListener listener, View v ,JoinPoint thisJoinPoint) {
        listener.cameraActivity.finish();
    }
}
