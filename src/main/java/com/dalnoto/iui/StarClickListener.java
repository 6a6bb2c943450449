package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.utils.TLog;

/**
 * Toggles the star on the bound entry and on list at the same index, saves it, closes swipes and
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
            // Uses position to index list, which only matches the shown entry when no filter is
            // active.
            adapter.list.get(position).setStar(true);
            MsgHistoryHelper.getInstance().updataHistoryById(history);
            adapter.mItemManger.closeAllItems();
            adapter.notifyItemChanged(position);
            TLog.d("---------" + "收藏");

        } else {
            TLog.d("---------" + "取消收藏");
            // Un-starring resets the isStar field to its default instead of setting false.
            history.setToDefault("isStar");
            adapter.list.get(position).setToDefault("isStar");
            MsgHistoryHelper.getInstance().updataHistoryById(history);
            adapter.mItemManger.closeAllItems();
            adapter.notifyItemChanged(position);
        }
    }
}
