/*
 * Binds ShareActivity's input, list and send views from a root view and routes taps on nine views
 * to the activity's send, back and per-channel share methods, then undoes all of it in unbind. The
 * constructor fills four fields on the activity and keeps every clickable view in a field of its
 * own so that unbind can later detach its listener. The layout must already be inflated, because
 * each lookup fails when its id is absent. A given binding can be unbound only once.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, and that is how a second unbind
   * call is detected.
   */
  private ShareActivity target;

  /**
   * The clickable views are held only so unbind can remove their listeners and release them.
   */
  private View view7f0a0302;

  private View view7f0a007c;

  private View view7f0a0209;

  private View view7f0a0408;

  private View view7f0a0407;

  private View view7f0a02b6;

  private View view7f0a011a;

  private View view7f0a0404;

  private View view7f0a016f;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required-view lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws IllegalStateException with the quoted description when the
    // id is missing. The AsType and castView forms also fail when the view is not of the given
    // class.
    target.user_input = Utils.findRequiredViewAsType(source, R.id.user_input, "field 'user_input'", EditText.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", RecyclerView.class);
    // The field filterRecycle is bound to the listView id, not to an id of its own name.
    target.filterRecycle = Utils.findRequiredViewAsType(source, R.id.listView, "field 'filterRecycle'", RecyclerView.class);
    // The send view is both stored in tv_send and given a click handler, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.send, "field 'tv_send' and method 'sendAction'");
    target.tv_send = Utils.castView(view, R.id.send, "field 'tv_send'", TextView.class);
    view7f0a0302 = view;
    // A debouncing listener guards against a rapid second tap running sendAction again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendAction();
      }
    });
    // The remaining views are bound only for clicks. Each maps one layout id to one navigation or
    // share method on the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'goback'");
    view7f0a007c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goback();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_layout, "method 'mailShare'");
    view7f0a0209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mailShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.what_layout, "method 'whatsAppShare'");
    view7f0a0408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.whatsAppShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_layout, "method 'wechatShare'");
    view7f0a0407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wechatShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_layout, "method 'qqShare'");
    view7f0a02b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.qqShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.ding_layout, "method 'dingTalkShare'");
    view7f0a011a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dingTalkShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.wb_layout, "method 'sinaWbShare'");
    view7f0a0404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sinaWbShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_layout, "method 'faceBookShare'");
    view7f0a016f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.faceBookShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // target is nulled just below, so a repeated unbind fails fast here instead of touching fields
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the bound views.
    target.user_input = null;
    target.flowLayout = null;
    target.filterRecycle = null;
    target.tv_send = null;

    // Removing each listener drops the anonymous listener's reference to the activity before the
    // held view is released.
    view7f0a0302.setOnClickListener(null);
    view7f0a0302 = null;
    view7f0a007c.setOnClickListener(null);
    view7f0a007c = null;
    view7f0a0209.setOnClickListener(null);
    view7f0a0209 = null;
    view7f0a0408.setOnClickListener(null);
    view7f0a0408 = null;
    view7f0a0407.setOnClickListener(null);
    view7f0a0407 = null;
    view7f0a02b6.setOnClickListener(null);
    view7f0a02b6 = null;
    view7f0a011a.setOnClickListener(null);
    view7f0a011a = null;
    view7f0a0404.setOnClickListener(null);
    view7f0a0404 = null;
    view7f0a016f.setOnClickListener(null);
    view7f0a016f = null;
  }
}
