package com.dalnoto.data.data;

import org.litepal.crud.LitePalSupport;

/**
 * Persisted by LitePal. It declares its own long id beside the one LitePal manages, so check which
 * value queries and saves actually use.
 */
public class Unread extends LitePalSupport implements Cloneable {
    private long id;
    private String receiveMobile;//接收人手机号
    private String shareShortNo;//短号
    private String shareSubject;//主题
    private String sharePhotoUrl;//头像地址
    private String shareUrl;//邮件地址
    private String shareTimeZoom;//时间区域

    private String shareUserName;//共享用户昵称
    private String shareUserNote;//共享用户备注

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

    public String getShareTimeZoom() {
        return shareTimeZoom;
    }

    public void setShareTimeZoom(String shareTimeZoom) {
        this.shareTimeZoom = shareTimeZoom;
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

    public String getShareSubject() {
        return shareSubject;
    }

    public void setShareSubject(String shareSubject) {
        this.shareSubject = shareSubject;
    }

    public String getShareShortNo() {
        return shareShortNo;
    }

    public void setShareShortNo(String shareShortNo) {
        this.shareShortNo = shareShortNo;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    /**
     * Holds the share time as a number beside the shareTime string. Nothing here keeps the two in
     * step, so set both together.
     */
    private long shareTimeLong;

    public long getShareTimeLong() {
        return shareTimeLong;
    }

    public void setShareTimeLong(long shareTimeLong) {
        this.shareTimeLong = shareTimeLong;
    }
    private String shareTime;

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    /**
     * Defaults to false, so a record counts as plain mail unless it is marked as attachment mail.
     */
    private boolean isAtt=false;//附件信
    public boolean isAtt() {
        return isAtt;
    }

    public void setAtt(boolean att) {
        isAtt = att;
    }
    /**
     * Defaults to false, so the mobile number is shown unless the sender asks to hide it.
     */
    private boolean isHideMobile=false;//隐藏手机号

    public boolean isHideMobile() {
        return isHideMobile;
    }

    public void setHideMobile(boolean hideMobile) {
        isHideMobile = hideMobile;
    }

    private String shareMobile;//转发人手机号
    public String getShareMobile() {
        return shareMobile;
    }

    public void setShareMobile(String shareMobile) {
        this.shareMobile = shareMobile;
    }
    /**
     * Setting id by hand can clash with the id LitePal assigns on save.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;

    }
}
