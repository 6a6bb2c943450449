/*
 * Binds the attachment sheet's RecyclerView and close button into ReadAttachBottomSheetFragment
 * and nulls them again on unbind. A missing id or wrong view type makes the constructor throw,
 * naming the field.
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

public class ReadAttachBottomSheetFragment_ViewBinding implements Unbinder {
  private ReadAttachBottomSheetFragment target;

  @UiThread
  public ReadAttachBottomSheetFragment_ViewBinding(ReadAttachBottomSheetFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.attchments_recyclerView,
        "field 'recyclerView'", RecyclerView.class);
    target.close_attach = Utils.findRequiredViewAsType(source, R.id.close_attach,
        "field 'close_attach'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadAttachBottomSheetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws above instead of running twice.
    this.target = null;

    target.recyclerView = null;
    target.close_attach = null;
  }
}
