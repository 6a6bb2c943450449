/*
 * Connects ContactsActivity's fields to views found under a root view and routes clicks: both
 * close buttons to onBackAction, both search buttons to search, and both add buttons to add. Each
 * clickable view is kept in its own field so unbind can detach its listener. Construction must
 * happen after the activity's layout is set, since every view looked up here is required. unbind
 * then releases everything and may run only once.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.dalnoto.widght.indexbar.IndexBar;
import com.google.android.material.appbar.AppBarLayout;

public class ContactsActivity_ViewBinding implements Unbinder {
  private ContactsActivity target;

  private View view7f0a00d8;

  private View view7f0a02eb;

  private View view7f0a0397;

  private View view7f0a0054;

  private View view7f0a0398;

  private View view7f0a0399;

  @UiThread
  public ContactsActivity_ViewBinding(ContactsActivity target) {
    // Uses the window's decor view as the root, so the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.appbar = Utils.findRequiredViewAsType(source, R.id.flexible_example_appbar, "field 'appbar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'iv_close' and method 'onBackAction'");
    target.iv_close = Utils.castView(view, R.id.close, "field 'iv_close'", ImageView.class);
    // Kept so unbind can remove this listener later.
    view7f0a00d8 = view;
    // Debounced listeners filter rapid repeated clicks before calling into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackAction();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'indexBar'", IndexBar.class);
    target.tv_SideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'tv_SideBarHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    view7f0a02eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_add, "field 'tool_add' and method 'add'");
    target.tool_add = Utils.castView(view, R.id.tool_add, "field 'tool_add'", ImageView.class);
    view7f0a0397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'iv_add' and method 'add'");
    target.iv_add = Utils.castView(view, R.id.add, "field 'iv_add'", ImageView.class);
    view7f0a0054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    // tool_close and tool_search get listeners but no field here; the activity finds them through
    // the toolbar itself.
    view = Utils.findRequiredView(source, R.id.tool_close, "method 'onBackAction'");
    view7f0a0398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_search, "method 'search'");
    view7f0a0399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views; the listeners are removed
    // below so the views stop reaching back into the activity.
    target.appbar = null;
    target.toolbar = null;
    target.iv_close = null;
    target.recyclerView = null;
    target.indexBar = null;
    target.tv_SideBarHint = null;
    target.search = null;
    target.tool_add = null;
    target.iv_add = null;

    view7f0a00d8.setOnClickListener(null);
    view7f0a00d8 = null;
    view7f0a02eb.setOnClickListener(null);
    view7f0a02eb = null;
    view7f0a0397.setOnClickListener(null);
    view7f0a0397 = null;
    view7f0a0054.setOnClickListener(null);
    view7f0a0054 = null;
    view7f0a0398.setOnClickListener(null);
    view7f0a0398 = null;
    view7f0a0399.setOnClickListener(null);
    view7f0a0399 = null;
  }
}
