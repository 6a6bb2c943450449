package com.dalnoto.iui;

import android.view.View;

/**
 * Toggles the expanded row: clicking the expanded row collapses it, clicking another row moves the
 * expansion there.
 */
class ItemClickListener implements View.OnClickListener {
    @SingleClick()
    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        if (index == adapter.currentItem) {
            adapter.currentItem = -1;
        } else {
            adapter.currentItem = index;
        }
        // A full refresh is needed because both the old and the new expanded row change
        // visibility.
        adapter.notifyDataSetChanged();
    }

    final UserChooseAdapter adapter;

    ItemClickListener(UserChooseAdapter adapter) {
        this.adapter = adapter;
    }

}
