/*
 * Lazily created singleton that lists MsgUser rows and adds a row only when no row with the same
 * shortNo exists yet.
 */
package com.dalnoto.data;

import com.dalnoto.data.data.MsgUser;
import com.dalnoto.utils.TLog;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class MsgUserHelper {
    private static MsgUserHelper _instance = null;
    public static synchronized MsgUserHelper getInstance() {
        if (_instance == null) {
            _instance = new MsgUserHelper();
        }
        return _instance;
    }

    private MsgUserHelper() {
    }

    /**
     * Reverses the order that findAll returns.
     */
    public List<MsgUser> findAllUser() {
        List<MsgUser> msgUserList = LitePal.findAll(MsgUser.class);
        Collections.reverse(msgUserList);
        return msgUserList;
    }
    public void insertUser(MsgUser user) {
        // The hasUser lookup makes shortNo act as a unique key: an existing user is left unchanged
        // and nothing is saved.
        if (!hasUser(user.getShortNo())){
            TLog.e("-----------插入新历史");
            user.save();
        }
    }
    public boolean hasUser(String shortNo) {
        List<MsgUser> msgUserList = LitePal.where("shortNo like ? ", shortNo).find(MsgUser.class);
        if (msgUserList != null && msgUserList.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }
}
