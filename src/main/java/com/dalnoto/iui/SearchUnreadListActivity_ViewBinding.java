/*
 * Connects SearchUnreadListActivity's view fields to the views with matching ids under a source
 * view, and sends clicks on the cancel view to its cancle method. unbind undoes both.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchUnreadListActivity_ViewBinding implements Unbinder {
  private SearchUnreadListActivity target;

  private View view7f0a00b1;

  @UiThread
  public SearchUnreadListActivity_ViewBinding(SearchUnreadListActivity target) {
    // Uses the activity window's decor view as the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchUnreadListActivity_ViewBinding(final SearchUnreadListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    target.search_bar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'search_bar'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'tv_cancel' and method 'cancle'");
    target.tv_cancel = Utils.castView(view, R.id.cancel, "field 'tv_cancel'", TextView.class);
    view7f0a00b1 = view;
    // The debouncing listener drops clicks that come too close together, so cancle is not run
    // twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancle();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUnreadListActivity target = this.target;
    // A second unbind throws. Clearing target first makes the first call the only one that nulls
    // the fields and detaches the click listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.search_bar = null;
    target.tv_cancel = null;
    target.refreshLayout = null;

    view7f0a00b1.setOnClickListener(null);
    view7f0a00b1 = null;
  }
}
