/*
 * Binds ShowImgActivity's image, switch, hint, share button, logo and text views from a root view
 * and routes taps on the share, save, cancle and home views to the activity's methods. The share
 * view is bound both as share_btn and as a click target, so one lookup serves both. unbind nulls
 * the six fields, detaches the four listeners, and can run only once.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.dalnoto.widght.switchview.SwitchView;

public class ShowImgActivity_ViewBinding implements Unbinder {
  private ShowImgActivity target;

  private View view7f0a0307;

  private View view7f0a02da;

  private View view7f0a00b7;

  private View view7f0a01a8;

  @UiThread
  public ShowImgActivity_ViewBinding(ShowImgActivity target) {
    // Searches the decor view, so the content view must already be set when this binding is
    // created, as ButterKnife.bind(this) in onFindView does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowImgActivity_ViewBinding(final ShowImgActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws IllegalStateException with the quoted
    // description.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.sw, "field 'switchView'", SwitchView.class);
    target.toast_view = Utils.findRequiredViewAsType(source, R.id.toast, "field 'toast_view'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'share_btn' and method 'share'");
    target.share_btn = Utils.castView(view, R.id.share, "field 'share_btn'", RelativeLayout.class);
    view7f0a0307 = view;
    // A debouncing listener guards against a rapid second tap repeating share().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    target.share_logo = Utils.findRequiredViewAsType(source, R.id.send_logo, "field 'share_logo'", ImageView.class);
    target.share_text = Utils.findRequiredViewAsType(source, R.id.share_text, "field 'share_text'", TextView.class);
    // save, cancle and home are bound only for clicks, and no field receives these views.
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    view7f0a02da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle, "method 'cancle'");
    view7f0a00b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancle();
      }
    });
    view = Utils.findRequiredView(source, R.id.home, "method 'back'");
    view7f0a01a8 = view;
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
    ShowImgActivity target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.switchView = null;
    target.toast_view = null;
    target.share_btn = null;
    target.share_logo = null;
    target.share_text = null;

    // Detaching each listener releases the anonymous listener's hold on the activity.
    view7f0a0307.setOnClickListener(null);
    view7f0a0307 = null;
    view7f0a02da.setOnClickListener(null);
    view7f0a02da = null;
    view7f0a00b7.setOnClickListener(null);
    view7f0a00b7 = null;
    view7f0a01a8.setOnClickListener(null);
    view7f0a01a8 = null;
  }
}
