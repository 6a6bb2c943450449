/*
 * Records pairs of mid and time as History rows, through one lazily created shared instance.
 * Inserts and updates build a fresh History from the two values. findHistory needs both to match
 * and returns an empty History when none does, while has looks only at time.
 */
package com.dalnoto.data;

import com.dalnoto.data.data.History;
import com.dalnoto.utils.TLog;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class HistoryHelper {
    private static HistoryHelper _instance;

    private HistoryHelper() {

    }

    public synchronized static HistoryHelper getInstance() {
        if (_instance == null) {
            _instance = new HistoryHelper();
        }
        return (_instance);
    }

    public List<History> findAllRecord() {
        List<History> c = LitePal.findAll(History.class);
        Collections.reverse(c);//倒序（根据ID），那么最后添加的排在前面
        return c;
    }

    public History findHistory(String mid, String time) {
        // Both mid and time must match their LIKE patterns.
        List<History> c = LitePal.where("mid like ? and time like ? ", mid, time).find(History.class);
        if(c != null && c.size() > 0) {
            return c.get(0);
        }
        return new History();
    }

    public void updataHistory(String mid, String time) {
        // Every row whose mid matches gets the new time; mid is set too, but it equals the matched
        // value.
        History history = new History();
        history.setMid(mid);
        history.setTime(time);
        history.updateAll("mid like ? ", mid);
    }

    public void insertHistory(String mid, String time) {
        History history = new History();
        history.setMid(mid);
        history.setTime(time);
        // Always adds a new row; no existence check runs here.
        history.save();
    }

    public boolean has(String time) {
        // Matches by time alone, whatever the mid.
        List<History> c = LitePal.where("time like ? ", time).find(History.class);
        if(c != null && c.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }
}
