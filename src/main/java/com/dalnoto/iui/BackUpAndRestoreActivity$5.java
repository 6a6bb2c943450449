/*
 * Click handler that closes the AlterDialog passed to its constructor and does nothing else; the
 * dismiss is the whole effect of the click.
 */
package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.widght.AlterDialog;

class BackUpAndRestoreActivity$5 implements View.OnClickListener {
  final BackUpAndRestoreActivity activity;
  final AlterDialog dialog;

  BackUpAndRestoreActivity$5(BackUpAndRestoreActivity paramBackUpAndRestoreActivity, AlterDialog paramAlterDialog) {
    activity = paramBackUpAndRestoreActivity;
    dialog = paramAlterDialog;
  }

  // Wrapped at build time by the ClickFilterHook aspect.
  @Override
  public void onClick(View paramView)
  {
    dialog.dismiss();
  }
}
