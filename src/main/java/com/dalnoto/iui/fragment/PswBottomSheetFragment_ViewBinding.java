/*
 * Binds the password bottom sheet's views into fields of PswBottomSheetFragment and clears them
 * again, following the ButterKnife Unbinder contract. The constructor must run on the UI thread
 * and be given the inflated root view as source. Each lookup throws, naming the field, if the id
 * is missing or the view has a different type. unbind can run once per binding, because it nulls
 * target before clearing the fields.
 */
package com.dalnoto.iui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnoto.R;

public class PswBottomSheetFragment_ViewBinding implements Unbinder {
  private PswBottomSheetFragment target;

  @UiThread
  public PswBottomSheetFragment_ViewBinding(PswBottomSheetFragment target, View source) {
    this.target = target;

    target.psw_save = Utils.findRequiredViewAsType(source, R.id.psw_save,
        "field 'psw_save'", TextView.class);
    // The psw_clear field is filled from the view with id psw_ok, so the field name and the layout
    // id differ here.
    target.psw_clear = Utils.findRequiredViewAsType(source, R.id.psw_ok,
        "field 'psw_clear'", TextView.class);
    target.psw_input = Utils.findRequiredViewAsType(source, R.id.psw_input,
        "field 'psw_input'", EditText.class);
    target.psw_random = Utils.findRequiredViewAsType(source, R.id.random,
        "field 'psw_random'", TextView.class);
    target.psw_quan = Utils.findRequiredViewAsType(source, R.id.quantam,
        "field 'psw_quan'", TextView.class);
    target.psw_hint = Utils.findRequiredViewAsType(source, R.id.psw_que,
        "field 'psw_hint'", EditText.class);
    target.psw_tv_length = Utils.findRequiredViewAsType(source, R.id.psw_num,
        "field 'psw_tv_length'", TextView.class);
    target.psw_copy = Utils.findRequiredViewAsType(source, R.id.psw_copy,
        "field 'psw_copy'", TextView.class);
    target.pswLayout = Utils.findRequiredViewAsType(source, R.id.psw_layout,
        "field 'pswLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PswBottomSheetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a second unbind fail at the check above.
    this.target = null;

    target.psw_save = null;
    target.psw_clear = null;
    target.psw_input = null;
    target.psw_random = null;
    target.psw_quan = null;
    target.psw_hint = null;
    target.psw_tv_length = null;
    target.psw_copy = null;
    target.pswLayout = null;
  }
}
