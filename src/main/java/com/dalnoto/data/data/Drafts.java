/*
 * Keeps one unsent message as a LitePal row so the composer can reopen it: the fields the draft
 * list shows (subject, attachment flag, character count, time window, read count) and the
 * composer's full state. No logic runs here; list-type values such as recipients, readers and
 * files are single strings that the caller joins and splits.
 */
package com.dalnoto.data.data;

import org.litepal.crud.LitePalSupport;

/** An unsent message (table), keyed by currentTime (ms as text). */
public class Drafts extends LitePalSupport {
    /**
     * currentTime is text, so ordering rows by it compares characters; ms times with the same
     * digit count still sort in time order.
     */
    private String currentTime;
    private String subject;
    private boolean isAttach;
    /**
     * chr_count is an int, so a row that never set it reads 0.
     */
    private int chr_count;
    /**
     * start_time, end_time and read_num are strings, so the caller parses them, and null means
     * unset.
     */
    private String start_time;
    private String end_time;
    private String read_num;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isAttach() {
        return isAttach;
    }

    public void setAttach(boolean isAttach) {
        this.isAttach = isAttach;
    }

    public int getChr_count() {
        return chr_count;
    }

    public void setChr_count(int chr_count) {
        this.chr_count = chr_count;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    // the composer's own state, restored from drafts_id: body, recipients and readers (";"-joined),
    // password and hint, attachment paths (";"-joined) and the location
    private String content;
    private String recipients;
    private String users;
    /**
     * psw is kept exactly as the string set; nothing here transforms it.
     */
    private String psw;
    private String hint;
    private String files;
    private String address;
    /**
     * lat and lng are primitives, so a draft saved with no location reads 0.0, 0.0, which is also
     * a valid point.
     */
    private double lat;
    private double lng;
    private String mapType;
    private String city;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getRecipients() { return recipients; }
    public void setRecipients(String recipients) { this.recipients = recipients; }
    public String getUsers() { return users; }
    public void setUsers(String users) { this.users = users; }
    public String getPsw() { return psw; }
    public void setPsw(String psw) { this.psw = psw; }
    public String getHint() { return hint; }
    public void setHint(String hint) { this.hint = hint; }
    public String getFiles() { return files; }
    public void setFiles(String files) { this.files = files; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public String getMapType() { return mapType; }
    public void setMapType(String mapType) { this.mapType = mapType; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
}
