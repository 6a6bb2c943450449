package com.zenbetro.filepicker.activity;

import android.view.View;

import com.dalnoto.utils.ClickFilterHook;

import org.aspectj.lang.JoinPoint;

/**
 * Back button handler. Each click passes through ClickFilterHook, which decides whether
 * onClickBody runs.
 */
class BackClickListener implements View.OnClickListener {
    final CameraActivity cameraActivity;

    @Override
    public void onClick(View v) {
        // 点击交由 ClickFilterHook 处理后再执行 onClickBody
        JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, v);
			// The closure holds the listener, view and join point so that the hook can proceed
			// into onClickBody later.
			org.aspectj.lang.ProceedingJoinPoint linkClosureAndJoinPoint = new BackClickListenerClosure(new Object[]{ this, v, thisJoinPoint}).linkClosureAndJoinPoint(69648);
			ClickFilterHook aspectOf2 = ClickFilterHook.aspectOf();
        aspectOf2.clickFilterHook(linkClosureAndJoinPoint);
    }

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory rf = new org.aspectj.runtime.reflect.Factory("CameraActivity.java", BackClickListener.class);
        // Built once when the class loads, so every click reuses the same static signature.
        clickJoinPoint = rf.makeSJP("method-execution", rf.makeMethodSig("1", "onClick", "com.zenbetro.filepicker.activity.CameraActivity$2", "android.view.View", "v", "", "void"), 153);
	}
            
    BackClickListener(CameraActivity cameraActivity) {
        super();
        this.cameraActivity = cameraActivity;
    }

    static final void onClickBody(BackClickListener listener, View v ,JoinPoint thisJoinPoint) {
        // Leaves without setting a result.
        listener.cameraActivity.finish();
    }
}
