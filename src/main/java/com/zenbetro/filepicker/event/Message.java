package com.zenbetro.filepicker.event;

/**
 * EventBus event of the picker: a message name ("video_notify") and the file path it carries.
 */
public class Message {
    private final String message;
    private final String path;

    public Message(String message, String path) {
        this.message = message;
        this.path = path;
    }

    public String getMessage() {
        return message;
    }

    public String getPath() {
        return path;
    }
}
