/*
 * Handles clicks on SimplePlayActivity's back view. onClick packs the listener, the view and an
 * AspectJ join point into a BackClickListenerClosure and passes it to ClickFilterHook's around
 * advice. If the advice proceeds, the closure calls onClickAround, which finishes the activity.
 */
package com.zenbetro.filepicker.activity;

import android.view.View;

import com.dalnoto.utils.ClickFilterHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;


    static {
	    // The static part describes the intercepted onClick signature once per class, and every
	    // click's join point reuses it.
	    Factory factory = new Factory("SimplePlayActivity.java", BackClickListener.class);
	    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenbetro.filepicker.activity.SimplePlayActivity$1", "android.view.View", "v", "", "void"), 94);
    }

    final SimplePlayActivity activity;

    BackClickListener(SimplePlayActivity activity) { super();
	    this.activity = activity;
	}

    static final void onClickAround(BackClickListener listener, View view, JoinPoint point) {
        // This is the actual click effect, and it runs only when the filter lets the closure run.
        listener.activity.finish();
    }

    public void onClick(View view){
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] state = {this, view, point};
        // ClickFilterHook decides whether the click body runs
        hook.clickFilterHook(new BackClickListenerClosure(state).linkClosureAndJoinPoint(69648));
    }
}
