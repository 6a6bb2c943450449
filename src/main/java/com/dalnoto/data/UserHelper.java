/*
 * Lazily created singleton that keeps User rows keyed by phone: lookups, inserts and deletes all
 * match on the phone column.
 */
package com.dalnoto.data;

import com.dalnoto.data.data.User;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class UserHelper {
    private static UserHelper _instance = null;
    public static synchronized UserHelper getInstance() {
        if (_instance == null) {
            _instance = new UserHelper();

        }

        return _instance;
    }
    private UserHelper() {
    }


    /**
     * Reverses the order that findAll returns.
     */
    public List<User> findAllUser() {
        List<User> User = LitePal.findAll(User.class);
        Collections.reverse(User);
        return User;
    }
    /**
     * Returns the first user with this phone, or a new unsaved User, never null.
     */
    public User finduser(String phoneNumber){
        List<User> user = LitePal.where("phone like ?", phoneNumber).find(User.class);
        if (user != null && user.size() > 0) {
            return user.get(0);
        }else {
            return new User();
        }
    }
    public void insertUser( String phoneNumber ) {
        // Saves only a non-empty phone that is not already stored. A duplicate or an empty value
        // just logs and returns.
        if (!has(phoneNumber) && !StringUtils.isEmpty(phoneNumber) ){

            User user = new User();
            user.setPhone(phoneNumber);
            user.save();
            TLog.e("-----------数据库添加一个用户");
        }else {
            TLog.e("---------相同的数据或者数据为空");

        }
    }
    public boolean has(String phoneNumber) {
        List<User> user = LitePal.where("phone like ? ", phoneNumber).find(User.class);
        if (user != null && user.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }
    public void delete( String phoneNumber) {
        // Deletes every row that matches phoneNumber.
        LitePal.deleteAll(User.class, "phone like ? ", phoneNumber);
    }
}
