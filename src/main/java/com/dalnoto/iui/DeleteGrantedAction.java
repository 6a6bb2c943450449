/*
 * Runs once the delete flow's permissions are granted. It builds a bottom sheet whose OK text is
 * the delete-confirm string, attaches cancel and OK listeners that both receive this action and
 * the dialog, and shows it.
 */
package com.dalnoto.iui;

import com.dalnoto.R;
import com.dalnoto.widght.BottomSheetDiolog;
import com.yanzhenjie.permission.Action;

import java.util.List;

class DeleteGrantedAction implements Action<List<String>> {
    final DeleteClickListener deleteClick;

    DeleteGrantedAction(DeleteClickListener deleteClick) {
        this.deleteClick = deleteClick;
    }

    @Override
    public void onAction(List<String> permissions) {
        BottomSheetDiolog diolog = new BottomSheetDiolog(deleteClick.adapter.activity).builder().setOKString(deleteClick.adapter.activity.getResources().getString(R.string.delete_ensure));

        diolog.setCancelClickListener(new CancelClickListener(this, diolog));
        diolog.setOkClickListener(new OkClickListener(this, diolog));
        diolog.show();
    }
}
