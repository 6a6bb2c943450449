/*
 * Binds HistoryListActivity's views and routes the close and tool_close clicks to onBackAction and
 * the search and tool_search clicks to search, as its @BindView and @OnClick annotations ask.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.dalnoto.widght.switchview.SwitchView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Fills a HistoryListActivity's view fields and click handlers in the constructor and clears them
 * in unbind, which may run only once.
 */
public class HistoryListActivity_ViewBinding implements Unbinder {
  private HistoryListActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View closeView;

  private View searchView;

  private View toolCloseView;

  private View toolSearchView;

  @UiThread
  public HistoryListActivity_ViewBinding(HistoryListActivity target) {
    // Searches the whole window, so the activity's content view must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryListActivity_ViewBinding(final HistoryListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once, naming the quoted field, when the id is missing or the
    // view has another type, so a layout change shows up at binding time rather than as a later
    // null.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.flexible_example_appbar, "field 'appbar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    // One view fills iv_close and also gets the back click; the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.close, "field 'iv_close' and method 'onBackAction'");
    target.iv_close = Utils.castView(view, R.id.close, "field 'iv_close'", ImageView.class);
    closeView = view;
    // false makes Click call onBackAction.
    view.setOnClickListener(new Click(target, false));
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    searchView = view;
    // true makes Click call search.
    view.setOnClickListener(new Click(target, true));
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    target.sw = Utils.findRequiredViewAsType(source, R.id.sw_save, "field 'sw'", Switch.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.sw, "field 'switchView'", SwitchView.class);
    target.tv_model = Utils.findRequiredViewAsType(source, R.id.save_mode, "field 'tv_model'", TextView.class);
    target.save_layout = Utils.findRequiredViewAsType(source, R.id.save_layout, "field 'save_layout'", LinearLayout.class);
    // The toolbar's close and search only get their clicks bound; no field holds them.
    view = Utils.findRequiredView(source, R.id.tool_close, "method 'onBackAction'");
    toolCloseView = view;
    view.setOnClickListener(new Click(target, false));
    view = Utils.findRequiredView(source, R.id.tool_search, "method 'search'");
    toolSearchView = view;
    view.setOnClickListener(new Click(target, true));
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryListActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views.
    target.refreshLayout = null;
    target.appbar = null;
    target.toolbar = null;
    target.iv_close = null;
    target.search = null;
    target.recyclerView = null;
    target.sw = null;
    target.switchView = null;
    target.tv_model = null;
    target.save_layout = null;

    // Each listener is detached before the reference to its view is dropped, so the views stop
    // holding Click objects that point at the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    toolCloseView.setOnClickListener(null);
    toolCloseView = null;
    toolSearchView.setOnClickListener(null);
    toolSearchView = null;
  }

  /** Debounced click: search when built for it, else onBackAction. */
  private static final class Click extends DebouncingOnClickListener {
    /**
     * Each listener keeps the activity reachable until unbind detaches it.
     */
    private final HistoryListActivity target;
    private final boolean search;

    Click(HistoryListActivity target, boolean search) {
      this.target = target;
      this.search = search;
    }

    @Override
    public void doClick(View p0) {
      if (search) {
        target.search();
      } else {
        target.onBackAction();
      }
    }
  }
}
