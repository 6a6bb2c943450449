package com.dalnoto.data.event;

/** EventBus notice of a payment or licence change: updateCer, pay_ok, pay_err, pay_cancel. */
public class MsgEvent {
    private String message;

    public MsgEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
