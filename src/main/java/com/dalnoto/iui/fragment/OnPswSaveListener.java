/*
 * Callback for a save, carrying a boolean lock flag.
 */
package com.dalnoto.iui.fragment;

public interface OnPswSaveListener {

     void onsave(boolean lock);
}
