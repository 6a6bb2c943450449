/*
 * Runs on the UI thread when the OSS client cannot be built: it hides the loading indicator and
 * asks whether to save anyway.
 */
package com.dalnoto.iui;

import com.dalnoto.R;
import com.dalnoto.widght.AlterDialog;

class InitFailRunnable implements Runnable {
    final EditOssCloudActivity activity;
    final boolean iscreated;

    InitFailRunnable(EditOssCloudActivity activity, boolean iscreated) {
        this.activity = activity;
        this.iscreated = iscreated;
    }

    @Override
    public void run() {
        activity.hideLoading();
        // Cancel only closes the dialog, and save stores the unverified entry; titles and labels
        // come from string resources shared with VerifyFailRunnable.
        AlterDialog alterDialog = new AlterDialog(activity).builder().setNegText(activity.getStr(R.string.cancel)).setSuerText(activity.getStr(R.string.save)).setTile(activity.getStr(R.string.server_init_fail_tip));
        alterDialog.setCancelOnclickListener(new InitFailCancelListener(this, alterDialog));
        alterDialog.setOkOnclickListener(new InitFailOkListener(this, alterDialog));
        alterDialog.show();
    }
}
