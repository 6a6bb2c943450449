/*
 * Connects DraftsListActivity to its layout. The constructors look up each required view under the
 * source view and store it in the activity's fields. They also attach debouncing click listeners
 * that send close and tool_close to onBackAction, and search and tool_search to search. The four
 * clicked views are kept so that unbind can remove their listeners. unbind is called once after
 * construction and clears both the activity's bound fields and this object's references.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.google.android.material.appbar.AppBarLayout;

public class DraftsListActivity_ViewBinding implements Unbinder {
  private DraftsListActivity target;

  private View closeView;

  private View searchView;

  private View toolCloseView;

  private View toolSearchView;

  @UiThread
  public DraftsListActivity_ViewBinding(DraftsListActivity target) {
    // Without a source view, the lookup searches the activity's whole window starting from the
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DraftsListActivity_ViewBinding(final DraftsListActivity target, View source) {
    this.target = target;

    target.appbar = Utils.findRequiredViewAsType(source, R.id.flexible_example_appbar, "field 'appbar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    // close is both a field and a click target, so it is found once, then cast and wired.
    View view = Utils.findRequiredView(source, R.id.close, "field 'iv_close' and method 'onBackAction'");
    target.iv_close = Utils.castView(view, R.id.close, "field 'iv_close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackAction();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
    // tool_close and tool_search get only listeners here; the activity fills its own fields for
    // them.
    view = Utils.findRequiredView(source, R.id.tool_close, "method 'onBackAction'");
    toolCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_search, "method 'search'");
    toolSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftsListActivity target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.toolbar = null;
    target.iv_close = null;
    target.recyclerView = null;
    target.search = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    toolCloseView.setOnClickListener(null);
    toolCloseView = null;
    toolSearchView.setOnClickListener(null);
    toolSearchView = null;
  }
}
