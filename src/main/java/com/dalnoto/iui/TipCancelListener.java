/*
 * Handles the backup tip's negative button by closing the tip and sending the sign-out request at
 * once, skipping the backup screen entirely.
 */
package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.widght.AlterDialog;

class TipCancelListener implements View.OnClickListener{
    final AccountActivity activity;
    final AlterDialog diolog;
    TipCancelListener(AccountActivity activity,AlterDialog diolog){
        this.activity=activity;
        this.diolog=diolog;
    }

    @Override
    public void onClick(View v) {
        diolog.dismiss();
        activity.logon_out_action();
    }
}
