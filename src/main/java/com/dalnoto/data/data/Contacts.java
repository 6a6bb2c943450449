/*
 * Serializable contact entry built on BaseIndexPinyinBean, holding a contact's nickname, short
 * number, mobile, note, photo references and the sharing user's name and note. All fields are
 * reached through plain getters and setters. The only logic is getTarget, which overrides the base
 * class method with a string made from nickname and short number.
 */
package com.dalnoto.data.data;

import com.dalnoto.widght.indexbar.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field changes it for serialized copies.
 */
public class Contacts extends BaseIndexPinyinBean implements  Serializable {

    private String contactNickName;
    private String contactShortNo;
    private String contactMobile;
    private String contactNote;
    private String contactHeaderPhoto;
    private String dataId;

    /**
     * endpoint, bucketName and photoUrl are set and read independently, and nothing in this class
     * combines them.
     */
    private String endpoint;
    private String bucketName;
    private String photoUrl;

    private String shareUserName;
    private String shareUserNote;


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

    public String getContactHeaderPhoto() {
        return contactHeaderPhoto;
    }

    public void setContactHeaderPhoto(String contactHeaderPhoto) {
        this.contactHeaderPhoto = contactHeaderPhoto;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getContactNickName() {
        return contactNickName;
    }

    public void setContactNickName(String contactNickName) {
        this.contactNickName = contactNickName;
    }

    public String getContactShortNo() {
        return contactShortNo;
    }

    public void setContactShortNo(String contactShortNo) {
        this.contactShortNo = contactShortNo;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContactNote() {
        return contactNote;
    }

    public void setContactNote(String contactNote) {
        this.contactNote = contactNote;
    }

    /**
     * Concatenates nickname and short number with no separator, e.g. nickname Li and short number
     * 1001 give Li1001; a null part becomes the text null, so both unset gives nullnull.
     */
    @Override
    public String getTarget() {
        return contactNickName +contactShortNo;
    }
}
