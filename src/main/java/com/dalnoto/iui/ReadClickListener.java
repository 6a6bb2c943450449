/*
 * Handles a tap on a history row. With a swipe open, the tap only closes swipes, and with no code
 * content it shows an error toast. Otherwise it requests read and write external-storage
 * permission and passes this listener to ReadGrantedAction or ReadDeniedAction, which reach the
 * adapter, entry and position through it.
 */
package com.dalnoto.iui;

import android.Manifest;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.widght.toasty.Toasty;
import com.yanzhenjie.permission.AndPermission;

class ReadClickListener implements View.OnClickListener {
    final HistoryListAdapter adapter;
    final MsgHistory history;
    final int position;


    ReadClickListener(HistoryListAdapter adapter, MsgHistory history, int position) {
        this.adapter = adapter;
        this.history = history;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // 点击预览
        if (adapter.getOpenSize() > 0) {
            // Only fully open swipes count, so a tap on a half-dragged row still goes on to the
            // read.
            adapter.cloceSwipe();
            return;
        }
        // Empty code content leaves nothing to decode, so no permission is requested.
        if (StringUtils.isEmpty(history.getCodeContent())) {
            Toasty.error(adapter.activity, adapter.activity.getString(R.string.fail)).show();
            return;
        }

        AndPermission
                .with(adapter.activity)
                .runtime()
                .permission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onGranted(new ReadGrantedAction(ReadClickListener.this))
                .onDenied(new ReadDeniedAction(ReadClickListener.this))
                .start();

    }
}
