/*
 * Holds the state array {listener, view, join point} so ClickFilterHook can later run
 * AudioPlayButtonClickListener's click body through run.
 */
package com.zenbetro.filepicker.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AudioPlayButtonClickListenerClosure extends AroundClosure {
    public AudioPlayButtonClickListenerClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        // The casts depend on the element order built in AudioPlayButtonClickListener.onClick.
        AudioPlayButtonClickListener.onClickAround((AudioPlayButtonClickListener)state[0], (android.view.View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
