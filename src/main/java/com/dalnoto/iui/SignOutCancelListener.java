/*
 * Handles the cancel button of the sign-out sheet opened by AccountActivity.signOut by dismissing
 * the sheet, leaving the user signed in and nothing else changed.
 */
package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.widght.BottomSheetDiolog;

class SignOutCancelListener implements View.OnClickListener{
    final AccountActivity activity;
    final BottomSheetDiolog diolog;
    SignOutCancelListener(AccountActivity activity,BottomSheetDiolog diolog){
        this.activity=activity;
        this.diolog=diolog;
    }

    @Override
    public void onClick(View v) {
        diolog.dismiss();
    }
}
