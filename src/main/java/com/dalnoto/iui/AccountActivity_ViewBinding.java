/*
 * Connects an AccountActivity to its layout. The constructor finds seven views by resource id and
 * stores them in the activity's fields. It then gives five views debounced click listeners that
 * call the activity's signOut, goback, save, logout and editHead methods. Those five views are
 * kept in fields so unbind can remove their listeners. unbind clears the activity's fields and may
 * run only once; a second call throws.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.ruffian.library.widget.RImageView;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  private View loginOutView;

  private View backView;

  private View saveView;

  private View unregisterView;

  private View editHeadView;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    // Searches from the window's decor view, so ids anywhere in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'tv_phone'", TextView.class);
    // The login_out view is both the tv_loginout field and the signOut click target, so it is
    // looked up once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.login_out, "field 'tv_loginout' and method 'signOut'");
    target.tv_loginout = Utils.castView(view, R.id.login_out, "field 'tv_loginout'", TextView.class);
    loginOutView = view;
    // The debouncing listener ignores a further tap that arrives before clicks are re-enabled on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signOut();
      }
    });
    target.tv_shotno = Utils.findRequiredViewAsType(source, R.id.shortNo, "field 'tv_shotno'", TextView.class);
    target.ic_phone = Utils.findRequiredViewAsType(source, R.id.ic_phone, "field 'ic_phone'", ImageView.class);
    target.rImageView = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'rImageView'", RImageView.class);
    target.et_nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'et_nickName'", EditText.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'et_remark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'goback'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goback();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    // The unregister view calls logout, while login_out calls signOut.
    view = Utils.findRequiredView(source, R.id.unregister, "method 'logout'");
    unregisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_head, "method 'editHead'");
    editHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editHead();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    // Nulling target first makes a repeated unbind throw this exception instead of calling
    // setOnClickListener on view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phone = null;
    target.tv_loginout = null;
    target.tv_shotno = null;
    target.ic_phone = null;
    target.rImageView = null;
    target.et_nickName = null;
    target.et_remark = null;

    // Removing each listener drops the anonymous class's reference to the activity held by that
    // view.
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    unregisterView.setOnClickListener(null);
    unregisterView = null;
    editHeadView.setOnClickListener(null);
    editHeadView = null;
  }
}
