/*
 * A SugarRecord entity for a user's profile and credential strings plus an int status, persisted
 * through the Sugar ORM base class. Every field has a matching getter and setter that returns or
 * assigns it unchanged, with no checks on null or empty values.
 */
package com.platform.ea.model;

import com.orm.SugarRecord;

public class AppUser  extends SugarRecord {
    /**
     * 用户名称
     */
    String name;
    /**
     * 验证凭证
     */
    String token;
    /**
     * 手机号码
     */
    String phone;
    /**
     * 用户邮箱
     */
    String email;
    /**
     * 状态类型
     */
    int statusType;
    /**
     * 用户头像
     */
    String avatarUrl;
    /**
     * 用户信息json串
     */
    String userInfoStr;
    /**
     * 个人居住省份
     */
    String liveProvince;

    /**
     * userId has no javadoc and is not set by the full constructor, so it stays null until
     * setUserId is called.
     */
    String userId;

    /**
     * The no-argument constructor lets the ORM create an instance before filling its fields.
     */
    public AppUser() {
    }

    /**
     * The head argument is stored as avatarUrl. userId is left unset here, and every other field
     * takes the matching argument as given.
     */
    public AppUser(String name, String token, String phone, String email, int statusType, String head, String userInfoStr, String liveProvince) {
        this.name = name;
        this.token = token;
        this.phone = phone;
        this.email = email;
        this.token=token;
        this.statusType=statusType;
        this.avatarUrl=head;
        this.userInfoStr=userInfoStr;
        this.liveProvince=liveProvince;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUserInfoStr() {
        return userInfoStr;
    }

    public void setUserInfoStr(String userInfoStr) {
        this.userInfoStr = userInfoStr;
    }

    public String getLiveProvince() {
        return liveProvince;
    }

    public void setLiveProvince(String liveProvince) {
        this.liveProvince = liveProvince;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
