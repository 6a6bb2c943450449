/*
 * Toggles history saving from the save row. While saving is on, it asks for confirmation through
 * the dialog. While saving is off, it turns saving back on, shows the list and switch again, and
 * reloads page 0 of the read list and the created list before redrawing both adapters.
 */
package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.R;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.utils.PrefrenceUtils;

class SaveClickListener implements View.OnClickListener {
    final HistoryListActivity activity;

    SaveClickListener(HistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An unchecked Switch means saving is currently on, so this click is a request to turn it
        // off.
        if (!activity.sw.isChecked()) {
            activity.showDialog();
        } else {
            PrefrenceUtils.put(activity, "auto_save_history", true);
            activity.tv_model.setText(activity.getStr(R.string.time_model_on));
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.switchView.setVisibility(View.VISIBLE);
            activity.sw.setChecked(false);
            activity.readList.clear();
            activity.createdList.clear();
            activity.readList.addAll(MsgHistoryHelper.getInstance().findAllHistoryByPage(0,true));
            activity.createdList.addAll(MsgHistoryHelper.getInstance().findAllCreatedHistory(true));

            activity.adapter2.notifyDataSetChanged();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
