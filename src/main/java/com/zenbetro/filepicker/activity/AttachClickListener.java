/*
 * Handles the attach button of CameraActivity. Each click is wrapped as an AspectJ join point plus
 * an AttachClickListenerClosure and passed to ClickFilterHook, and onClickBody runs only if that
 * closure is run. The body resolves the activity's saveUri to a filesystem path, returns that path
 * as the activity result and finishes the activity. When no photo has been saved, the click does
 * nothing.
 */
package com.zenbetro.filepicker.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.dalnoto.utils.ClickFilterHook;

import org.aspectj.lang.JoinPoint;

class AttachClickListener implements View.OnClickListener {
    final CameraActivity cameraActivity;

    @Override
    public void onClick(View v) {
        // 点击交由 ClickFilterHook 处理后再执行 onClickBody
        JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, v);
			// The state order {listener, view, join point} must match the casts in
			// AttachClickListenerClosure.run, or run fails with a ClassCastException.
			org.aspectj.lang.ProceedingJoinPoint linkClosureAndJoinPoint = new AttachClickListenerClosure(new Object[]{ this, v, thisJoinPoint}).linkClosureAndJoinPoint(69648);
			ClickFilterHook aspectOf2 = ClickFilterHook.aspectOf();
        aspectOf2.clickFilterHook(linkClosureAndJoinPoint);
    }

    /**
     * Built once when the class loads, and every click's join point reuses it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory rf = new org.aspectj.runtime.reflect.Factory("CameraActivity.java", AttachClickListener.class);
        clickJoinPoint = rf.makeSJP("method-execution", rf.makeMethodSig("1", "onClick", "com.zenbetro.filepicker.activity.CameraActivity$7", "android.view.View", "v", "", "void"), 293);
	}
            
    AttachClickListener(CameraActivity cameraActivity) {
        super();
        this.cameraActivity = cameraActivity;
    }

    /**
     * Reached only through AttachClickListenerClosure.run. saveUri is set by
     * CameraActivity.takePic after a successful capture and cleared by RetakeClickListener.
     */
    static final void onClickBody(AttachClickListener listener, View v ,JoinPoint thisJoinPoint) {
        Log.d("test", "saveUri="+(listener.cameraActivity.saveUri != null ? listener.cameraActivity.saveUri.getPath() : null));
        // With no pending photo, no result is set and the activity stays open.
        if (listener.cameraActivity.saveUri != null) {
            Log.d("test", "存入相册");
            // getRealFilePath returns null for a URI it cannot resolve, and in that case the path
            // extra is null.
            Intent result = new Intent();
            // The "path" extra is the saved file's filesystem path. Result
            // code 2012 matches the one used by saveToAlbum.
            result.putExtra("path", CameraActivity.getRealFilePath(listener.cameraActivity, listener.cameraActivity.saveUri));
            listener.cameraActivity.setResult(2012, result);

            listener.cameraActivity.finish();
        }
    }
}
