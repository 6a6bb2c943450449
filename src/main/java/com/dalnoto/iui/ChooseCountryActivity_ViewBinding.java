/*
 * Connects ChooseCountryActivity's @BindView fields and its back-button click to views in the
 * layout, and releases them in unbind. The one-argument constructor searches the window's decor
 * view, and the two-argument one does the lookups. A required view that is missing or has the
 * wrong type makes the constructor throw.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.dalnoto.widght.indexbar.IndexBar;

public class ChooseCountryActivity_ViewBinding implements Unbinder {
  private ChooseCountryActivity target;

  private View viewBack;

  @UiThread
  public ChooseCountryActivity_ViewBinding(ChooseCountryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCountryActivity_ViewBinding(final ChooseCountryActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'indexBar'", IndexBar.class);
    target.tv_SideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'tv_SideBarHint'", TextView.class);
    target.search_bar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'search_bar'", SearchView.class);
    // The back view is kept in viewBack so unbind can detach its listener. The debouncing listener
    // drops clicks that arrive in quick succession before it forwards one to goback.
    view = Utils.findRequiredView(source, R.id.back, "method 'goback'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCountryActivity target = this.target;
    // unbind may run only once. The first call clears target before nulling the fields, so a
    // second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.indexBar = null;
    target.tv_SideBarHint = null;
    target.search_bar = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
