/*
 * Binds the favorites screen's app bar, toolbar, list, close icon, search icon and backup-day text
 * into fields of FavoritesListActivity. It also routes clicks on the close, search, toolbar close,
 * toolbar search and backup views to onBackAction, search and goBackUp. The five clickable views
 * are kept here only so that unbind can remove their listeners. unbind clears the bound fields and
 * listeners, and can run once per binding.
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
import com.google.android.material.appbar.AppBarLayout;

public class FavoritesListActivity_ViewBinding implements Unbinder {
  private FavoritesListActivity target;

  private View closeView;
  private View searchView;
  private View toolCloseView;
  private View toolSearchView;
  private View backUpView;

  @UiThread
  public FavoritesListActivity_ViewBinding(FavoritesListActivity target) {
    // Searches the whole decor view, so the toolbar's child views are found as well as the
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoritesListActivity_ViewBinding(final FavoritesListActivity target, View source) {
    this.target = target;

    View view;
    target.appbar = Utils.findRequiredViewAsType(source, R.id.flexible_example_appbar, "field 'appbar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    // The large close icon is both a field and a click source, so one lookup is cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.close, "field 'iv_close' and method 'onBackAction'");
    target.iv_close = Utils.castView(view, R.id.close, "field 'iv_close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackAction();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.tv_backup_day = Utils.findRequiredViewAsType(source, R.id.backup_day, "field 'tv_backup_day'", TextView.class);
    // Only a listener is attached here; the activity fills its tool_close field itself by
    // searching the toolbar.
    view = Utils.findRequiredView(source, R.id.tool_close, "method 'onBackAction'");
    toolCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_search, "method 'search'");
    toolSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    // The activity keeps no field for the backup view, so this listener is the only route to
    // goBackUp.
    view = Utils.findRequiredView(source, R.id.back_up, "method 'goBackUp'");
    backUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackUp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritesListActivity target = this.target;
    // Fails on a second call, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.toolbar = null;
    target.iv_close = null;
    target.recyclerView = null;
    target.search = null;
    target.tv_backup_day = null;

    // Removing the listeners stops taps on views that outlive the binding from calling back into
    // the finished activity.
    closeView.setOnClickListener(null);
    closeView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    toolCloseView.setOnClickListener(null);
    toolCloseView = null;
    toolSearchView.setOnClickListener(null);
    toolSearchView = null;
    backUpView.setOnClickListener(null);
    backUpView = null;
  }
}
