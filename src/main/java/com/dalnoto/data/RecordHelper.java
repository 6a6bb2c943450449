/*
 * Lazily created singleton that stores Record rows through LitePal: each insert adds a new row,
 * lookups match devId, and existence checks and deletes match createTime.
 */
package com.dalnoto.data;

import com.dalnoto.data.data.Record;
import com.dalnoto.utils.TLog;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class RecordHelper {
    private static RecordHelper _instance = null;
    public static synchronized RecordHelper getInstance() {
        if (_instance == null) {
            _instance = new RecordHelper();

        }

        return _instance;
    }
    private RecordHelper() {
    }


    public List<Record> findAllRecord() {
        List<Record> record = LitePal.findAll(Record.class);
        Collections.reverse(record);
        return record;
    }
    public Record findRecord(String phoneNumber){
        // The argument is matched against devId. The first match is returned, or a new unsaved
        // Record when none exists.
        List<Record> user = LitePal.where("devId like ?", phoneNumber).find(Record.class);
        if (user != null && user.size() > 0) {
            return user.get(0);
        }else {
            return new Record();
        }
    }
    /**
     * Builds a row from the arguments and saves it with no duplicate check; has(createTime) is the
     * separate check for an existing row.
     */
    public void insertRecord(String devId, String createTime, String devName , String gpsx, String gpsY, boolean offlineMsg, String infotype ) {
        Record record = new Record();
        record.setDevId(devId);
        record.setCreateTime(createTime);
        record.setDevNmae(devName);
        record.setGpsX(gpsx);
        record.setGpsY(gpsY);
        record.setOffline(offlineMsg);
        record.setInfoType(infotype);
        record.save();
    }
    public boolean has(String createTime) {
        List<Record> user = LitePal.where("createTime like ? ", createTime).find(Record.class);
        if (user != null && user.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }

    public void delete( String createTime) {
        // Removes every row whose createTime matches, not just one.
        LitePal.deleteAll(Record.class, "createTime like ? ", createTime);
    }
}
