package com.dalnoto.data.event;

/** EventBus notice between screens: login_out, register, create_history_refresh, history_revoke. */
public class Message {
    private String message;

    public Message(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
