/*
 * Carries Decode31's result for one image: whether a code frame was found, the version, the
 * cropped code bitmap with its width and height, the located patterns and a data string. msData,
 * width, height and pattern have setters but no getters.
 */
package com.dalnoto.decodesc2;

import android.graphics.Bitmap;

import com.syvomex.chip.Pattern;

/** What Decode31 found in an image: whether a code frame was found, and the cropped code. */
public class Message {
    private String version;
    /**
     * isTrue is a boxed Boolean, so it is null until set, and testing it directly in an if then
     * throws NullPointerException.
     */
    private Boolean isTrue;
    private String msData;
    private Bitmap picData;
    private int width;
    private int height;
    private Pattern[] pattern;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Boolean getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(Boolean isTrue) {
        this.isTrue = isTrue;
    }

    public void setMsData(String msData) {
        this.msData = msData;
    }

    public Bitmap getPicData() {
        return picData;
    }

    public void setPicData(Bitmap picData) {
        this.picData = picData;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPattern(Pattern[] pattern) {
        this.pattern = pattern;
    }
}
