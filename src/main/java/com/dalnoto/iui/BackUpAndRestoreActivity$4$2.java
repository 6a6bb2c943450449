/*
 * OK-button handler for the dialog built in BackUpAndRestoreActivity$4: it requires a saved
 * shortNo before asking the activity to fetch the download bucket, and only then closes the
 * dialog.
 */
package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.widght.AlterDialog;
import com.dalnoto.widght.toasty.Toasty;

class BackUpAndRestoreActivity$4$2 implements View.OnClickListener {
  final BackUpAndRestoreActivity$4 outer;
  final AlterDialog dialog;

 BackUpAndRestoreActivity$4$2(BackUpAndRestoreActivity$4 paramBackUpAndRestoreActivity$4, AlterDialog paramAlterDialog)
  {
    outer = paramBackUpAndRestoreActivity$4;
    dialog = paramAlterDialog;
  }

  // Wrapped at build time by the ClickFilterHook aspect.
  @Override
  public void onClick(View paramView)
  {
    if (StringUtils.isEmpty(outer.activity.shortNo)) {
      Toasty.warning(outer.activity, R.string.login_pre).show();
      // Returning before dismiss keeps the dialog open after the login warning, so the user can
      // still cancel it.
      return;
    }
    outer.activity.getDownloadBucket();
    dialog.dismiss();
  }
}
