/*
 * Binds a SearchContactsActivity to the list, search bar and cancel view found in the given root,
 * and sends cancel clicks to cancle() through a debouncing listener. unbind() nulls those fields
 * and detaches the listener, and it may run only once.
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

public class SearchContactsActivity_ViewBinding implements Unbinder {
  private SearchContactsActivity target;

  private View viewCancel;

  @UiThread
  public SearchContactsActivity_ViewBinding(SearchContactsActivity target) {
    // The decor view is searched when no root is passed, so the activity's content must already be
    // in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchContactsActivity_ViewBinding(final SearchContactsActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    target.search_bar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'search_bar'", SearchView.class);
    // The cancel view fills the tv_cancel field and is also the click target. It is kept in
    // viewCancel so that unbind() can reach it after the fields are cleared.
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
    SearchContactsActivity target = this.target;
    // A null target means unbind() already ran, and calling it again throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.search_bar = null;
    target.tv_cancel = null;

    // Detaching the listener releases the anonymous class's reference to the activity.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
