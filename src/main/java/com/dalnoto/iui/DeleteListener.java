/*
 * Handles a tap on a row's delete icon in UserChooseAdapter. It clears the adapter's selected row,
 * then reports the stored row index to the adapter's OnDeleteListener.
 */
package com.dalnoto.iui;

import android.view.View;

class DeleteListener implements View.OnClickListener {
    @SingleClick()
    @Override
    public void onClick(View v) {
        adapter.currentItem = -1;
        adapter.listener.onDelete(position);
    }

    final int position;
    final UserChooseAdapter adapter;

    DeleteListener(UserChooseAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;

    }

}
