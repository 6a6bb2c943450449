/*
 * Connects the edit-S3-cloud screen's views to EditS3CloudActivity. It looks up nine views by id,
 * assigns them to the activity's fields, and sends cancel, ok and delete taps to cancel, okAction
 * and deleteAction. unbind reverses this once, nulling the fields and listeners.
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
import com.dalnoto.widght.EditTextWithDel;

public class EditS3CloudActivity_ViewBinding implements Unbinder {
  private EditS3CloudActivity target;

  /**
   * Retained so unbind can clear the listeners on these three views.
   */
  private View cancelClickable;
  private View okClickable;
  private View deleteClickable;

  @UiThread
  public EditS3CloudActivity_ViewBinding(EditS3CloudActivity target) {
    // The decor view serves as the root, so lookups cover the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditS3CloudActivity_ViewBinding(final EditS3CloudActivity target, View source) {
    this.target = target;

    View view;
    // Fails immediately with an exception naming tc_cancel and cancel if the id is missing or the
    // view is not a TextView.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'tc_cancel' and method 'cancel'");
    target.tc_cancel = Utils.castView(view, R.id.cancel, "field 'tc_cancel'", TextView.class);
    cancelClickable = view;
    // Debouncing collapses quick repeated taps into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'tv_ok' and method 'okAction'");
    target.tv_ok = Utils.castView(view, R.id.ok, "field 'tv_ok'", TextView.class);
    okClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okAction();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
    target.et_bucketname = Utils.findRequiredViewAsType(source, R.id.bucketname, "field 'et_bucketname'", EditTextWithDel.class);
    target.et_endpoint = Utils.findRequiredViewAsType(source, R.id.endpoint, "field 'et_endpoint'", EditTextWithDel.class);
    target.et_key = Utils.findRequiredViewAsType(source, R.id.key, "field 'et_key'", EditTextWithDel.class);
    target.et_secret = Utils.findRequiredViewAsType(source, R.id.secret, "field 'et_secret'", EditTextWithDel.class);
    target.et_nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'et_nickName'", EditTextWithDel.class);
    // The delete view is always bound and listened to, even in create mode, where the activity
    // keeps it hidden only if the layout does.
    view = Utils.findRequiredView(source, R.id.delete, "field 'tv_delete' and method 'deleteAction'");
    target.tv_delete = Utils.castView(view, R.id.delete, "field 'tv_delete'", TextView.class);
    deleteClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditS3CloudActivity target = this.target;
    // Clearing target before the fields means a repeated unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tc_cancel = null;
    target.tv_ok = null;
    target.tv_title = null;
    target.et_bucketname = null;
    target.et_endpoint = null;
    target.et_key = null;
    target.et_secret = null;
    target.et_nickName = null;
    target.tv_delete = null;

    // Each listener references the activity, so it is cleared along with the view reference.
    cancelClickable.setOnClickListener(null);
    cancelClickable = null;
    okClickable.setOnClickListener(null);
    okClickable = null;
    deleteClickable.setOnClickListener(null);
    deleteClickable = null;
  }
}
