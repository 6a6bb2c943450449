/*
 * Handles the swipe delete action for two kinds of row; the constructor used decides which of the
 * two adapter fields is non-null. A contact row is removed from both adapter lists and the
 * database, and its nickname is cleared from message history.
 */
package com.dalnoto.iui;

import android.Manifest;
import android.view.View;

import com.dalnoto.data.ContactsHelper;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.Contacts;
import com.dalnoto.data.data.MsgHistory;
import com.yanzhenjie.permission.AndPermission;

/**
 * Built by ContactsAdapter: deletes the contact row at once. Built by HistoryListAdapter (swipe
 * delete): storage permissions come first because deletion also removes attachment files.
 */
//重复点击由ClickFilterHook切面过滤
class DeleteClickListener implements View.OnClickListener {
    final Contacts contacts;
    final int position;
    final ContactsAdapter contactsAdapter;
    final HistoryListAdapter adapter;
    final MsgHistory history;

    DeleteClickListener(ContactsAdapter adapter,Contacts contacts, int position) {
        this.contactsAdapter = adapter;
        this.contacts = contacts;
        this.position = position;
        this.adapter = null;
        this.history = null;
    }

    DeleteClickListener(HistoryListAdapter adapter, MsgHistory history, int position) {
        this.adapter = adapter;
        this.history = history;
        this.position = position;
        this.contactsAdapter = null;
        this.contacts = null;
    }

    @Override
    public void onClick(View v) {
        // Only the history constructor leaves contactsAdapter null; the early return keeps the
        // contact path from running on history rows.
        if (contactsAdapter == null) {
            AndPermission
                    .with(adapter.activity)
                    .runtime()
                    .permission(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .onGranted(new DeleteGrantedAction(DeleteClickListener.this))
                    .onDenied(new DeleteDeniedAction(DeleteClickListener.this))
                    .start();
            return;
        }
        contactsAdapter.mItemManger.closeAllItems();
        // Removing from list as well as mFilteredList stops the contact from coming back on the
        // next filter run.
        contactsAdapter.mFilteredList.remove(contacts);
        contactsAdapter.list.remove(contacts);
        //数据库里面删除数据
        ContactsHelper.getInstance().delete(contacts.getContactShortNo());
        //清空历史消息里的昵称
        MsgHistoryHelper.getInstance().updateAllNickName(contacts.getContactShortNo(), "");
        contactsAdapter.notifyItemRemoved(position);
        // Rebinds the rows that shifted up so their listeners capture new positions; with 5 rows
        // and position 1 removed, the size is 4 and the range is 1 to 3, a count of 3.
        contactsAdapter.notifyItemRangeChanged(position,(contactsAdapter.mFilteredList.size()-position));
    }
}
