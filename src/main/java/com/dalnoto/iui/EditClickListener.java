/*
 * Handles a tap on a contact row's edit action: it closes every open swipe row, then passes the
 * contact and its bind-time position to the adapter's listener.
 */
package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.data.data.Contacts;

//重复点击由ClickFilterHook切面过滤
class EditClickListener implements View.OnClickListener {
    final Contacts contacts;
    final int position;
    final ContactsAdapter adapter;

    EditClickListener(ContactsAdapter adapter,Contacts contacts,int position){
        this.adapter = adapter;
        this.contacts = contacts;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.mItemManger.closeAllItems();
        adapter.listenner.onEdit(contacts,position);
    }
}
