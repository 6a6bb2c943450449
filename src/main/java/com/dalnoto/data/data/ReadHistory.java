package com.dalnoto.data.data;

import org.litepal.crud.LitePalSupport;

/**
 * Persisted by LitePal as one row per read record. Cloneable is declared but no clone override is
 * shown, so Object.clone would give a shallow copy.
 */
public class ReadHistory extends LitePalSupport implements Cloneable {
    private String day;//日期
    private String time;
    private boolean isAttach = false;
    private boolean isStart = false;
    private String user;
    /**
     * Starts as an empty string, not null, so callers can test it without a null check until a
     * real path is set.
     */
    private String path = "";
    /**
     * The value -1 marks that no playback position or total time has been recorded yet. Any real
     * value is zero or greater.
     */
    private long currentTime = -1;//当前播放时间或总时间
    /**
     * Starts at 0 for a new record. Nothing here bounds or increments it, so callers own the
     * counting.
     */
    private int readTimes = 0;//已读次数

    private String shorNum;//短号
    private String subject;//主题
    private boolean isAnonymous = false;
    /**
     * The capitalised name is also what LitePal maps to a column. Renaming it changes the stored
     * schema.
     */
    private boolean CallBack = false;//阅后回执
    private String shareTime;
    private String nickName;
    /**
     * Defaults to true, so the short number is shown unless a caller turns it off.
     */
    private boolean showShort = true;
    private long shareId;
    private String sharePhotoUrl;//头像地址
    private String shareUrl;
    private String receiveMobile;

    private String shareUserName;//共享用户昵称
    private String shareUserNote;//共享用户备注
    private String decodeFrom;//解密来源

    public String getDecodeFrom() {
        return decodeFrom;
    }

    public void setDecodeFrom(String decodeFrom) {
        this.decodeFrom = decodeFrom;
    }

    public String getShareUserName() {
        return shareUserName;
    }

    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }

    public String getShareUserNote() {
        return shareUserNote;
    }

    public void setShareUserNote(String shareUserNote) {
        this.shareUserNote = shareUserNote;
    }

    /**
     * Getter and setter names differ from the field, so renaming either side means checking how
     * reflection based tools match them.
     */
    public boolean isCallBack() {
        return CallBack;
    }

    public void setCallBack(boolean callBack) {
        CallBack = callBack;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public String getSharePhotoUrl() {
        return sharePhotoUrl;
    }


    public void setSharePhotoUrl(String sharePhotoUrl) {
        this.sharePhotoUrl = sharePhotoUrl;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShorNum() {
        return shorNum;
    }

    public void setShorNum(String shorNum) {
        this.shorNum = shorNum;
    }

    public boolean isShowShort() {
        return showShort;
    }

    public void setShowShort(boolean showShort) {
        this.showShort = showShort;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public int getReadTimes() {
        return readTimes;
    }

    public void setReadTimes(int readTimes) {
        this.readTimes = readTimes;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isAttach() {
        return isAttach;
    }

    public void setAttach(boolean attach) {
        isAttach = attach;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Leaves out shareUserName, shareUserNote, decodeFrom, showShort and receiveMobile. Add new
     * fields here by hand if they should appear in logs.
     */
    @Override
    public String toString() {
        return "ReadHistory{" +
                "day=" + day +
                ", time=" + time +
                ", isAttach=" + isAttach +
                ", isStart=" + isStart +
                ", user=" + user +
                ", path=" + path +
                ", currentTime=" + currentTime +
                ", readTimes=" + readTimes +
                ", shorNum=" + shorNum +
                ", subject=" + subject +
                ", shareId=" + shareId +
                ", sharePhotoUrl=" + sharePhotoUrl +
                ", shareUrl=" + shareUrl +
                ", nickName=" + nickName +
                ", isAnonymous=" + isAnonymous +
                ", CallBack=" + CallBack +
                ", shareTime=" + shareTime +
                '}';
    }
}
