package com.dalnoto.data.event;

/** EventBus notice of an IM session change: kickedOff, sigExpired. */
public class ImAction {
    private String action;

    public ImAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
