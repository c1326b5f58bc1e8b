package com.zenvafen.app.bean;

/**
 * Details of one charging order. Times are epoch millis (endTime 0 while the order runs), totalTime
 * the minutes as a string, amounts in 元 as sent.
 */
public class OrderdetailsBean {

    private String orderId;
    private String orderStatus;
    private String deviceId;
    private long startTime;
    private long endTime;
    private String totalTime;
    private String payment;
    private String prePayment;
    private String costRuleName;
    private String discountUseDesc;
    private String province;
    private String city;
    private String district;
    private String serviceTel;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getPayment() {
        return payment;
    }

    public String getPrePayment() {
        return prePayment;
    }

    public String getCostRuleName() {
        return costRuleName;
    }

    public String getDiscountUseDesc() {
        return discountUseDesc;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getServiceTel() {
        return serviceTel;
    }
}
