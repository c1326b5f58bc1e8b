package com.zenvafen.app.bean;

/**
 * Result of a login. isPassword is 1 when the user has already set a password.
 */
public class LoginBean {

    private String accessToken;
    private long userId;
    private int isPassword;

    public String getAccessToken() {
        return accessToken;
    }

    public long getUserId() {
        return userId;
    }

    public int getIsPassword() {
        return isPassword;
    }
}
