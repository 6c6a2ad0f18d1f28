/*
 * Holds user-profile fields and a token, with a getter and a setter for each field and one method
 * that renders them all as text.
 */
package com.evdelin.cbs.api.model;

import com.google.gson.annotations.SerializedName;

public class Me {

    private boolean logged_in;
    private String level;
    private boolean vip;
    private String level_expired_at;
    private String avatar_url;
    private String display_name;
    private String invitation_code;
    private String create_at;
    private String userToken;
    /**
     * Gson fills this field from the masked_phone_number key and writes it back under that key,
     * not under phoneNumber.
     */
    @SerializedName("masked_phone_number")
    private String phoneNumber;

    public boolean isLogged_in() {
        return logged_in;
    }

    public void setLogged_in(boolean logged_in) {
        this.logged_in = logged_in;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getLevel_expired_at() {
        return level_expired_at;
    }

    public void setLevel_expired_at(String level_expired_at) {
        this.level_expired_at = level_expired_at;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Builds a JSON-like string by concatenation. Keys are unquoted, booleans are bare, and string
     * values are wrapped in single quotes with no escaping. A null field prints as 'null' inside
     * quotes, so with only vip set the text starts {logged_in:false, level:'null', vip:true. Every
     * field is included, the token as well.
     */
    public String toJsonString() {
        return "{" +
                "logged_in:" + logged_in +
                ", level:'" + level + '\'' +
                ", vip:" + vip +
                ", level_expired_at:'" + level_expired_at + '\'' +
                ", avatar_url:'" + avatar_url + '\'' +
                ", display_name:'" + display_name + '\'' +
                ", invitation_code:'" + invitation_code + '\'' +
                ", create_at:'" + create_at + '\'' +
                ", userToken:'" + userToken + '\'' +
                ", phoneNumber:'" + phoneNumber + '\'' +
                '}';
    }
}
