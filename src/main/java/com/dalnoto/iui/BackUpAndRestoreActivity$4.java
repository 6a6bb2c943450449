/*
 * Permission-request callback that caches the saved shortNo on the activity, then shows a dialog
 * whose cancel and OK buttons are wired to the $4$1 and $4$2 listeners.
 */
package com.dalnoto.iui;

import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.widght.AlterDialog;
import com.yanzhenjie.permission.Action;

import java.util.List;

class BackUpAndRestoreActivity$4 implements Action<List<String>> {
  final BackUpAndRestoreActivity activity;

  BackUpAndRestoreActivity$4(BackUpAndRestoreActivity paramBackUpAndRestoreActivity) {
    activity = paramBackUpAndRestoreActivity;
  }

  @Override
  public void onAction(List<String> paramList)
  {
    // Read before the dialog appears, so the OK handler checks the shortNo as it was when this
    // callback ran; when none is saved, the "" default is stored.
    activity.shortNo = ((String)PrefrenceUtils.get(activity, "shortNo", ""));
    AlterDialog localAlterDialog = new AlterDialog(activity).builder();
    // Both listeners get the dialog itself so each one can dismiss it.
    localAlterDialog.setCancelOnclickListener(new BackUpAndRestoreActivity$4$1(this, localAlterDialog));
    localAlterDialog.setOkOnclickListener(new BackUpAndRestoreActivity$4$2(this, localAlterDialog));
    localAlterDialog.show();
  }
}
