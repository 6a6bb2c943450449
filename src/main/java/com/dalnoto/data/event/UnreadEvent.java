package com.dalnoto.data.event;

/** EventBus notice of new unread items ("share"). */
public class UnreadEvent {
    private String message;

    public UnreadEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
