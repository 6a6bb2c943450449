/*
 * Permission-denied callback of the delete flow; it keeps the delete click but takes no action on
 * the refused permissions.
 */
package com.dalnoto.iui;

import com.yanzhenjie.permission.Action;

import java.util.List;

class DeleteDeniedAction implements Action<List<String>> {
    final DeleteClickListener deleteClick;

    DeleteDeniedAction(DeleteClickListener deleteClick) {
        this.deleteClick = deleteClick;
    }

    @Override
    public void onAction(List<String> permissions) {

    }
}
