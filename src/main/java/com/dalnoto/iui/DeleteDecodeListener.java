/*
 * Finishes an entry delete once the decode helper reports success. It removes the entry from the
 * history store and from both adapter lists, closes open swipes, dismisses the confirm dialog and
 * announces the removed row. It reaches the adapter, entry and position through OkClickListener,
 * then DeleteGrantedAction, then the delete click.
 */
package com.dalnoto.iui;

import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.seal.DecodeMaster;

class DeleteDecodeListener implements DecodeMaster.OnStopDecodeListener {
    final OkClickListener okClick;

    DeleteDecodeListener(OkClickListener okClick) {
        this.okClick = okClick;
    }

    @Override
    public void onSuccedDecode() {

        MsgHistoryHelper.getInstance()
                .delete(okClick.deleteGranted.deleteClick.history);
        okClick.deleteGranted.deleteClick.adapter.list.remove(okClick.deleteGranted.deleteClick.history);
        okClick.deleteGranted.deleteClick.adapter.mFilteredList.remove(okClick.deleteGranted.deleteClick.history);
        okClick.deleteGranted.deleteClick.adapter.mItemManger.closeAllItems();
        okClick.diolog.dismiss();
        // The range change rebinds later rows so their new listeners capture the shifted
        // positions.
        okClick.deleteGranted.deleteClick.adapter.notifyItemRemoved(okClick.deleteGranted.deleteClick.position);
        okClick.deleteGranted.deleteClick.adapter.notifyItemRangeChanged(okClick.deleteGranted.deleteClick.position, okClick.deleteGranted.deleteClick.adapter.mFilteredList.size() - okClick.deleteGranted.deleteClick.position);
    }

    @Override
    public void onStopDecode() {

    }

}
