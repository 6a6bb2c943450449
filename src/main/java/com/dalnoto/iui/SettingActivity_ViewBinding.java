/*
 * Binds a SettingActivity to its layout. The constructor looks up each required view under a
 * source view, stores fourteen of them in the activity's fields, and attaches debounced click
 * listeners that forward taps on thirteen views to the activity's handler methods. The clickable
 * views are also kept in this object's own fields so that unbind can later detach their listeners.
 * Construction needs the activity's views to exist already, and unbind reverses it all exactly
 * once; a second unbind throws.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.google.android.material.appbar.AppBarLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also serves as the flag that makes a repeated unbind fail.
   */
  private SettingActivity target;

  /**
   * Each of these holds a view that was given a click listener, kept only so unbind can clear it;
   * only the close view also reaches the activity, cast into iv_close.
   */
  private View closeView;
  private View toolCloseView;
  private View accountView;
  private View accountPayView;
  private View redeemCodeView;
  private View versionView;
  private View fontSizeView;
  private View permissionListView;
  private View ossSettingView;
  private View recoverView;
  private View languageLayoutView;
  private View unregisterView;
  private View policyView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so every id below must be in the activity's
    // current content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Each required lookup throws, with the description string in its message, if the id is
    // missing or the view is not the requested class. A layout change that drops or retypes a view
    // therefore fails here at bind time rather than later as a null.
    target.appbar = Utils.findRequiredViewAsType(source, R.id.flexible_example_appbar, "field 'appbar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    // The close view is looked up once and used twice: it is cast to ImageView for iv_close and
    // also given the back handler, which is why its description names both uses.
    closeView = Utils.findRequiredView(source, R.id.close, "field 'iv_close' and method 'onBackAction'");
    target.iv_close = Utils.castView(closeView, R.id.close, "field 'iv_close'", ImageView.class);
    // Butterknife's debouncing listener drops rapid repeat clicks, so a quick double tap calls the
    // handler once.
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackAction();
      }
    });

    target.tv_user = Utils.findRequiredViewAsType(source, R.id.user, "field 'tv_user'", TextView.class);
    target.tv_offline = Utils.findRequiredViewAsType(source, R.id.off_model, "field 'tv_offline'", TextView.class);
    target.sw_offline = Utils.findRequiredViewAsType(source, R.id.sw_offline, "field 'sw_offline'", Switch.class);
    target.tv_anonymous = Utils.findRequiredViewAsType(source, R.id.anonymous_model, "field 'tv_anonymous'", TextView.class);
    target.sw_anonymous = Utils.findRequiredViewAsType(source, R.id.sw_anonymous, "field 'sw_anonymous'", Switch.class);
    target.tv_payway = Utils.findRequiredViewAsType(source, R.id.payway, "field 'tv_payway'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.code, "field 'tv_code'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.version_code, "field 'tv_version'", TextView.class);
    target.tv_language = Utils.findRequiredViewAsType(source, R.id.language, "field 'tv_language'", TextView.class);
    target.offline_layout = Utils.findRequiredViewAsType(source, R.id.offline_layout, "field 'offline_layout'", LinearLayout.class);
    target.anonymous_layout = Utils.findRequiredViewAsType(source, R.id.anony_layout, "field 'anonymous_layout'", LinearLayout.class);
    // tool_close leads to the same onBackAction as close, giving two routes to one handler; it is
    // not stored on the activity, only kept here for unbinding.
    toolCloseView = Utils.findRequiredView(source, R.id.tool_close, "method 'onBackAction'");
    toolCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackAction();
      }
    });

    // The remaining views follow the same pattern: a required lookup, then a listener that calls
    // one no-argument activity method. For example, tapping unregister calls logout, and tapping
    // language_layout calls changeLanguage.
    accountView = Utils.findRequiredView(source, R.id.account, "method 'account'");
    accountView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.account();
      }
    });

    accountPayView = Utils.findRequiredView(source, R.id.account_pay, "method 'accountPay'");
    accountPayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.accountPay();
      }
    });

    redeemCodeView = Utils.findRequiredView(source, R.id.redeem_code, "method 'redeemCode'");
    redeemCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.redeemCode();
      }
    });

    versionView = Utils.findRequiredView(source, R.id.version, "method 'version'");
    versionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.version();
      }
    });

    fontSizeView = Utils.findRequiredView(source, R.id.font_size, "method 'textSize'");
    fontSizeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.textSize();
      }
    });

    permissionListView = Utils.findRequiredView(source, R.id.permission_list, "method 'permission'");
    permissionListView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.permission();
      }
    });

    ossSettingView = Utils.findRequiredView(source, R.id.oss_setting, "method 'cloudSetting'");
    ossSettingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cloudSetting();
      }
    });

    recoverView = Utils.findRequiredView(source, R.id.recover, "method 'recoverData'");
    recoverView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.recoverData();
      }
    });

    languageLayoutView = Utils.findRequiredView(source, R.id.language_layout, "method 'changeLanguage'");
    languageLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeLanguage();
      }
    });

    unregisterView = Utils.findRequiredView(source, R.id.unregister, "method 'logout'");
    unregisterView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.logout();
      }
    });

    policyView = Utils.findRequiredView(source, R.id.policy, "method 'policy'");
    policyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.policy();
      }
    });
  }

  /**
   * CallSuper obliges any subclass that overrides unbind to call this version, so the activity
   * fields and listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Reading and clearing target first makes a second call fail at once instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the layout's views; activity code
    // that reads them after unbind will see null.
    target.appbar = null;
    target.toolbar = null;
    target.iv_close = null;
    target.tv_user = null;
    target.tv_offline = null;
    target.sw_offline = null;
    target.tv_anonymous = null;
    target.sw_anonymous = null;
    target.tv_payway = null;
    target.tv_code = null;
    target.tv_version = null;
    target.tv_language = null;
    target.offline_layout = null;
    target.anonymous_layout = null;

    // Each listener is removed before its field is cleared because the anonymous listener captures
    // the activity; left in place, a later click could still call into the unbound activity. The
    // views cleared here are the ones captured at construction.
    closeView.setOnClickListener(null);
    closeView = null;
    toolCloseView.setOnClickListener(null);
    toolCloseView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    accountPayView.setOnClickListener(null);
    accountPayView = null;
    redeemCodeView.setOnClickListener(null);
    redeemCodeView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    fontSizeView.setOnClickListener(null);
    fontSizeView = null;
    permissionListView.setOnClickListener(null);
    permissionListView = null;
    ossSettingView.setOnClickListener(null);
    ossSettingView = null;
    recoverView.setOnClickListener(null);
    recoverView = null;
    languageLayoutView.setOnClickListener(null);
    languageLayoutView = null;
    unregisterView.setOnClickListener(null);
    unregisterView = null;
    policyView.setOnClickListener(null);
    policyView = null;
  }
}
