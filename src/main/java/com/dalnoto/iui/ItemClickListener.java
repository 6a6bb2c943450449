package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.data.data.Contacts;

/**
 * Built by ContactsAdapter: closes an open swipe row, else reports the contact row. Built by
 * UserChooseAdapter: toggles the expanded row: clicking the expanded row collapses it, clicking
 * another row moves the expansion there.
 */
//重复点击由ClickFilterHook切面过滤
class ItemClickListener implements View.OnClickListener {
    final Contacts contacts;
    final int position;
    final ContactsAdapter adapter;
    final UserChooseAdapter userChooseAdapter;

    ItemClickListener(ContactsAdapter adapter,Contacts contacts,int position){
        this.adapter = adapter;
        this.contacts = contacts;
        this.position = position;
        this.userChooseAdapter = null;
    }

    ItemClickListener(UserChooseAdapter adapter) {
        this.userChooseAdapter = adapter;
        this.adapter = null;
        this.contacts = null;
        this.position = -1;
    }

    @SingleClick()
    @Override
    public void onClick(View v) {
        if (userChooseAdapter != null) {
            int index = (int) v.getTag();
            if (index == userChooseAdapter.currentItem) {
                userChooseAdapter.currentItem = -1;
            } else {
                userChooseAdapter.currentItem = index;
            }
            // A full refresh is needed because both the old and the new expanded row change
            // visibility.
            userChooseAdapter.notifyDataSetChanged();
            return;
        }
        if(adapter.getOpenSize()>0){
            adapter.cloceSwipe();
        }else {
            adapter.listenner.onItemClick(contacts,position);
        }

    }
}
