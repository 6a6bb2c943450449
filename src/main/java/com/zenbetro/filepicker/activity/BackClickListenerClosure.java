package com.zenbetro.filepicker.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the state array {listener, view, join point} for BackClickListener. run() ignores its
 * argument and replays onClickBody with the stored state.
 */
public class BackClickListenerClosure extends AroundClosure {

	public BackClickListenerClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		BackClickListener.onClickBody((BackClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
