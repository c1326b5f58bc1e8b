/*
 * Holds the fields of a password-login request, each with a getter and a setter: the user's mobile
 * and password, plus the four social values.
 */
package com.zenvafen.app.request;

/**
 * Password login. The social fields are fixed values LoginController sets on every login.
 */
public class LoginRequest {

    private String mobile;
    private String password;
    /**
     * An int, so it is 0 until setSocialType is called.
     */
    private int socialType;
    /**
     * Like socialState and the mobile and password, this String stays null until its setter is
     * called.
     */
    private String socialCode;
    private String socialState;
    /**
     * A boolean, so it is false until setSocialCodeValid is called.
     */
    private boolean socialCodeValid;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSocialType() {
        return socialType;
    }

    public void setSocialType(int socialType) {
        this.socialType = socialType;
    }

    public String getSocialCode() {
        return socialCode;
    }

    public void setSocialCode(String socialCode) {
        this.socialCode = socialCode;
    }

    public String getSocialState() {
        return socialState;
    }

    public void setSocialState(String socialState) {
        this.socialState = socialState;
    }

    public boolean isSocialCodeValid() {
        return socialCodeValid;
    }

    public void setSocialCodeValid(boolean socialCodeValid) {
        this.socialCodeValid = socialCodeValid;
    }
}
