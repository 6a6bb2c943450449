/*
 * Keeps a list of EndPoint records identified by their enTitle, listed most recent first.
 * insertRecord checks has before saving, so inserting through it never adds a row whose enTitle
 * matches an existing one. Lookups return an empty EndPoint rather than null when nothing matches.
 */
package com.dalnoto.data;

import com.dalnoto.data.data.EndPoint;
import com.dalnoto.utils.TLog;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

/**
 * 记录常用目的地
 */

public class EndpointHelper {
    private static EndpointHelper _instance;

    private EndpointHelper() {

    }

    public synchronized static EndpointHelper getInstance() {
        if (_instance == null) {
            _instance = new EndpointHelper();
        }
        return (_instance);
    }

    public List<EndPoint> findAllRecord() {
        List<EndPoint> c = LitePal.findAll(EndPoint.class);
        Collections.reverse(c);//倒序（根据ID），那么最后添加的排在前面
        return c;
    }

    public EndPoint findRecord(String fileName) {
        // fileName is compared against the enTitle column.
        List<EndPoint> c = LitePal.where("enTitle like ?", fileName).find(EndPoint.class);
        if(c != null && c.size() > 0) {
            return c.get(0);
        }
        return new EndPoint();
    }

    public void insertRecord(EndPoint endPoint) {
        // When a matching row exists, the save is skipped silently and nothing tells the caller.
        if(!has(endPoint.getEnTitle())) {
            endPoint.save();
        }
    }

    public boolean has(String fileName) {
        List<EndPoint> c = LitePal.where("enTitle like ? ", fileName).find(EndPoint.class);
        if(c != null && c.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }

    public void delete(String fileName) {
        LitePal.deleteAll(EndPoint.class, "enTitle like ? ", fileName);
    }
}
