/*
 * LitePal model, also Serializable, for one message: sender name, nickname, photo and note, own
 * short number and phone, key model and secret, read count, share address, subject and content,
 * plus flags for starred, attached, created, revoked, picture and read. Every accessor maps
 * straight to one field with no checks, and every boolean flag starts false. No serialVersionUID
 * is declared, so Java computes one from the class shape, and adding a field makes older
 * serialized copies fail to load. toString gives a one-line summary for logs.
 */
package com.dalnoto.data.data;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

//消息记录
public class MsgHistory extends LitePalSupport implements Cloneable, Serializable {
    private String msgId;   //消息
    private String source; //信息来源类型
    private long time;  //阅读时间
    private int readTimes = 0;   //已读次数
    /**
     * The accessors isAnonymous and setAnonymous give this field the bean property name anonymous.
     */
    private boolean isAnonymous;   //是否匿名
    private boolean isStar;  //是否是收藏
    private boolean isAttach;  //是否有附件
    private boolean isCreated = false;   //是自己创建的文件记录
    private boolean isRevoke = false;   //是否已经撤回
    /**
     * The flag holds whatever setDownPic last stored; no check of any file is made in this class.
     */
    private boolean isDownPic = false;   //图片是否存在
    /**
     * isRead and readTimes are kept apart: setting readTimes leaves isRead unchanged, so code
     * recording a read has to update both.
     */
    private boolean isRead = false;   //是否已读

    private String shortNo; //自己的短号
    private String userPhone; //自己的user
    private String keyModel; //返回密钥模型
    /**
     * imSecret is not printed by toString, while keyModel is.
     */
    private String imSecret; //通讯密钥

    /**
     * userName and userNickName are separate values, and toString shows only the nickname.
     */
    private String userName;//用户名
    private String userNickName; //姓名
    private String headerUrl; //头像
    private String userNote; //备注
    private String userId;
    /**
     * time and timestamp are separate longs; setting one never updates the other, and both start
     * at 0.
     */
    private long timestamp=0;
    private boolean callBack = false;//是否禁止回复
    private String shareUrl;
    private String subject;
    private String codeContent;

    public String getImSecret() {
        return imSecret;
    }

    public void setImSecret(String imSecret) {
        this.imSecret = imSecret;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }



    public boolean isDownPic() {
        return isDownPic;
    }

    public void setDownPic(boolean downPic) {
        isDownPic = downPic;
    }


    public String getKeyModel() {
        return keyModel;
    }

    public void setKeyModel(String keyModel) {
        this.keyModel = keyModel;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getShortNo() {
        return shortNo;
    }

    public void setShortNo(String shortNo) {
        this.shortNo = shortNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getReadTimes() {
        return readTimes;
    }

    public void setReadTimes(int readTimes) {
        this.readTimes = readTimes;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public boolean isStar() {
        return isStar;
    }

    public void setStar(boolean star) {
        isStar = star;
    }

    public boolean isAttach() {
        return isAttach;
    }

    public void setAttach(boolean attach) {
        isAttach = attach;
    }

    public boolean isCreated() {
        return isCreated;
    }

    public void setCreated(boolean created) {
        isCreated = created;
    }

    public boolean isRevoke() {
        return isRevoke;
    }

    public void setRevoke(boolean revoke) {
        isRevoke = revoke;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isCallBack() {
        return callBack;
    }

    public void setCallBack(boolean callBack) {
        this.callBack = callBack;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String url) {
        this.shareUrl = url;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCodeContent() {
        return codeContent;
    }

    public void setCodeContent(String codeContent) {
        this.codeContent = codeContent;
    }

    /**
     * Output is labelled ShareDeal and prints msgId under the key shareId, so log searches must
     * use those names; userName, userId, timestamp, imSecret and isDownPic are not printed.
     */
    @Override
    public String toString() {
        return "ShareDeal{" +
                "source=" + source +
                ", time=" + time +
                ", readTimes=" + readTimes +
                ", isAnonymous=" + isAnonymous +
                ", isStar=" + isStar +
                ", isAttach=" + isAttach +
                ", shortNo=" + shortNo +
                ", userPhone=" + userPhone +
                ", isCreated=" + isCreated +
                ", isRevoke=" + isRevoke +
                ", isRead=" + isRead +
                ", userNickName=" + userNickName +

                ", headerUrl=" + headerUrl +
                ", userNote=" + userNote +
                ", shareId=" + msgId +

                ", callBack=" + callBack +
                ", shareUrl=" + shareUrl +
                ", subject=" + subject +
                ", keyModel=" + keyModel +
                ", codeContent=" + codeContent +

                '}';
    }

}
