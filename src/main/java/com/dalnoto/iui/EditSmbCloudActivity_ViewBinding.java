/*
 * Binds the views of the edit screen into fields of an EditSmbCloudActivity, and wires its cancel,
 * ok and delete views to the activity's cancel, okAction and deleteAction methods. The constructor
 * finds each view by resource id under a source view, casts it to the field's type and stores it
 * in the activity. The three clickable views are also kept in this object so that unbind can later
 * detach their listeners. unbind reverses all of this, clearing every bound field and listener,
 * and may run only once per binding.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.dalnoto.widght.EditTextWithDel;

import org.angmarch.views.NiceSpinner;

public class EditSmbCloudActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private EditSmbCloudActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the same view it was set on.
   */
  private View cancelView;
  private View okView;
  private View deleteView;

  @UiThread
  public EditSmbCloudActivity_ViewBinding(EditSmbCloudActivity target) {
    // Searches the window's decor view, so the activity's content must already be set before this
    // runs, because every lookup below is required.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditSmbCloudActivity_ViewBinding(final EditSmbCloudActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'tc_cancel' and method 'cancel'");
    target.tc_cancel = Utils.castView(view, R.id.cancel, "field 'tc_cancel'", TextView.class);
    cancelView = view;
    // The debouncing listener ignores a tap that arrives before the previous tap's re-enable step
    // has run on the main thread, so a quick double tap calls cancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'tv_ok' and method 'okAction'");
    target.tv_ok = Utils.castView(view, R.id.ok, "field 'tv_ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okAction();
      }
    });
    // Views with no click handler are looked up and cast in one call, so a view of the wrong type
    // fails here rather than at first use.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
    target.et_bucketname = Utils.findRequiredViewAsType(source, R.id.bucketname, "field 'et_bucketname'", EditTextWithDel.class);
    target.et_endpoint = Utils.findRequiredViewAsType(source, R.id.endpoint, "field 'et_endpoint'", EditTextWithDel.class);
    target.et_key = Utils.findRequiredViewAsType(source, R.id.key, "field 'et_key'", EditTextWithDel.class);
    target.et_secret = Utils.findRequiredViewAsType(source, R.id.secret, "field 'et_secret'", EditTextWithDel.class);
    target.et_nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'et_nickName'", EditTextWithDel.class);
    target.et_port = Utils.findRequiredViewAsType(source, R.id.port, "field 'et_port'", EditTextWithDel.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'tv_delete' and method 'deleteAction'");
    target.tv_delete = Utils.castView(view, R.id.delete, "field 'tv_delete'", TextView.class);
    deleteView = view;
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
    target.niceSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'niceSpinner'", NiceSpinner.class);
    target.layout_version = Utils.findRequiredViewAsType(source, R.id.layout_version, "field 'layout_version'", RelativeLayout.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.vision, "field 'tv_version'", TextView.class);
    target.tv_vision_title = Utils.findRequiredViewAsType(source, R.id.vision_title, "field 'tv_vision_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the nulling below still reaches
    // the activity.
    EditSmbCloudActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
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
    target.et_port = null;
    target.tv_delete = null;
    target.title_bucket = null;
    target.title_endpoint = null;
    target.title_user = null;
    target.title_psw = null;
    target.title_port = null;
    target.niceSpinner = null;
    target.layout_version = null;
    target.tv_version = null;
    target.tv_vision_title = null;

    // Each listener is detached before its reference is dropped, so a late tap on a still-attached
    // view can no longer call into the released activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
