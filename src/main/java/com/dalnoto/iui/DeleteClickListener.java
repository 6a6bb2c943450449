package com.dalnoto.iui;

import android.view.View;

import com.dalnoto.data.ContactsHelper;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.Contacts;

//重复点击由ClickFilterHook切面过滤
class DeleteClickListener implements View.OnClickListener {
    final Contacts contacts;
    final int position;
    final ContactsAdapter adapter;

    DeleteClickListener(ContactsAdapter adapter,Contacts contacts, int position) {
        this.adapter = adapter;
        this.contacts = contacts;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.mItemManger.closeAllItems();
        adapter.mFilteredList.remove(contacts);
        adapter.list.remove(contacts);
        //数据库里面删除数据
        ContactsHelper.getInstance().delete(contacts.getContactShortNo());
        //清空历史消息里的昵称
        MsgHistoryHelper.getInstance().updateAllNickName(contacts.getContactShortNo(), "");
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position,(adapter.mFilteredList.size()-position));
    }
}
