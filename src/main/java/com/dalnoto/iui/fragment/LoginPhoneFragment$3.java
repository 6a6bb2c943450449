/*
 * Opens ChooseCountryActivity for a result with request code 1. The fragment's onActivityResult
 * matches that code to update the chosen country.
 */
package com.dalnoto.iui.fragment;

import android.content.Intent;
import android.view.View;

import com.dalnoto.iui.ChooseCountryActivity;

class LoginPhoneFragment$3 implements View.OnClickListener
{
    final LoginPhoneFragment fragment;

    LoginPhoneFragment$3(LoginPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startActivityForResult(new Intent(this.fragment.getActivity(), ChooseCountryActivity.class), 1);
    }
}
