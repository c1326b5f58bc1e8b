package com.zenvafen.app.request;

/**
 * SMS code login: the mobile number and the code sent to it.
 */
public class LoginByCodeRequest {

    private String mobile;
    private String code;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
