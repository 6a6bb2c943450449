package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.utils.TLog;

/**
 * Toggles the star on the bound entry (the shown row at position), saves it, closes swipes and
 * rebinds the row.
 */
class StarClickListener implements View.OnClickListener {
    final HistoryListAdapter adapter;
    final MsgHistory history;
    final int position;

    StarClickListener(HistoryListAdapter adapter, MsgHistory history, int position) {
        this.adapter = adapter;
        this.history = history;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        if (!history.isStar()) {
            history.setStar(true);
            adapter.mFilteredList.get(position).setStar(true);
            MsgHistoryHelper.getInstance().updataHistoryById(history);
            adapter.mItemManger.closeAllItems();
            adapter.notifyItemChanged(position);
            TLog.d("---------" + "收藏");

        } else {
            TLog.d("---------" + "取消收藏");
            // Un-starring clears the flag and marks isStar so that the default false is written.
            history.setToDefault("isStar");
            adapter.mFilteredList.get(position).setStar(false);
            MsgHistoryHelper.getInstance().updataHistoryById(history);
            adapter.mItemManger.closeAllItems();
            adapter.notifyItemChanged(position);
        }
    }
}
