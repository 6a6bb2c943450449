/*
 * On confirm, asks the decode helper singleton to delete the entry's attachment file, passing the
 * activity, entry and app paths from the delete click. A DeleteDecodeListener built on this
 * listener then removes the row and dismisses the dialog.
 */
package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.seal.DecodeMaster;
import com.dalnoto.widght.BottomSheetDiolog;

class OkClickListener implements View.OnClickListener {
    final DeleteGrantedAction deleteGranted;
    final BottomSheetDiolog diolog;


    OkClickListener(DeleteGrantedAction deleteGranted, BottomSheetDiolog diolog) {
        this.deleteGranted = deleteGranted;
        this.diolog = diolog;
    }

    @Override
    public void onClick(View v) {
        DecodeMaster.getInstance().deleteAttachFile(deleteGranted.deleteClick.adapter.activity,
                deleteGranted.deleteClick.history, deleteGranted.deleteClick.adapter.appPaths,
                new DeleteDecodeListener(OkClickListener.this));
    }


}
