package com.zenbetro.filepicker.activity;

import android.view.View;

import com.dalnoto.utils.ClickFilterHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back button handler of CameraActivity or SimplePlayActivity. Each click passes through
 * ClickFilterHook, which decides whether onClickBody (CameraActivity) or onClickAround
 * (SimplePlayActivity) runs.
 */
class BackClickListener implements View.OnClickListener {
    final CameraActivity cameraActivity;
    final SimplePlayActivity activity;

    @Override
    public void onClick(View v) {
        if (cameraActivity == null) {
            onClickSimplePlay(v);
            return;
        }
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
        this.activity = null;
    }

    private static JoinPoint.StaticPart ajc$tjp_0;


    static {
	    // The static part describes the intercepted onClick signature once per class, and every
	    // click's join point reuses it.
	    Factory factory = new Factory("SimplePlayActivity.java", BackClickListener.class);
	    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenbetro.filepicker.activity.SimplePlayActivity$1", "android.view.View", "v", "", "void"), 94);
    }

    BackClickListener(SimplePlayActivity activity) { super();
	    this.activity = activity;
	    this.cameraActivity = null;
	}

    static final void onClickAround(BackClickListener listener, View view, JoinPoint point) {
        // This is the actual click effect, and it runs only when the filter lets the closure run.
        listener.activity.finish();
    }

    private void onClickSimplePlay(View view){
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] state = {this, view, point};
        // ClickFilterHook decides whether the click body runs
        hook.clickFilterHook(new BackClickListenerClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(BackClickListener listener, View v ,JoinPoint thisJoinPoint) {
        // Leaves without setting a result.
        listener.cameraActivity.finish();
    }
}
