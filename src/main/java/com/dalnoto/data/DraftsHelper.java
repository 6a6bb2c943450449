/*
 * Stores drafts and finds, updates or deletes them by their currentTime value, through one lazily
 * created shared instance. LIKE queries use the argument as a pattern. The finder returns an empty
 * Drafts rather than null when nothing matches, so has is the way to test whether a draft exists.
 */
package com.dalnoto.data;

import com.dalnoto.data.data.Drafts;
import com.dalnoto.utils.TLog;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class DraftsHelper {
    private static DraftsHelper _instance;

    private DraftsHelper() {

    }

    public synchronized static DraftsHelper getInstance() {
        if (_instance == null) {
            _instance = new DraftsHelper();
        }
        return (_instance);
    }

    public List<Drafts> findAllDrafts() {
        List<Drafts> c = LitePal.findAll(Drafts.class);
        Collections.reverse(c);//倒序（根据ID），那么最后添加的排在前面
        return c;
    }

    public int getTotalCount() {
        // Counts all drafts, with no filter.
        return LitePal.count(Drafts.class);
    }

    public Drafts findDrafts(String currentTime) {
        List<Drafts> c = LitePal.where("currentTime like ? ", currentTime).find(Drafts.class);
        if(c != null && c.size() > 0) {
            return c.get(0);
        }
        // Not null: the caller gets a blank Drafts when no row matches.
        return new Drafts();
    }

    public void updataDrafts(String currentTime, Drafts drafts) {
        // Only the non-default fields of drafts are written, to each row whose currentTime
        // matches.
        drafts.updateAll("currentTime like ? ", currentTime);
    }

    public void insertDrafts(Drafts drafts) {
       drafts.save();
    }

    public boolean has(String currentTime) {
        List<Drafts> c = LitePal.where("currentTime like ? ", currentTime).find(Drafts.class);
        if(c != null && c.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }

    public void delete(String currentTime) {
        // Removes every matching row.
        LitePal.deleteAll(Drafts.class, "currentTime like ? ", currentTime);
    }


}
