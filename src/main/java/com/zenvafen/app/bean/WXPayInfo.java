package com.zenvafen.app.bean;

/**
 * Pay parameters an H5 page hands to wechatPay, plus the callbackId the pay result goes back to.
 */
public class WXPayInfo {

    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    private String callbackId;

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public String getCallbackId() {
        return callbackId;
    }
}
