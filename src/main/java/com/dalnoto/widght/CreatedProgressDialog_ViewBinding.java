/*
 * Connects a CreatedProgressDialog to its views. The constructor finds the progress text, action
 * text, progress bar, finish image and stop text by id in source, stores them in the target's
 * fields, and sends debounced clicks on the finish and stop views to target.finish() and
 * target.cancel(). unbind() undoes this once by nulling the fields and listeners; a second call
 * throws IllegalStateException.
 */
package com.dalnoto.widght;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;

public class CreatedProgressDialog_ViewBinding implements Unbinder {
  private CreatedProgressDialog target;

  private View viewFinish;

  private View viewStop;

  @UiThread
  public CreatedProgressDialog_ViewBinding(final CreatedProgressDialog target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails with an exception whose message names the
    // field given here.
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.progress_num, "field 'tv_progress'", TextView.class);
    target.tv_action_name = Utils.findRequiredViewAsType(source, R.id.action, "field 'tv_action_name'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    viewFinish = Utils.findRequiredView(source, R.id.finish, "field 'iv_finish' and method 'finish'");
    target.iv_finish = Utils.castView(viewFinish, R.id.finish, "field 'iv_finish'", ImageView.class);
    // The debouncing listener ignores a second tap that arrives before the first is handled, so
    // finish() is not called twice for a double tap.
    viewFinish.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
    viewStop = Utils.findRequiredView(source, R.id.tv_stop, "field 'tv_stop' and method 'cancel'");
    target.tv_stop = Utils.castView(viewStop, R.id.tv_stop, "field 'tv_stop'", TextView.class);
    viewStop.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatedProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released, so any later unbind() reaches the
    // exception above.
    this.target = null;

    target.tv_progress = null;
    target.tv_action_name = null;
    target.progressBar = null;
    target.iv_finish = null;
    target.tv_stop = null;

    // The anonymous listeners capture target, so removing them stops the views from holding on to
    // the dialog.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewStop.setOnClickListener(null);
    viewStop = null;
  }
}
