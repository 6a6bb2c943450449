/*
 * Binds seven ImageView fields of a TypeBottomView to views looked up by id under a source view,
 * and clears them again on unbind. Construct the binding once, then call unbind at most once.
 */
package com.dalnoto.widght;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnoto.R;

public class TypeBottomView_ViewBinding implements Unbinder {
  private TypeBottomView target;

  @UiThread
  public TypeBottomView_ViewBinding(TypeBottomView target) {
    // Uses the target itself as the view tree to search, so all seven ids must exist inside the
    // TypeBottomView.
    this(target, target);
  }

  @UiThread
  public TypeBottomView_ViewBinding(TypeBottomView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view is not an
    // ImageView.
    target.mic = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'mic'", ImageView.class);
    target.file = Utils.findRequiredViewAsType(source, R.id.iv_file, "field 'file'", ImageView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'img'", ImageView.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.iv_psw, "field 'lock'", ImageView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'user'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'time'", ImageView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'location'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeBottomView target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mic = null;
    target.file = null;
    target.img = null;
    target.lock = null;
    target.user = null;
    target.time = null;
    target.location = null;
  }
}
