/*
 * LitePal model for one sent record: day and time, subject, send id, recipients, read count, start
 * and attach flags, and a list of ShareDeal entries. Persistence comes from LitePalSupport, and
 * the only constraint declared here is uniqueness on path. It declares Cloneable but no clone
 * method of its own, so a copy made through Object.clone is shallow and shares the read list with
 * the original.
 */
package com.dalnoto.data.data;

import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

//自己创建的文件记录
public class CreatedHistory extends LitePalSupport implements Cloneable {
    private String day;   //发送日期
    private String time;  //发送时间
    private boolean isAttach=false;  //是否是加密文本
    private boolean isStart=false;  //是否启动读取
    private String user;  //用户名称
    /**
     * The unique flag means two rows with the same path cannot both be stored, and the column
     * default is the empty string.
     */
    @Column(unique = true, defaultValue = "")
    private String path;  //图片路径
    private long currentTime;   //查看时间
    private int readTimes=0;   //已读次数
    private String sharePhone;
    private String subject; //主题
    private String sendId;   //发送编号

    /**
     * Starts as an empty string rather than null, so string operations on it work before any
     * setter runs.
     */
    private String toUsers="";
    /**
     * Initialised to an empty list, and toString calls read.toString(), so read must stay non-null
     * whenever setRead is used.
     */
    private List<ShareDeal> read=new ArrayList<>();

    private boolean callBack=false;//是否禁止回复
    private String showUserName;


    public String getShowUserName() {
        return showUserName;
    }

    public void setShowUserName(String showUserName) {
        this.showUserName = showUserName;
    }

    public boolean isCallBack() {
        return callBack;
    }

    public void setCallBack(boolean callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns the field itself, not a copy, so changes the caller makes to the list alter this
     * record's list.
     */
    public List<ShareDeal> getRead() {
        return read;
    }

    public void setRead(List<ShareDeal> read) {
        this.read = read;
    }

    public String getToUsers() {
        return toUsers;
    }

    public void setToUsers(String toUsers) {
        this.toUsers = toUsers;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSharePhone() {
        return sharePhone;
    }

    public void setSharePhone(String sharePhone) {
        this.sharePhone = sharePhone;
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
     * callBack and showUserName are not included in this output.
     */
    @Override
    public String toString() {
        return "CreatedHistory{" +
                "day=" + day +
                ", time=" + time +
                ", isAttach=" + isAttach +
                ", isStart=" + isStart +
                ", user=" + user +
                ", path=" + path +
                ", currentTime=" + currentTime +
                ", readTimes=" + readTimes +
                ", sharePhone=" + sharePhone +
                ", subject=" + subject +
                ", sendId=" + sendId +
                ", toUsers=" + toUsers +
                ", read=" + read.toString() +
                '}';
    }



}
