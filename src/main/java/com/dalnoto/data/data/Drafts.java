package com.dalnoto.data.data;

import org.litepal.crud.LitePalSupport;

/** An unsent message (table), keyed by currentTime (ms as text). */
public class Drafts extends LitePalSupport {
    private String currentTime;
    private String subject;
    private boolean isAttach;
    private int chr_count;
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
}
