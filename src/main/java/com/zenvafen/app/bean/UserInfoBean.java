/*
 * Carries the logged-in user's profile for reading. Sex is the only field with a setter, so it is
 * the one value that can be changed on an instance already received.
 */
package com.zenvafen.app.bean;

/**
 * The logged-in user's profile. sex is 1 for male and 2 for female, balance the points.
 */
public class UserInfoBean {

    private String nickname;
    private String mobile;
    private String avatar;
    private int sex;
    private String profile;
    private String areaName;
    private int balance;

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Changes only this object's field; nothing in this class sends the new value anywhere.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProfile() {
        return profile;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getBalance() {
        return balance;
    }
}
