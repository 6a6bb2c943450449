package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.widght.BottomSheetDiolog;

/**
 * Only dismisses the dialog; nothing is changed.
 */
class CancelClickListener implements View.OnClickListener {
    final HistoryListActivity activity;
    final BottomSheetDiolog diolog;

    CancelClickListener(HistoryListActivity activity, BottomSheetDiolog diolog) {
        this.activity = activity;
        this.diolog = diolog;
    }

    @Override
    public void onClick(View v) {
        diolog.dismiss();
    }
}
