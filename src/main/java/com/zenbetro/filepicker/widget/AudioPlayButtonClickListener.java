/*
 * Handles clicks on AudioSimplePlayer's small play button. onClick packs the listener, the view
 * and an AspectJ join point into an AudioPlayButtonClickListenerClosure and gives it to
 * ClickFilterHook's around advice. If the advice proceeds, the closure calls onClickAround, which
 * toggles playback through the player's clickStartIcon.
 */
package com.zenbetro.filepicker.widget;

import android.view.View;

import com.dalnoto.utils.ClickFilterHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AudioPlayButtonClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;


    static {
	    // The static part describes the intercepted onClick signature once per class, and every
	    // click's join point reuses it.
	    Factory factory = new Factory("AudioSimplePlayer.java", AudioPlayButtonClickListener.class);
	    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenbetro.filepicker.widget.AudioSimplePlayer$1", "android.view.View", "v", "", "void"), 60);
    }

    final AudioSimplePlayer player;


    AudioPlayButtonClickListener(AudioSimplePlayer player) {
        super();
	    this.player=player;
    }

    static final void onClickAround(AudioPlayButtonClickListener listener, View view, JoinPoint point) {
        // This is the real click effect, and it runs only when the filter lets the closure run.
        listener.player.clickStartIcon();
    }

    public void onClick(View view){
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] state = {this, view, point};
        // ClickFilterHook decides whether the click body runs
        hook.clickFilterHook(new AudioPlayButtonClickListenerClosure(state).linkClosureAndJoinPoint(69648));
    }
}
