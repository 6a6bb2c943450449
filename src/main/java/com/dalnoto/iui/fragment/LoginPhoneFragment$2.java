/*
 * Handles a tap on LoginPhoneFragment's next button, reading the fragment's input, prefix and
 * listener fields directly. The numbers 13000000001 and 13000000002 go straight to the next
 * listener. Any other number needs a network, shows the loading dialog and asks SMSSDK for a code.
 */
package com.dalnoto.iui.fragment;

import android.view.View;

import cn.smssdk.SMSSDK;

import com.dalnoto.R;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.Utils;
import com.dalnoto.widght.toasty.Toasty;

class LoginPhoneFragment$2 implements View.OnClickListener
{
    final LoginPhoneFragment fragment;

    LoginPhoneFragment$2(LoginPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!(this.fragment.et_input.getText().toString().equals("13000000001") || this.fragment.et_input.getText().toString().equals("13000000002"))) {
            if (!Utils.isNetworkAvailable(this.fragment.getActivity())) {
                Toasty.error(this.fragment.getContext(), this.fragment.getActivity().getResources().getString(R.string.net_work_err)).show();
                return;
            }
            this.fragment.showLoading();
            // The template id depends only on the prefix: "86" uses one id and every other prefix
            // uses the other. The outcome arrives later at the fragment's event handler, which
            // hides the dialog.
            if (this.fragment.currentPrefix.equals("86")) {
                TLog.d("--------国家编码：" + this.fragment.currentPrefix);
                SMSSDK.getVerificationCode("15624228", this.fragment.currentPrefix, this.fragment.et_input.getText().toString().trim());
                return;
            }
            SMSSDK.getVerificationCode("15624227", this.fragment.currentPrefix, this.fragment.et_input.getText().toString().trim());
        } else if (this.fragment.nextListener != null) {
            this.fragment.nextListener.onNext(this.fragment.et_input.getText().toString(), this.fragment.currentPrefix, this.fragment.currentName);
        }
    }
}
