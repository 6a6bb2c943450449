/*
 * Handles a tap on a filtered row's delete icon. It deletes the user by phone through UserHelper,
 * removes it from both the full and the filtered lists of UserChooseFilterAdapter, then redraws
 * the rows.
 */
package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.data.UserHelper;

class FilterDeleteListener implements View.OnClickListener {
    @SingleClick()
    @Override
    public void onClick(View v) {

        UserHelper.getInstance().delete(adapter.mFilteredList.get(position).getPhone());
        // The filtered entry is read before the next step removes it by index, so the same User
        // object is the one taken out of the full list.
        adapter.mArrayList.remove(adapter.mFilteredList.get(position));
        adapter.mFilteredList.remove(position);
        adapter.notifyDataSetChanged();

    }

    final int position;
    final UserChooseFilterAdapter adapter;

    FilterDeleteListener(UserChooseFilterAdapter adapter,int position) {
        this.position = position;
        this.adapter = adapter;

    }

}
