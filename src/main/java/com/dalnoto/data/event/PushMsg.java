package com.dalnoto.data.event;

/**
 * Plain holder for a parsed push payload. Its short field names likely have to match the payload
 * keys used for binding.
 */
public class PushMsg {
    private long id;//表id
    private String spu;//发送人手机号
    private String ssn;//短域名
    private long st;//发送时间
    private String sun;//发送人短域名

    public String getSun() {
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public String getSpu() {
        return spu;
    }

    public void setSpu(String spu) {
        this.spu = spu;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
