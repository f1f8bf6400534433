/*
 * Carries the profile fields to update; with no constructor, every field left unset stays null.
 */
package com.android.commonbase.Api.vava.Body;

/**
 * 更新用户信息
 */

public class BodyModifyProfile {
    public String nickname;
    public String headPortrait;
    public String country;
    public String province;
    public String sex;
    public String industryId;
    public String birthday;
    public String industry;
    public String address;
    public String city;
}
