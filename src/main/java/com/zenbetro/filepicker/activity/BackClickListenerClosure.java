package com.zenbetro.filepicker.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the state array {listener, view, join point} for BackClickListener. run() ignores its
 * argument and replays onClickBody (CameraActivity) or onClickAround (SimplePlayActivity) with the
 * stored state; the casts depend on the element order built in BackClickListener.
 */
public class BackClickListenerClosure extends AroundClosure {

	public BackClickListenerClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		BackClickListener listener = (BackClickListener)state[0];
		if (listener.cameraActivity != null) {
			BackClickListener.onClickBody(listener, (View)state[1], (JoinPoint)state[2]);
		} else {
			BackClickListener.onClickAround(listener, (View)state[1], (JoinPoint)state[2]);
		}
		return null;
	}
}
