package com.zenvafen.app.request;

/**
 * Sets the password of the logged-in user.
 */
public class SetPwdRequest {

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
