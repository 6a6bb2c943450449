/*
 * LitePal-backed item holding one index tag string, with a plain getter and setter and no
 * validation.
 */
package com.dalnoto.widght.indexbar;

import org.litepal.crud.LitePalSupport;

public class BaseIndexTagBean extends LitePalSupport implements Cloneable {
    /**
     * 保存索引值
     */
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
