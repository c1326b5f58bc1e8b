package com.zenvafen.app.bean;

/**
 * About-us text and the customer-service phone and address shown in the My tab popups.
 */
public class AboutUsBean {

    private String detail;
    private String phone;
    private String address;

    public String getDetail() {
        return detail;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
