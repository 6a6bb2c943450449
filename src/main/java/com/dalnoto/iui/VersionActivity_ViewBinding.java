/*
 * Wires VersionActivity's views and clicks. The constructor finds the version and update text
 * views under a root view, assigns them to the activity's fields, and routes clicks on update and
 * back to update() and back() through debouncing listeners. unbind undoes all of this and can run
 * only once.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;

public class VersionActivity_ViewBinding implements Unbinder {
  private VersionActivity target;

  private View updateView;

  private View backView;

  @UiThread
  public VersionActivity_ViewBinding(VersionActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content must
    // already be set.
    this(target,target.getWindow().getDecorView());
  }

  @UiThread
  public VersionActivity_ViewBinding(final VersionActivity target, View view) {
    this.target = target;

    target.tv_version = Utils.findRequiredViewAsType(view, R.id.version, "field 'tv_version'", TextView.class);
    // A required lookup throws with the quoted description when the id is absent, rather than
    // returning null.
    View updateButton = Utils.findRequiredView(view, R.id.update, "field 'tv_update' and method 'update'");
    target.tv_update = Utils.castView(updateButton, R.id.update, "field 'tv_update'", TextView.class);
    updateView = updateButton;
    updateButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    View backButton = Utils.findRequiredView(view, R.id.back, "method 'back'");
    backView = backButton;
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_version = null;
    target.tv_update = null;

    // Clearing the listeners releases the anonymous classes that hold the activity.
    updateView.setOnClickListener(null);
    updateView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
