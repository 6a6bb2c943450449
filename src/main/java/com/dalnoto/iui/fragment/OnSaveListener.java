/*
 * Callback for a save event that carries no data.
 */
package com.dalnoto.iui.fragment;

public interface OnSaveListener {

     void onSave();
}
