/*
 * Lazily created singleton that manages ReadHistory rows in LitePal and, on delete, the files they
 * point to. A row is keyed by its path when that is not empty and by shareId otherwise, and
 * insertHistory, updatStar and deleteById all choose the key this way. Lists leave out rows with
 * CallBack set and are sorted by currentTime, newest first, in pages of ten.
 */
package com.dalnoto.data;

import com.dalnoto.data.data.ReadHistory;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class ReadHistoryHelper {
    private static ReadHistoryHelper _instance = null;
    public static synchronized ReadHistoryHelper getInstance() {
        if (_instance == null) {
            _instance = new ReadHistoryHelper();

        }

        return _instance;
    }


    private ReadHistoryHelper() {
    }
    /**
     * Pages count from 0 at offset pagenum * 10, so page 1 returns rows 10 to 19.
     */
    public List<ReadHistory> findAllHistoryByPage(int pagenum) {
        List<ReadHistory> readHistories = LitePal.where("CallBack = ? " ,"0").order("currentTime desc").limit(10)
                .offset(pagenum * 10).find(ReadHistory.class);
        return  readHistories;
    }
    public List<ReadHistory> findAllHistory() {
        List<ReadHistory> readHistories = LitePal.findAll(ReadHistory.class);
        Collections.reverse(readHistories);
        return readHistories;
    }
    /**
     * Unread rows are those whose path is the empty string; getUnreadHistroyCount counts the same
     * set without paging.
     */
    public List<ReadHistory> findAllUnreadHistory(int pagenum) {
        List<ReadHistory> readHistories = LitePal.where("path = ? and CallBack = ? ", "","0").order("currentTime desc").limit(10)
                .offset(pagenum * 10).find(ReadHistory.class);
        return  readHistories;
    }
    public int getUnreadHistroyCount() {
        return LitePal.where("path = ? and CallBack = ? ", "", "0").count(ReadHistory.class);
    }
    public int getTotalCount (){
        return LitePal.where("CallBack = ? ", "0").count(ReadHistory.class);
    }

    /**
     * Returns the first row for path, or a new unsaved ReadHistory when none exists, never null.
     */
    public ReadHistory findHistory(String path){
        List<ReadHistory> readHistories = LitePal.where("path like ?",path).find(ReadHistory.class);
        if (readHistories != null && readHistories.size() > 0) {
            return readHistories.get(0);
        }else {
            return new ReadHistory();
        }
    }
    public ReadHistory findHistoryById(long shareId){
        List<ReadHistory> readHistories = LitePal.where("shareId like ? ",String.valueOf(shareId)).find(ReadHistory.class);
        if (readHistories != null && readHistories.size() > 0) {
            return readHistories.get(0);
        }else {
            return new ReadHistory();
        }
    }
    public void updataHistoryHeaderByShortNo(String shorNum,ReadHistory history){
        // Matches on the shorNum column, and only the non-default fields of history are written.
        history.updateAll("shorNum like ? ",shorNum);

}
    public void updataHistory(String path,ReadHistory history){
        history.updateAll("path like ? ",path);

    }
    public void updataHistoryById(long shareId,ReadHistory history){
        history.updateAll("shareId like ? ",String.valueOf(shareId));

    }
    public void updatStar(String path,long shareId, boolean isStar){
        ReadHistory history = new ReadHistory() ;
        // setToDefault is needed for false, because updateAll skips fields left at their defaults.
        if (isStar) {
            history.setStart(true);
        } else {
            history.setToDefault("isStart");
        }
        // With no path, the row is found by shareId.
        if(StringUtils.isEmpty(path)){

            history.updateAll("shareId like ? ", String.valueOf(shareId));
        }else {
            history.updateAll("path like ? ", path);
        }
    }
    public void updateNickName(String path,String nickname){

        ReadHistory history = new ReadHistory() ;

        // An empty nickname clears nickName rather than being ignored.
        if (StringUtils.isEmpty(nickname)) {
            history.setToDefault("nickName");
        } else {
            history.setNickName(nickname);
        }
        history.updateAll("path like ? ", path);

    }
    public void updateAllNickName(String shortNo,String nickname){
        TLog.d("------------历史更新条件："+shortNo);
        ReadHistory history = new ReadHistory() ;
        if (StringUtils.isEmpty(nickname)) {
            history.setToDefault("nickName");
        } else {
            history.setNickName(nickname);
        }
        history.updateAll("shorNum like ? ", shortNo);

    }
    /**
     * Upserts by the key rule. If the path is not empty and already stored, every row with that
     * path is updated. If the path is empty and the shareId is known, rows are updated by shareId.
     * Anything else is saved as a new row, so a path that is not stored yet is saved even when its
     * shareId already has a row.
     */
    public void insertHistory(ReadHistory history) {
        if (!StringUtils.isEmpty(history.getPath())){
            if (has(history.getPath())) {
                history.updateAll("path like ? " , history.getPath());
                return;
            }
        }else {
            if (hasById(history.getShareId())) {
                TLog.e("-----------更新历史 id="+history.getShareId());
                history.updateAll("shareId like ? " , String.valueOf(history.getShareId()));
                return;
            }
        }


            TLog.e("-----------插入新历史");
            history.save();

    }
    public boolean has(String path) {
        List<ReadHistory> readHistories = LitePal.where("path like ? ", path).find(ReadHistory.class);
        if (readHistories != null && readHistories.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }
    public boolean hasById(long shareId) {
        List<ReadHistory> readHistories = LitePal.where("shareId like ? ", String.valueOf(shareId)).find(ReadHistory.class);
        if (readHistories != null && readHistories.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }

    public void delete(String path) {
        // The file at path is deleted before its rows.
        FileUtils.deleteFile(path);
        LitePal.deleteAll(ReadHistory.class,"path like ? " ,path);

    }
    public void deleteById(long shareId,String path) {

        // When a path is given, shareId is not used: rows are removed by path, together with the
        // file.
        if (!StringUtils.isEmpty(path)){
            FileUtils.deleteFile(path);
            LitePal.deleteAll(ReadHistory.class,"path like ? " ,path);
        }else {
            LitePal.deleteAll(ReadHistory.class,"shareId like ? " ,String.valueOf(shareId));
        }

    }

}
