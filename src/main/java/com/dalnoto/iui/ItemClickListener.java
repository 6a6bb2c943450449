package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.data.data.Contacts;

//重复点击由ClickFilterHook切面过滤
class ItemClickListener implements View.OnClickListener {
    final Contacts contacts;
    final int position;
    final ContactsAdapter adapter;

    ItemClickListener(ContactsAdapter adapter,Contacts contacts,int position){
        this.adapter = adapter;
        this.contacts = contacts;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.getOpenSize()>0){
            adapter.cloceSwipe();
        }else {
            adapter.listenner.onItemClick(contacts,position);
        }

    }
}
