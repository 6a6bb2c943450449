/*
 * LitePal model for a saved favourite: send day and time, read and start state, anonymity,
 * subject, sharer name, photo and short number, download address and reply flag. Every accessor
 * reads or writes one field directly, with no constraints, derived values or toString. All boolean
 * flags are initialised to false and readTimes to 0, so a fresh instance reports nothing read,
 * started or created until setters run.
 */
package com.dalnoto.data.data;

import org.litepal.crud.LitePalSupport;

/**
 * 收藏记录
 */
public class Favorites extends LitePalSupport implements Cloneable {
    private String day;   //发送日期
    private String time;  //发送时间
    private boolean isAttach=false;  //是否是加密文本
    private boolean isStart=false;  //是否启动读取
    private String user;  //用户名称

    private String picName;  //图片名称
    private long currentTime;   //创建时间
    /**
     * The class has no increment method, so a caller recording a read must get the count, add one
     * and set it back.
     */
    private int readTimes=0;   //已读次数
    private boolean isAnonymous=false;   //是否匿名

    /**
     * Nothing here generates the UUID; it stays null until setUuid is called.
     */
    private String uuid;   //UUID
    private String subject;   //主题
    /**
     * showShort is only a stored choice; nothing here checks it against shorNum, so shorNum may be
     * set while showShort is false, and the reverse.
     */
    private boolean showShort=false;    //显示短号
     private String shorNum;    //短号

    private String nickName; //姓名
    /**
     * Held as a long here, while OssUpload keeps its shareId as a String, so moving the value
     * between them needs a conversion and handling for text that does not parse.
     */
    private long shareId; //shareId
    private String sharePhotoUrl; //头像
    private String shareUrl; //文件下载地址

    /**
     * The field name starts with a capital letter, yet isCallBack and setCallBack expose it as the
     * bean property callBack; setCallBack can assign without "this" because its parameter callBack
     * differs from the field CallBack in case.
     */
    private boolean CallBack=false;   //禁止回复
    private boolean isCreated=false;   //是自己创建的文件记录

    private String shareUserName;
    private String shareUserNote;
    /**
     * Unlike the toUsers field of CreatedHistory, this one has no initial value and starts as
     * null.
     */
    private String toUsers;
    private String decodeFrom;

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

    public String getToUsers() {
        return toUsers;
    }

    public void setToUsers(String toUsers) {
        this.toUsers = toUsers;
    }

    public boolean isCreated() {
        return isCreated;
    }

    public void setCreated(boolean created) {
        isCreated = created;
    }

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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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


    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }


}
