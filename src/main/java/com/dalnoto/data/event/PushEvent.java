package com.dalnoto.data.event;

/**
 * Carries an operation code and an alias through an event bus. The meaning of each code is defined
 * where the event is posted.
 */
public class PushEvent {
    private int opration;
    private String alis;

    public String getAlis() {
        return alis;
    }

    public void setAlis(String alis) {
        this.alis = alis;
    }

    public PushEvent(int opration,String alis) {
        this.opration = opration;
        this.alis = alis;
    }

    public int getOpration() {
        return opration;
    }

    public void setOpration(int opration) {
        this.opration = opration;
    }
}
