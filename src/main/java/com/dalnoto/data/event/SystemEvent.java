package com.dalnoto.data.event;

/** EventBus notice of a system message from the IM server (action "system_msg"). */
public class SystemEvent {
    private String action;
    private String msg;

    public SystemEvent(String action, String msg) {
        this.action = action;
        this.msg = msg;
    }

    public String getAction() {
        return action;
    }

    public String getMsg() {
        return msg;
    }
}
