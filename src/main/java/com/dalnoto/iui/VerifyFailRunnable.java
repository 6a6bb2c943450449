/*
 * Runs on the UI thread when the bucket-info request fails: it hides the loading indicator and
 * asks whether to save anyway.
 */
package com.dalnoto.iui;

import com.dalnoto.R;
import com.dalnoto.widght.AlterDialog;

class VerifyFailRunnable implements Runnable {
    final BucketInfoCallback owner;

    VerifyFailRunnable(BucketInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.hideLoading();
        // Cancel just closes the dialog, and save stores the unchecked entry; the texts match
        // those used by InitFailRunnable.
        AlterDialog alterDialog = new AlterDialog(owner.activity).builder().setNegText(owner.activity.getStr(R.string.cancel)).setSuerText(owner.activity.getStr(R.string.save)).setTile(owner.activity.getStr(R.string.server_init_fail_tip));
        alterDialog.setCancelOnclickListener(new VerifyFailCancelListener(this, alterDialog));
        alterDialog.setOkOnclickListener(new VerifyFailOkListener(this, alterDialog));
        alterDialog.show();
    }
}
