/*
 * Keeps the records of created items, each keyed by its file path, together with their associated
 * ShareDeal read entries. Finders pass true to LitePal's find so that associated objects are
 * loaded eagerly, which lets getRead() on a result hold the stored entries. Deleting an item
 * removes the file on disk and then its row. Send ids are built from the saved short number
 * followed by the current time.
 */
package com.dalnoto.data;

import android.content.Context;

import com.dalnoto.data.data.CreatedHistory;
import com.dalnoto.data.data.ShareDeal;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.TLog;

import java.util.List;

import org.litepal.LitePal;

public class CreatedHistoryHelper {
    private static CreatedHistoryHelper _instance;

    private CreatedHistoryHelper() {

    }

    public synchronized static CreatedHistoryHelper getInstance() {
        if (_instance == null) {
            _instance = new CreatedHistoryHelper();
        }
        return (_instance);
    }

    public List<CreatedHistory> findAllHistory() {
        // Sorting is done in SQL by currentTime, newest first.
        List<CreatedHistory> c = LitePal.order("currentTime desc").find(CreatedHistory.class,true);//倒序（根据时间），那么最后添加的排在前面
        return c;
    }

    public int getTotalCount() {
        return LitePal.count(CreatedHistory.class);
    }

    public CreatedHistory findHistory(String path) {
        List<CreatedHistory> c = LitePal.where("path like ? ", path).find(CreatedHistory.class,true);
        if(c != null && c.size() > 0) {
            return c.get(0);
        }
        // With no match, a fresh empty CreatedHistory is returned instead of null, so a non-null
        // result does not mean a row was found; has answers that.
        return new CreatedHistory();
    }

    public void updataHistory(String path, CreatedHistory history) {
        history.updateAll("path like ? ", path);
    }

    public void updataHasReadById(String sendId,ShareDeal shareDeal){
        List<CreatedHistory> c = LitePal.where("sendid like ? ", sendId).find(CreatedHistory.class,true);
        if(c != null && c.size() > 0) {
            CreatedHistory history = c.get(0);
            // shareDeal is saved first so that it has a row id; the later save of history can then
            // store the link to it.
            shareDeal.save();
            history.getRead().add(shareDeal);
            history.save();

        }


    }

    public void updatStar(String path, boolean isStar) {
        // A blank object is used so that only the star flag is written. False is the field's
        // default and updateAll would skip it, so setToDefault forces the column back to its
        // default.
        CreatedHistory createdHistory = new CreatedHistory();
        if (isStar){
            createdHistory.setStart(true);
        }else {
            createdHistory.setToDefault("isStart");
        }
        createdHistory.updateAll("path like ? ", path);
    }

    public void insertHistory(CreatedHistory history) {
       history.save();
    }

    public boolean has(String path) {
        List<CreatedHistory> c = LitePal.where("path like ? ", path).find(CreatedHistory.class, true);
        if(c != null && c.size() > 0) {
            TLog.d("已创建已经有相同数据了");
            return true;
        }
        return false;
    }

    public void delete(String path) {
        // The file is removed before the rows, and it is deleted even when no row matches.
        FileUtils.deleteFile(path);
        LitePal.deleteAll(CreatedHistory.class, "path like ? ", path);
    }
    public  String createdSendId(Context context){
       // Uses the stored shortNo preference, or an empty string when it is unset, followed by
       // NowTime.now(); for example, shortNo "A1" gives "A1" followed by the time text.
       return  ((String) PrefrenceUtils.get(context, "shortNo", "")) + NowTime.now();
    }


}
