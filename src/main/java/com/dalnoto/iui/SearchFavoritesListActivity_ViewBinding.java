/*
 * Binds a SearchFavoritesListActivity to the list, search bar and cancel view found in the given
 * root, and routes debounced cancel clicks to cancle(). unbind() clears those fields and removes
 * the listener, and it may run only once.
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

public class SearchFavoritesListActivity_ViewBinding implements Unbinder {
  private SearchFavoritesListActivity target;

  private View viewCancel;

  @UiThread
  public SearchFavoritesListActivity_ViewBinding(SearchFavoritesListActivity target) {
    // Without an explicit root, lookups go through the decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFavoritesListActivity_ViewBinding(final SearchFavoritesListActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    target.search_bar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'search_bar'", SearchView.class);
    // The cancel view fills the tv_cancel field and is also the click target. viewCancel keeps it
    // so unbind() can still reach it after the fields are cleared.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'tv_cancel' and method 'cancle'");
    target.tv_cancel = Utils.castView(view, R.id.cancel, "field 'tv_cancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFavoritesListActivity target = this.target;
    // After the first unbind() the target is null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.search_bar = null;
    target.tv_cancel = null;

    // Removing the listener lets the view stop holding the activity through the captured target.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
