/*
 * Abstract index item that adds a stored pinyin string to the inherited index tag; subclasses
 * supply getTarget.
 */
package com.dalnoto.widght.indexbar;

public abstract class BaseIndexPinyinBean extends BaseIndexTagBean implements IIndexTargetInterface {
    /**
     * 保存转换后的拼音
     */
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }
}
