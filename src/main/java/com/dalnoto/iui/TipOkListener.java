/*
 * Handles the backup tip's positive button by opening the backup screen for request 10011; a
 * result code of 11 clears showTip so the next sign-out skips the tip.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.view.View;

import com.dalnoto.widght.AlterDialog;

class TipOkListener implements View.OnClickListener{
    final AccountActivity activity;
    final AlterDialog diolog;
    TipOkListener(AccountActivity activity,AlterDialog diolog){
        this.activity=activity;
        this.diolog=diolog;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent(activity,BackUpAndRestoreActivity.class);
        activity.startActivityForResult(intent,10011);
        diolog.dismiss();
    }
}
