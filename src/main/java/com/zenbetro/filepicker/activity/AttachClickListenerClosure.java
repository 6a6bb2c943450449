/*
 * Closure that replays the attach click: run ignores its argument and calls
 * AttachClickListener.onClickBody with the stored listener, view and join point.
 */
package com.zenbetro.filepicker.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AttachClickListenerClosure extends AroundClosure {

	public AttachClickListenerClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		AttachClickListener.onClickBody((AttachClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
