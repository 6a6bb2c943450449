/*
 * Looks up, saves, updates and deletes stored CloudBean records through LitePal's static query
 * API, reached through one lazily created shared instance. Every lookup runs a LIKE query with the
 * caller's value as the pattern, so any % or _ in the value acts as a wildcard. Single-record
 * finders return the first matching row or null. The has methods only report whether any row
 * matched.
 */
package com.dalnoto.data;

import com.dalnoto.data.data.CloudBean;
import com.dalnoto.utils.TLog;

import java.util.List;

import org.litepal.LitePal;

public class CloudBeanHelper {
    private static CloudBeanHelper _instance;

    private CloudBeanHelper() {

    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and each build an
     * instance.
     */
    public synchronized static CloudBeanHelper getInstance() {
        if (_instance == null) {
            _instance = new CloudBeanHelper();
        }
        return (_instance);
    }

    public List<CloudBean> findAllContacts() {
        List<CloudBean> c = LitePal.findAll(CloudBean.class);
        return c;
    }

    public CloudBean findContacts(String mid) {
        // Several rows may match a mid; only the first in query order is returned.
        List<CloudBean> c = LitePal.where("mid like ? ", mid).find(CloudBean.class);
        if(c != null && c.size() > 0) {
            return c.get(0);
        }
        return null;
    }

    /**
     * Same query and result as findContacts.
     */
    public CloudBean findContact(String mid) {
        List<CloudBean> c = LitePal.where("mid like ? ", mid).find(CloudBean.class);
        if(c != null && c.size() > 0) {
            return c.get(0);
        }
        return null;
    }

    public CloudBean findContactByAccess_key(String accessKey) {
        List<CloudBean> c = LitePal.where("access_key like ? ", accessKey).find(CloudBean.class);
        if(c != null && c.size() > 0) {
            return c.get(0);
        }
        return null;
    }

    /**
     * Both conditions must match; with no such row the result is null.
     */
    public CloudBean findContactBy(String bucketName, String endPoint) {
        List<CloudBean> c = LitePal.where("bucketName like ? and endPoint like ? ", bucketName, endPoint).find(CloudBean.class);
        if(c != null && c.size() > 0) {
            return c.get(0);
        }
        return null;
    }

    public boolean hasByAccess_key(String accessKey) {
        List<CloudBean> c = LitePal.where("access_key like ? ", accessKey).find(CloudBean.class);
        if(c != null && c.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }

    public void updataContacts(String mid, CloudBean contacts) {
        // LitePal writes the fields of contacts that hold non-default values to every row whose
        // mid matches; fields left at their defaults keep their stored values.
        contacts.updateAll("mid like ? ", mid);
    }

    public void updataContactsByAccess_key(String access_key, CloudBean contacts) {
        contacts.updateAll("access_key like ? ", access_key);
    }

    public void insertContacts(CloudBean contacts) {
       // LitePal's save inserts contacts as a new row, or updates its existing row if this object
       // was saved before.
       contacts.save();
    }

    public boolean has(String mid) {
        List<CloudBean> c = LitePal.where("mid like ? ", mid).find(CloudBean.class);
        if(c != null && c.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }

    public boolean hasSame(String bucketName, String endPoint, String port, String access_key) {
        // Port is matched as text with LIKE, like the other three columns, and a row must match
        // all four to count.
        List<CloudBean> c = LitePal.where("bucketName like ? and endPoint like ? and port like ? and access_key like ?", bucketName, endPoint, port, access_key).find(CloudBean.class);
        if(c != null && c.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }

    public boolean ftpHasSame( String endPoint, String port, String access_key) {
        // The type is fixed to "ftp", so a non-FTP record with the same endpoint and key never
        // counts as the same.
        List<CloudBean> c = LitePal.where("type like ? and endPoint like ? and access_key like ? ", "ftp", endPoint, access_key).find(CloudBean.class);
        if(c != null && c.size() > 0) {
             // port is compared in code rather than in the query
             for (CloudBean bean : c){
                if (bean.getPort().equals(port))
                    return true;
             }
        }
        return false;
    }

    public void delete(String mid) {
        // Removes every row whose mid matches, not only the first.
        LitePal.deleteAll(CloudBean.class, "mid like ? ", mid);
    }
}
