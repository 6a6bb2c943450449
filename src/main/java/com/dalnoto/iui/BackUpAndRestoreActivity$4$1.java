/*
 * Cancel-button handler for the dialog that BackUpAndRestoreActivity$4 builds; a click only closes
 * that dialog, leaving the activity's shortNo and other state as they were.
 */
package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.widght.AlterDialog;

class BackUpAndRestoreActivity$4$1 implements View.OnClickListener {
  final BackUpAndRestoreActivity$4 outer;
  final AlterDialog dialog;

 BackUpAndRestoreActivity$4$1(BackUpAndRestoreActivity$4 paramBackUpAndRestoreActivity$4, AlterDialog paramAlterDialog)
  {
    outer = paramBackUpAndRestoreActivity$4;
    dialog = paramAlterDialog;
  }

  // Wrapped at build time by the ClickFilterHook aspect.
  @Override
  public void onClick(View paramView)
  {
    dialog.dismiss();
  }
}
