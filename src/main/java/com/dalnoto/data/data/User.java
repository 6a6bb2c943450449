package com.dalnoto.data.data;

import org.litepal.crud.LitePalSupport;

/** A recipient phone used before (table). */
public class User extends LitePalSupport {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
