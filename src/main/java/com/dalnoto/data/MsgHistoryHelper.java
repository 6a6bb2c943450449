/*
 * Lazily created singleton that lists, counts, updates and deletes MsgHistory rows through
 * LitePal's static query API, holding no data of its own. List queries filter on the callBack,
 * isCreated, isDownPic, isRevoke and isStar flags and sort by time, newest first. Each count
 * method uses the same conditions as one list query, so the count gives the size of that list. A
 * row is keyed by msgId, or by time when msgId is empty, and updates write only the fields set on
 * the object passed in.
 */
package com.dalnoto.data;

import android.content.Context;

import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class MsgHistoryHelper {
    private static MsgHistoryHelper _instance = null;
    /**
     * Synchronized so two threads cannot both see null and each build an instance.
     */
    public static synchronized MsgHistoryHelper getInstance() {
        if (_instance == null) {
            _instance = new MsgHistoryHelper();
        }
        return _instance;
    }

    private MsgHistoryHelper() {
    }

    /**
     * Returns page pagenum, counted from 0, of ten rows that are not callBack, not created and
     * have isDownPic set, so page 2 gives rows 20 to 29. When isStarBoole is true, starred rows
     * are included; otherwise only rows with isStar = 0 are returned. getReadCount with the same
     * flag counts exactly this set.
     */
    public List<MsgHistory> findAllHistoryByPage(int pagenum, boolean isStarBoole) {
        List<MsgHistory> msgHistories;
        if (isStarBoole){
            msgHistories = LitePal.where("callBack = ? and isCreated = ? and isDownPic = ? ", "0", "0", "1").order("time desc").limit(10).offset(pagenum * 10).find(MsgHistory.class);
        }else {
            msgHistories = LitePal.where("callBack = ? and isCreated = ? and isDownPic = ? and isStar = ? ", "0", "0", "1", "0").order("time desc").limit(10).offset(pagenum * 10).find(MsgHistory.class);
        }
        return  msgHistories;
    }

    public List<MsgHistory> findAllHistory() {
        List<MsgHistory> msgHistories = LitePal.findAll(MsgHistory.class);
        Collections.reverse(msgHistories);
        return msgHistories;
    }
    /**
     * Unpaged list of created rows that are not revoked; passing false for isStarBoole leaves out
     * starred rows.
     */
    public List<MsgHistory> findAllCreatedHistory(boolean isStarBoole){
        List<MsgHistory> msgHistories;
        if (isStarBoole){
            msgHistories  = LitePal.where("isRevoke = ? and isCreated = ? ", "0","1").order("time desc").find(MsgHistory.class);
        }else {
            msgHistories = LitePal.where("isRevoke = ? and isCreated = ? and isStar = ? ","0", "1", "0").order("time desc").find(MsgHistory.class);

        }

        return msgHistories;
    }
    public List<MsgHistory> findALLStar() {
        List<MsgHistory> msgHistories = LitePal.where("isRevoke = 0 and callBack = 0 and isStar = 1  and isDownPic = 1 ").order("time desc").find(MsgHistory.class);
        return msgHistories;
    }
    /**
     * Lists rows whose picture is not downloaded yet (isDownPic = 0), the opposite of the
     * isDownPic = 1 filter in the paged queries.
     */
    public List<MsgHistory> findShareUnDown(){
        List<MsgHistory> msgHistories;
        msgHistories  = LitePal.where("callBack = ? and isCreated = ? and isDownPic = ? ", "0","0","0").order("time desc").find(MsgHistory.class);
        return msgHistories;
    }
    /**
     * Unread means readTimes = 0. getUnreadHistroyCount counts the same rows without paging, so 23
     * rows fill pages 0 to 2.
     */
    public List<MsgHistory> findAllUnreadHistory(int pagenum) {
        List<MsgHistory> msgHistories = LitePal.where("readTimes = ? and callBack = ? and isDownPic = ? ", "0", "0","1").order("time desc").limit(10)
                .offset(pagenum * 10).find(MsgHistory.class);
        return  msgHistories;
    }

    public int getUnreadHistroyCount() {
        return LitePal.where("readTimes = ? and callBack = ? and isDownPic = ? ", "0", "0","1").count(MsgHistory.class);
    }
    /**
     * Reads the auto_save_history preference, which is true when unset: true counts starred rows
     * too, and false leaves them out. This count has no isCreated filter.
     */
    public int getTotalCount(Context activity){
        if ((Boolean) PrefrenceUtils.get(activity, "auto_save_history", true)) {
            return LitePal.where("isRevoke = 0 and callBack = 0 and isDownPic = 1 ").count(MsgHistory.class);
        } else {
            return LitePal.where("isRevoke = 0 and callBack = 0 and isDownPic = 1 and isStar = 0 ").count(MsgHistory.class);
        }
    }
    public int getStarCount(){
        return LitePal.where("isRevoke = 0 and callBack = 0 and isDownPic = 1 and isStar= 1 ").count(MsgHistory.class);
    }
    /**
     * The conditions match findAllHistoryByPage for the same flag.
     */
    public int getReadCount(boolean isStar) {
        if (isStar){
            return LitePal.where("callBack = 0 and isDownPic = 1 and isCreated = 0 ").count(MsgHistory.class);
        }else {
            return LitePal.where("callBack = 0 and isDownPic = 1 and isCreated = 0 and isStar = 0 ").count(MsgHistory.class);
        }

    }

    /**
     * Matches key against either msgId or time and returns the first hit. With no hit it returns a
     * new, unsaved MsgHistory rather than null, so callers must check its fields.
     */
    public MsgHistory findHistory(String key) {
        List<MsgHistory> msgHistories = LitePal.where("msgId like ? or time like ? ", key, key).find(MsgHistory.class);
        if (msgHistories != null && msgHistories.size() > 0) {
            return msgHistories.get(0);
        }else {
            return new MsgHistory();
        }
    }
    /**
     * Fetches the page of ten rows at offset page * 10 for shortNo, newest first, but returns only
     * its first row, so page 1 returns the 11th newest row. With no row it returns a new, empty
     * MsgHistory.
     */
    public MsgHistory findUserHistorys(String shortNo,int page) {
        List<MsgHistory> msgHistories = LitePal.where("shortNo like ? ", shortNo).order("time desc").limit(10)
                .offset(page * 10).find(MsgHistory.class);
        if (msgHistories != null && msgHistories.size() > 0) {
            return msgHistories.get(0);
        }else {
            return new MsgHistory();
        }
    }

    public void updataHistoryHeaderByShortNo(String shortNo, MsgHistory history) {
        // LitePal writes to every matching row only those fields of history that differ from their
        // defaults.
        history.updateAll("shortNo like ? ", shortNo);
    }
    public void updataHistoryById(MsgHistory msgHistory) {
        // A row without a msgId is found by its time value instead, the same key rule that delete
        // uses.
        if (StringUtils.isEmpty(msgHistory.getMsgId())) {
            msgHistory.updateAll("time like ? ", String.valueOf(msgHistory.getTime()));
        } else {
            msgHistory.updateAll("msgId like ? ", msgHistory.getMsgId());
        }
    }
    public void updataHistoryIsRead(long msgId,boolean isread) {
        MsgHistory msgHistory = new MsgHistory();
        // A blank object carries only the isRead change. False equals the default, which updateAll
        // would skip, so setToDefault forces it to be written.
        if (isread) {
            msgHistory.setRead(true);
        } else {
            msgHistory.setToDefault("isRead");
        }
        msgHistory.updateAll("msgId like ? ",String.valueOf( msgId));
    }
    public void updataHistoryIsReadByTime(long msgTime,String userId) {
        MsgHistory msgHistory = new MsgHistory();
        msgHistory.setRead(true);
        // Marks as read every row of userId whose timestamp is at or before msgTime.
        msgHistory.updateAll("userId like ? and timestamp <= ? ", userId,String.valueOf( msgTime));
    }
    public void updataHistoryIsCallBack(String  msgId,boolean isImpact) {
        MsgHistory msgHistory = new MsgHistory();
        if (isImpact) {
            msgHistory.setCallBack(true);
        } else {
            msgHistory.setToDefault("callBack");
        }
        msgHistory.updateAll("msgId like ? ", msgId);
    }
    public void updateAllNickName (String shortNo, String nickName){
        TLog.d("------------历史更新条件："+shortNo);
        MsgHistory msgHistory = new MsgHistory();
        // An empty nickName clears userNickName on every row with this shortNo instead of being
        // skipped.
        if (StringUtils.isEmpty(nickName)) {
            msgHistory.setToDefault("userNickName");
        }else {
            msgHistory.setUserNickName(nickName);
        }
        msgHistory.updateAll("shortNo like ? ", shortNo);
    }
    public void insertHistory(MsgHistory msgHistory) {

            // No duplicate check is made here; hasByTime and hasByShareId make that check
            // separately.
            TLog.e("-----------插入新历史:" + msgHistory.save());
    }
    public boolean hasByTime(String time) {
        List<MsgHistory> msgHistories = LitePal.where("time like ? ", time).find(MsgHistory.class);
        if (msgHistories != null && msgHistories.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }
    public boolean hasByShareId(String msgId) {
        List<MsgHistory> msgHistories = LitePal.where("msgId like ? ", msgId).find(MsgHistory.class);
        if (msgHistories != null && msgHistories.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }

    public void delete(MsgHistory msgHistory) {
        if (StringUtils.isEmpty(msgHistory.getMsgId())) {
            LitePal.deleteAll(MsgHistory.class, "time like ? ", String.valueOf(msgHistory.getTime()));
        } else {
            LitePal.deleteAll(MsgHistory.class, "msgId like ? ", msgHistory.getMsgId());
        }
    }
    public void delete(String msgId) {
        LitePal.deleteAll(MsgHistory.class, "msgId like ? ", msgId);
    }
    public void deleteAllHistory() {
        // Keeps starred rows and rows never read (readTimes = 0), and removes all others.
        LitePal.deleteAll(MsgHistory.class, "isStar = 0 and readTimes > 0");
    }

}
