package com.zenvafen.app.request;

/**
 * Profile update. Every field stays null until set, so Gson leaves unset fields out and only
 * the changed one is sent.
 */
public class UpdateInfoRequest {

    private String nickname;
    private String avatar;
    private String sex;
    private String profile;
    private String adcode;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }
}
