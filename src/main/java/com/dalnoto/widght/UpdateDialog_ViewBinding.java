/*
 * Attaches an UpdateDialog's text, layout and progress fields to views found under a source view.
 * It also wires the cancel and update buttons to the dialog's cancel and doUpdate methods through
 * debounced click listeners. Both button views are kept in fields so unbind can detach their
 * listeners after it nulls the dialog's fields.
 */
package com.dalnoto.widght;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.dalnoto.widght.numberprogressbar.NumberProgressBar;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  /**
   * The update button is held only so unbind can remove its listener; no field of the dialog
   * receives it.
   */
  private View view7f0a03df;

  private View view7f0a03dd;

  @UiThread
  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    target.updateDesc = Utils.findRequiredViewAsType(source, R.id.update_desc, "field 'updateDesc'", TextView.class);
    target.updateTime = Utils.findRequiredViewAsType(source, R.id.update_time, "field 'updateTime'", TextView.class);
    // One lookup serves two bindings: the view is stored as updateCancelBtn and also gets the
    // click listener that calls cancel.
    view7f0a03dd = Utils.findRequiredView(source, R.id.update_cancel, "field 'updateCancelBtn' and method 'cancel'");
    target.updateCancelBtn = view7f0a03dd;
    ((View) view7f0a03dd).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.updateVLine = Utils.findRequiredView(source, R.id.update_vertical_line, "field 'updateVLine'");
    target.progress_layout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progress_layout'");
    target.bottom_layout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.update_progress, "field 'mProgressbar'", NumberProgressBar.class);
    // This view is looked up only to route its clicks to doUpdate.
    view7f0a03df = Utils.findRequiredView(source, R.id.update_ok, "method 'doUpdate'");
    ((View) view7f0a03df).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // Calling unbind twice throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateDesc = null;
    target.updateTime = null;
    target.updateCancelBtn = null;
    target.updateVLine = null;
    target.progress_layout = null;
    target.bottom_layout = null;
    target.mProgressbar = null;

    // Clearing the listeners stops the views from holding the dialog through the anonymous
    // listener classes.
    view7f0a03dd.setOnClickListener(null);
    view7f0a03dd = null;
    view7f0a03df.setOnClickListener(null);
    view7f0a03df = null;
  }
}
