/*
 * Updates a row's read count after its content decodes and rebinds the row. On a first read it
 * reports the position and message id to the adapter's item listener. It counts and saves that
 * read only when the auto_save_history preference is on, true by default; later reads are always
 * counted and saved.
 */
package com.dalnoto.iui;

import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.seal.DecodeMaster;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.TLog;

class ReadDecodeListener implements DecodeMaster.OnStopDecodeListener {
    final ReadGrantedAction readGranted;

    ReadDecodeListener(ReadGrantedAction readGranted) {
        this.readGranted = readGranted;
    }

    @Override
    public void onSuccedDecode() {

        TLog.e("--------" + "更新数据次数");
        if (readGranted.readClick.history.getReadTimes() == 0) {

            readGranted.readClick.adapter.listener.onItemClick(readGranted.readClick.position,readGranted.readClick.history.getMsgId());
            if ((boolean) PrefrenceUtils.get(readGranted.readClick.adapter.activity, "auto_save_history", true)) {
                readGranted.readClick.history.setReadTimes(readGranted.readClick.history.getReadTimes() + 1);
                MsgHistoryHelper.getInstance().updataHistoryById(readGranted.readClick.history);
            }
        } else {
            readGranted.readClick.history.setReadTimes(readGranted.readClick.history.getReadTimes() + 1);
            MsgHistoryHelper.getInstance().updataHistoryById(readGranted.readClick.history);
        }

        // Rebinding refreshes the unread dot, shown only while the count is zero, and the reads
        // label.
        readGranted.readClick.adapter.notifyItemChanged(readGranted.readClick.position);
    }

    @Override
    public void onStopDecode() {

    }

}
