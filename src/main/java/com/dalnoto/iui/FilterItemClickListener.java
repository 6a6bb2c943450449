/*
 * Handles a tap on a filtered row: it passes that row's phone number to the adapter's
 * OnItemClickListener, then empties the filtered list so the suggestion list shows no rows.
 */
package com.dalnoto.iui;

import android.view.View;

class FilterItemClickListener implements View.OnClickListener {
    @SingleClick()
    @Override
    public void onClick(View v) {

        adapter.listener.onItemClick(adapter.mFilteredList.get(position).getPhone());
        adapter.mFilteredList.clear();
        adapter.notifyDataSetChanged();
    }

    final int position;
    final UserChooseFilterAdapter adapter;

    FilterItemClickListener(UserChooseFilterAdapter adapter,int position) {
        this.position = position;
        this.adapter = adapter;
    }

}
