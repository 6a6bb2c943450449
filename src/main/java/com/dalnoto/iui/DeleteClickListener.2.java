package com.dalnoto.iui;

import android.Manifest;
import android.view.View;

import com.dalnoto.data.data.MsgHistory;
import com.yanzhenjie.permission.AndPermission;

/**
 * Swipe delete handler: storage permissions come first because deletion also removes attachment
 * files.
 */
class DeleteClickListener implements View.OnClickListener {
    final HistoryListAdapter adapter;
    final MsgHistory history;
    final int position;

    DeleteClickListener(HistoryListAdapter adapter, MsgHistory history, int position) {
        this.adapter = adapter;
        this.history = history;
        this.position = position;
    }

    @Override
    public void onClick(View view) {


        AndPermission
                .with(adapter.activity)
                .runtime()
                .permission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onGranted(new DeleteGrantedAction(DeleteClickListener.this))
                .onDenied(new DeleteDeniedAction(DeleteClickListener.this))
                .start();


    }
}
