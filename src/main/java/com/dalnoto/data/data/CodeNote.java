/*
 * Serializable value object holding one note's data: owner short number, attachment name, subject,
 * question, read limit, readers, creation time and place, map details, key inputs and read
 * counters. Every accessor reads or writes one field directly, with no checks or derived values,
 * so any reference field stays null until its setter runs. toString joins most of the fields into
 * one line for logging.
 */
package com.dalnoto.data.data;

import java.io.Serializable;

public class CodeNote implements Serializable {
    private String keyModel;
    private String userShortNo; //用户
    private String attachCode;   //文件名称
    /**
     * The field keeps its "is" prefix, but the accessors are isAnonymous and setAnonymous, so
     * JavaBeans introspection sees a property named anonymous, not isAnonymous.
     */
    private boolean isAnonymous;   //是否匿名
    private String subject;   //主题
    private String ques;   //问题


    /**
     * Held as text, not a number, so a caller comparing it with readCount must parse it first and
     * decide what an empty or null value means.
     */
    private String readCountLimit;   //可读次数
    private String readers;   //可读人员
    /**
     * Despite the Long suffix this is a String, so it must be parsed before any arithmetic on the
     * time.
     */
    private String createTimeLong;  //创建时间
    private String address; //创建地址
    /**
     * lat and lng default to 0.0 when never set, and from these fields alone that cannot be told
     * apart from a real point at 0,0.
     */
    private double lat;   //地理位置
    private double lng;   //地理位置

    private String mapType;   //地图类型
    private String city;   //城市


    private String codeType; //类型


    private String userPhoneFrom;   //存放的手机号
    /**
     * Starts at -1, not 0, so an object whose count was never set differs from one explicitly set
     * to zero; any reader of this value must allow for -1.
     */
    private int readCount = -1; // 已阅读人数
    private long leftTime; // 剩余时间

    private String inputKey;//手动输入的密钥

    @Override
    public String toString() {
        return "CodeNote{" +
                "keyModel=" + keyModel +
                ", userShortNo=" + userShortNo +
                ", attachCode=" + attachCode +
                ", isAnonymous=" + isAnonymous +
                ", subject=" + subject +

                ", readCountLimit=" + readCountLimit +
                ", readers=" + readers +
                ", createTimeLong=" + createTimeLong +
                ", address=" + address +
                ", lat=" + lat +
                ", lng=" + lng +

                ", mapType=" + mapType +
                ", city=" + city +

                ", codeType=" + codeType +

                ", userPhoneFrom=" + userPhoneFrom +
                ", leftTime=" + leftTime +
                ", readCount=" + readCount +
                ", inputKey=" + inputKey +
                '}';
    }

    public String getKeyModel() {
        return keyModel;
    }

    public void setKeyModel(String keyModel) {
        this.keyModel = keyModel;
    }

    public String getUserShortNo() {
        return userShortNo;
    }

    public void setUserShortNo(String userShortNo) {
        this.userShortNo = userShortNo;
    }

    public String getAttachCode() {
        return attachCode;
    }

    public void setAttachCode(String attachCode) {
        this.attachCode = attachCode;
    }


    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getQues() {
        return ques;
    }

    public void setQues(String ques) {
        this.ques = ques;
    }

    public String getReadCountLimit() {
        return readCountLimit;
    }

    public void setReadCountLimit(String readCountLimit) {
        this.readCountLimit = readCountLimit;
    }

    public String getReaders() {
        return readers;
    }

    public void setReaders(String readers) {
        this.readers = readers;
    }

    public String getCreateTimeLong() {
        return createTimeLong;
    }

    public void setCreateTimeLong(String createTimeLong) {
        this.createTimeLong = createTimeLong;
    }


    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getMapType() {
        return mapType;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getUserPhoneFrom() {
        return userPhoneFrom;
    }

    public void setUserPhoneFrom(String userPhoneFrom) {
        this.userPhoneFrom = userPhoneFrom;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Declared below its accessors, which Java allows because field order does not affect access;
     * like the other reference fields it starts as null.
     */
    private String source;
    public String getInputKey() {
        return inputKey;
    }

    public void setInputKey(String inputKey) {
        this.inputKey = inputKey;
    }
}
