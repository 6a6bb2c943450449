/*
 * Keeps the read click for the denied case and does nothing with the refused permissions.
 */
package com.dalnoto.iui;

import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * 权限被拒绝
 */
class ReadDeniedAction implements Action<List<String>> {
    final ReadClickListener readClick;

    ReadDeniedAction(ReadClickListener readClick) {
        this.readClick = readClick;
    }

    @Override
    public void onAction(List<String> permissions) {

    }
}
