/*
 * Binds the attachment fragment's RecyclerView and close button by id from its inflated layout,
 * and clears both fields again on unbind.
 */
package com.dalnoto.iui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnoto.R;

public class AttachListBottomSheetFragment_ViewBinding implements Unbinder {
  private AttachListBottomSheetFragment target;

  @UiThread
  public AttachListBottomSheetFragment_ViewBinding(AttachListBottomSheetFragment target,
      View source) {
    this.target = target;

    // Fails when a view with the id is missing or has another type, and names the field in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.attchments_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.close_attach = Utils.findRequiredViewAsType(source, R.id.close_attach, "field 'close_attach'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachListBottomSheetFragment target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.close_attach = null;
  }
}
