/*
 * Once storage permission is granted, asks the decode helper to decode the entry's content with
 * the entry's own key model, reporting to a ReadDecodeListener that reaches the entry through this
 * action.
 */
package com.dalnoto.iui;

import com.dalnoto.seal.DecodeMaster;
import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * 权限被同意
 */
class ReadGrantedAction implements Action<List<String>> {
    final ReadClickListener readClick;

    ReadGrantedAction(ReadClickListener readClick) {
        this.readClick = readClick;
    }

    @Override
    public void onAction(List<String> permissions) {

        DecodeMaster.getInstance().decodeListHistoryContet(readClick.adapter.activity,
                readClick.history, readClick.history.getKeyModel(), new ReadDecodeListener(ReadGrantedAction.this));
    }
}
