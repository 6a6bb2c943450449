/*
 * Binds OssSettingActivity's recyclerView and add_layout fields and routes debounced clicks on the
 * add, back and more views to addAction, goBack and more. unbind clears both fields, detaches the
 * three listeners and can run only once, since it nulls target.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;

public class OssSettingActivity_ViewBinding implements Unbinder {
  private OssSettingActivity target;

  /**
   * The clicked views are kept only so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewMore;

  private View viewAdd;

  @UiThread
  public OssSettingActivity_ViewBinding(OssSettingActivity target) {
    // The decor view must already contain the inflated layout, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OssSettingActivity_ViewBinding(final OssSettingActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // The add view is both a field and a click target: findRequiredView fails if it is missing,
    // and castView fails if it is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.add, "field 'add_layout' and method 'addAction'");
    target.add_layout = Utils.castView(view, R.id.add, "field 'add_layout'", LinearLayout.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'goBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "method 'more'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.more();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OssSettingActivity target = this.target;
    // Because target is nulled here, a second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.add_layout = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
