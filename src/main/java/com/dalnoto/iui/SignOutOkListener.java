/*
 * Handles the sign-out sheet's OK button: while the activity's showTip is true it opens the backup
 * tip, otherwise it sends the sign-out request, and it dismisses the sheet either way.
 */
package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.widght.BottomSheetDiolog;

class SignOutOkListener implements View.OnClickListener{
    final AccountActivity activity;
    final BottomSheetDiolog diolog;
    SignOutOkListener(AccountActivity activity,BottomSheetDiolog diolog){
        this.activity=activity;
        this.diolog=diolog;
    }

    @Override
    public void onClick(View v) {
        if (activity.showTip){
            activity.showTipDialog();
        }else{
            activity.logon_out_action();
        }
        diolog.dismiss();
    }
}
