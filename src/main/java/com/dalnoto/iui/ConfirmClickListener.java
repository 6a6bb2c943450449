/*
 * Confirms turning history saving off. Without a stored phone number it only shows a warning.
 * Otherwise it marks saving off in the switch, label and preference, deletes all history, and
 * reloads both of the activity's lists before closing the dialog.
 */
package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.R;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.widght.BottomSheetDiolog;
import com.dalnoto.widght.toasty.Toasty;

class ConfirmClickListener implements View.OnClickListener {
    final String phone;
    final HistoryListActivity activity;
    final BottomSheetDiolog diolog;

    ConfirmClickListener(HistoryListActivity activity, String phone, BottomSheetDiolog diolog) {
        this.activity = activity;
        this.phone = phone;
        this.diolog = diolog;
    }

    @Override
    public void onClick(View v) {
        if(StringUtils.isEmpty(phone)){
            Toasty.warning(activity, R.string.login_pre).show();
            return;
        }
        activity.sw.setChecked(true);
        PrefrenceUtils.put(activity,"auto_save_history",false);
        activity.tv_model.setText(activity.getStr(R.string.time_model_off));
        // Deletion runs before the reloads, so both lists are rebuilt from the store after the
        // delete, queried with autoSave false.
        MsgHistoryHelper.getInstance().deleteAllHistory();
        activity.refreshData(false);

        activity.createdList.clear();
        activity.createdList.addAll(MsgHistoryHelper.getInstance().findAllCreatedHistory(false));
        activity.adapter2.refreshDate(activity.createdList);
        diolog.dismiss();
    }
}
