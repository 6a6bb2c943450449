package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.widght.BottomSheetDiolog;

/**
 * Only dismisses the dialog; nothing is deleted.
 */
class CancelClickListener implements View.OnClickListener {
    final DeleteGrantedAction deleteGranted;
    final BottomSheetDiolog diolog;

    CancelClickListener(DeleteGrantedAction deleteGranted, BottomSheetDiolog diolog) {
        this.deleteGranted = deleteGranted;
        this.diolog = diolog;
    }

    @Override
    public void onClick(View v) {
        diolog.dismiss();
    }
}
