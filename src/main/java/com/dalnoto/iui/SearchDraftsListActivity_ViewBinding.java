/*
 * Binds a SearchDraftsListActivity to the list, search bar and cancel view found in the given
 * root. Cancel clicks go to cancle() through a debouncing listener. unbind() clears the fields and
 * the listener, and it may be called only once.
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

public class SearchDraftsListActivity_ViewBinding implements Unbinder {
  private SearchDraftsListActivity target;

  private View viewCancel;

  @UiThread
  public SearchDraftsListActivity_ViewBinding(SearchDraftsListActivity target) {
    // When no root is passed, the decor view is used, which requires the layout to be inflated
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDraftsListActivity_ViewBinding(final SearchDraftsListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    target.search_bar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'search_bar'", SearchView.class);
    // The cancel view serves as both the tv_cancel field and the click target. It is kept in
    // viewCancel because the field is nulled during unbind().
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
    SearchDraftsListActivity target = this.target;
    // The target is nulled on the first call, so a repeated unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.search_bar = null;
    target.tv_cancel = null;

    // Clearing the listener breaks the link from the view back to the activity through the
    // captured target.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
