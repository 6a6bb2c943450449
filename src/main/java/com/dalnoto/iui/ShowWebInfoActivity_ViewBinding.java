/*
 * Binds ShowWebInfoActivity's web view and title view from a root view and makes taps on the back
 * view call the activity's back(). unbind nulls both fields and removes that listener, and it can
 * run only once.
 */
package com.dalnoto.iui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;

public class ShowWebInfoActivity_ViewBinding implements Unbinder {
  private ShowWebInfoActivity target;

  private View view7f0a007c;

  @UiThread
  public ShowWebInfoActivity_ViewBinding(ShowWebInfoActivity target) {
    // Looks up views under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowWebInfoActivity_ViewBinding(final ShowWebInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with the quoted field name when the id is missing or the view
    // is not of the given type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view7f0a007c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowWebInfoActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mTitleView = null;

    view7f0a007c.setOnClickListener(null);
    view7f0a007c = null;
  }
}
