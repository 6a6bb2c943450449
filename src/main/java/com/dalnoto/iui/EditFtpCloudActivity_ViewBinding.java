/*
 * Wires the edit-FTP-cloud screen's views into EditFtpCloudActivity fields and routes its cancel,
 * ok and delete clicks to the activity's cancel, okAction and deleteAction methods. The
 * constructor finds each view by id under a root view and assigns it to the matching activity
 * field. unbind later clears those fields and detaches the three click listeners. unbind needs a
 * finished constructor and may succeed only once per instance.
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

public class EditFtpCloudActivity_ViewBinding implements Unbinder {
  private EditFtpCloudActivity target;

  /**
   * These three clickable views are kept only so unbind can remove their listeners after the
   * activity fields have been nulled.
   */
  private View cancelClickable;
  private View okClickable;
  private View deleteClickable;

  /**
   * Uses the activity window's decor view as the search root, so every bound id must exist
   * somewhere in the activity's content.
   */
  @UiThread
  public EditFtpCloudActivity_ViewBinding(EditFtpCloudActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditFtpCloudActivity_ViewBinding(final EditFtpCloudActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, and the description text names
    // the field and method in that error; castView fails the same way if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'tc_cancel' and method 'cancel'");
    target.tc_cancel = Utils.castView(view, R.id.cancel, "field 'tc_cancel'", TextView.class);
    cancelClickable = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap runs
    // cancel once.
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
    // This screen also binds a port field and, below, five label views; the OSS and S3 bindings
    // have neither.
    target.et_port = Utils.findRequiredViewAsType(source, R.id.port, "field 'et_port'", EditTextWithDel.class);
    target.et_nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'et_nickName'", EditTextWithDel.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'tv_delete' and method 'deleteAction'");
    target.tv_delete = Utils.castView(view, R.id.delete, "field 'tv_delete'", TextView.class);
    deleteClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAction();
      }
    });
    target.title_bucket = Utils.findRequiredViewAsType(source, R.id.bucket_title, "field 'title_bucket'", TextView.class);
    target.title_endpoint = Utils.findRequiredViewAsType(source, R.id.enpoint_title, "field 'title_endpoint'", TextView.class);
    target.title_user = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'title_user'", TextView.class);
    target.title_psw = Utils.findRequiredViewAsType(source, R.id.psw_title, "field 'title_psw'", TextView.class);
    target.title_port = Utils.findRequiredViewAsType(source, R.id.port_title, "field 'title_port'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditFtpCloudActivity target = this.target;
    // Reading target into a local and nulling the field first makes a second unbind call throw
    // instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tc_cancel = null;
    target.tv_ok = null;
    target.tv_title = null;
    target.et_bucketname = null;
    target.et_endpoint = null;
    target.et_key = null;
    target.et_secret = null;
    target.et_port = null;
    target.et_nickName = null;
    target.tv_delete = null;
    target.title_bucket = null;
    target.title_endpoint = null;
    target.title_user = null;
    target.title_psw = null;
    target.title_port = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    cancelClickable.setOnClickListener(null);
    cancelClickable = null;
    okClickable.setOnClickListener(null);
    okClickable = null;
    deleteClickable.setOnClickListener(null);
    deleteClickable = null;
  }
}
