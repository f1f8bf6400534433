/*
 * Describes one selectable region by region_code, zimu and region_name. build parses it from JSON,
 * and two filters match it against typed text: startWith compares the name without regard to case,
 * and compare tests zimu, a name prefix or the exact code.
 */
package com.syrerex.diffuser.UI.Login.AModel;

import android.text.TextUtils;

import com.android.commonbase.Utils.tools.JsonUtil;

import java.io.Serializable;

public class Country implements Serializable{
    public String region_code;
    public String zimu;
    public String region_name;
    /**
     * Returns null both for empty input and for any parse failure, so callers must check for null.
     */
    public static Country build(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return (Country) JsonUtil.fromJson(json, Country.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public boolean startWith(String filterStr) {
        if (!TextUtils.isEmpty(filterStr)) {
            if (region_name.toUpperCase().startsWith(filterStr.toUpperCase())) {
                return true;
            }
            // Because contains also matches mid-name, "ANA" matches "CANADA" even though it is not
            // a prefix.
            if (region_name.toUpperCase().contains(filterStr.toUpperCase())) {
                return true;
            }
        }
        return false;
    }
    public boolean compare(String filterStr) {
        if (!TextUtils.isEmpty(filterStr)) {
            // zimu is compared with the filter in upper case, so "c" matches zimu "C". The
            // name-prefix and code checks are case-sensitive.
            if (zimu.equals(filterStr.toUpperCase())) {
                return true;
            }
            if (region_name.startsWith(filterStr)) {
                return true;
            }
            if (region_code.equals(filterStr)) {
                return true;
            }
        }
        return false;
    }
}
