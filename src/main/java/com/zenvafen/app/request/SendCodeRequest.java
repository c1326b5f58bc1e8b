/*
 * Plain bean with a mobile number and an int scene; nothing is checked, mobile stays null and
 * scene 0 until they are set.
 */
package com.zenvafen.app.request;

public class SendCodeRequest {

    private String mobile;
    private int scene;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
