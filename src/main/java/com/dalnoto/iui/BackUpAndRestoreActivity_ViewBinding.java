/*
 * Binds the views of a BackUpAndRestoreActivity layout to that activity. The constructor finds
 * each required view by id under a source view, stores the time label in the activity's tv_time
 * field, and routes clicks on the back, back-up, restore and delete views to the matching activity
 * methods through debounced listeners. unbind reverses this once, releasing the activity and the
 * four clickable views.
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

public class BackUpAndRestoreActivity_ViewBinding implements Unbinder {
  private BackUpAndRestoreActivity target;

  private View viewBack;

  private View viewBackUp;

  private View viewRestore;

  private View viewDelete;

  @UiThread
  public BackUpAndRestoreActivity_ViewBinding(BackUpAndRestoreActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackUpAndRestoreActivity_ViewBinding(final BackUpAndRestoreActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is missing under source; the
    // quoted text names the field or method in that error.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has
    // finished being handled, so a double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_up, "method 'backup'");
    viewBackUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backup();
      }
    });
    view = Utils.findRequiredView(source, R.id.restore, "method 'restore'");
    viewRestore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.restore();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'delete'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BackUpAndRestoreActivity target = this.target;
    // target is cleared first, so a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures target and would keep the activity reachable from its views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBackUp.setOnClickListener(null);
    viewBackUp = null;
    viewRestore.setOnClickListener(null);
    viewRestore = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
