/*
 * Reads and writes stored Contacts rows through LitePal behind one lazily created shared instance,
 * keyed mainly by contactShortNo. Queries use LIKE with the caller's value as the pattern, so %
 * and _ in it act as wildcards. Lookups return the first match or null.
 */
package com.dalnoto.data;

import com.dalnoto.data.data.Contacts;
import com.dalnoto.utils.TLog;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class ContactsHelper {
    private static ContactsHelper _instance;

    private ContactsHelper() {

    }

    public synchronized static ContactsHelper getInstance() {
        if (_instance == null) {
            _instance = new ContactsHelper();
        }
        return (_instance);
    }

    public List<Contacts> findAllContacts() {
        List<Contacts> c = LitePal.findAll(Contacts.class);
        Collections.reverse(c);//倒序（根据ID），那么最后添加的排在前面
        return c;
    }

    public int getTotalCount() {
        // Counts every row, with no filter.
        return LitePal.count(Contacts.class);
    }

    public Contacts findContacts(String contactShortNo) {
        List<Contacts> c = LitePal.where("contactShortNo like ? ", contactShortNo).find(Contacts.class);
        if(c != null && c.size() > 0) {
            return c.get(0);
        }
        return null;
    }

    public Contacts findContact(String s) {
        // A row matches if s matches its short number, its mobile or its shared user name. When
        // several rows match through any of these columns, the first in query order wins.
        List<Contacts> c = LitePal.where("contactShortNo like ? or contactMobile like ? or shareUserName like ?", s, s, s).find(Contacts.class);
        if(c != null && c.size() > 0) {
            return c.get(0);
        }
        return null;
    }

    public void updataContacts(String contactShortNo, Contacts contacts) {
        // Only the non-default fields of contacts are written, to every row whose contactShortNo
        // matches.
        contacts.updateAll("contactShortNo like ? ", contactShortNo);
    }

    public void insertContacts(Contacts contacts) {
       contacts.save();
    }

    public boolean has(String contactShortNo) {
        List<Contacts> c = LitePal.where("contactShortNo like ? ", contactShortNo).find(Contacts.class);
        if(c != null && c.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }

    public void delete(String contactShortNo) {
        // Deletes all matching rows.
        LitePal.deleteAll(Contacts.class, "contactShortNo like ? ", contactShortNo);
    }


}
