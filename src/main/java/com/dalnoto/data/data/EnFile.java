package com.dalnoto.data.data;

/** An attachment of a message being read: its code, type, name, local path and whether it is downloaded. */
public class EnFile {
    private String code;
    private String type;
    private String name;
    private String path;
    private boolean isdown;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setIsdown(boolean isdown) {
        this.isdown = isdown;
    }
}
