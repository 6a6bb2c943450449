/*
 * Pairs a dialing code with a country name for the indexed country list; getTarget hands the name
 * to the index base as the text to sort and group by.
 */
package com.dalnoto.data.data;

import com.dalnoto.widght.indexbar.BaseIndexPinyinBean;

/** A dialing code row of the country list; indexed by its name. */
public class Country extends BaseIndexPinyinBean {
    private String code;
    private String country;
    /**
     * The constructor does not set flag_res_id, so it stays 0 until setFlag_res_id is called.
     */
    private int flag_res_id;

    public Country(String code, String country) {
        this.code = code;
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public int getFlag_res_id() {
        return flag_res_id;
    }

    public void setFlag_res_id(int flag_res_id) {
        this.flag_res_id = flag_res_id;
    }

    @Override
    public String getTarget() {
        return country;
    }
}
