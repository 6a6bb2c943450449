/*
 * Wires a RedeemCodeActivity to its views. The constructor finds the code input and the redeem and
 * back views in the given root and stores them in the activity's fields. It routes clicks on those
 * views to redeem() and goback(). unbind() undoes all of this and works only once per binding.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;

public class RedeemCodeActivity_ViewBinding implements Unbinder {
  private RedeemCodeActivity target;

  private View viewBack;

  private View viewRedeem;

  @UiThread
  public RedeemCodeActivity_ViewBinding(RedeemCodeActivity target) {
    // With no root given, the activity's decor view is searched, so the content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedeemCodeActivity_ViewBinding(final RedeemCodeActivity target, View source) {
    this.target = target;

    View view;
    target.et_input = Utils.findRequiredViewAsType(source, R.id.code, "field 'et_input'", EditText.class);
    // One lookup serves two roles: the tv_redeem field and the redeem click target. The view is
    // kept in viewRedeem so that unbind() can detach its listener.
    view = Utils.findRequiredView(source, R.id.redeem, "field 'tv_redeem' and method 'redeem'");
    target.tv_redeem = Utils.castView(view, R.id.redeem, "field 'tv_redeem'", TextView.class);
    viewRedeem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redeem();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'goback'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemCodeActivity target = this.target;
    // A null target marks a binding that is already unbound, so a second call fails here instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_input = null;
    target.tv_redeem = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, which they
    // captured as target.
    viewRedeem.setOnClickListener(null);
    viewRedeem = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
