/*
 * Connects FeedbackActivity's ButterKnife-annotated fields and click methods to the views of its
 * layout. The constructor looks up each view by id, failing if one is missing or has the wrong
 * type. It also installs debouncing listeners on send and close that call onPostAction and
 * backAction. unbind reverses this exactly once: it clears the target's fields and both listeners,
 * and a second call throws.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.google.android.material.appbar.AppBarLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private FeedbackActivity target;

  /**
   * Send view, kept so that unbind can detach its listener.
   */
  private View view7f0a0302;

  /**
   * Close view, kept so that unbind can detach its listener.
   */
  private View view7f0a00d8;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches the whole window from its decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.et_content = Utils.findRequiredViewAsType(source, R.id.content, "field 'et_content'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.email, "field 'et_email'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'et_name'", EditText.class);
    // The send view is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.send, "field 'tv_send' and method 'onPostAction'");
    target.tv_send = Utils.castView(view, R.id.send, "field 'tv_send'", TextView.class);
    view7f0a0302 = view;
    // ButterKnife's debouncing listener routes taps to onPostAction, which posts the feedback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostAction();
      }
    });
    target.appbar = Utils.findRequiredViewAsType(source, R.id.flexible_example_appbar, "field 'appbar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'iv_close' and method 'backAction'");
    target.iv_close = Utils.castView(view, R.id.close, "field 'iv_close'", ImageView.class);
    view7f0a00d8 = view;
    // Routes taps on the large close image to backAction, which finishes the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind call fails here instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;
    target.et_email = null;
    target.et_name = null;
    target.tv_send = null;
    target.appbar = null;
    target.toolbar = null;
    target.iv_close = null;

    // Removing the listeners drops their captured reference to target, so the views no longer hold
    // the activity.
    view7f0a0302.setOnClickListener(null);
    view7f0a0302 = null;
    view7f0a00d8.setOnClickListener(null);
    view7f0a00d8 = null;
  }
}
