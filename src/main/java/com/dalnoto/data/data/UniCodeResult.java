package com.dalnoto.data.data;

/** A written code image: its path and the encrypted content. */
public class UniCodeResult {
    private String picPath;
    private String aesContent;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getAesContent() {
        return aesContent;
    }

    public void setAesContent(String aesContent) {
        this.aesContent = aesContent;
    }
}
