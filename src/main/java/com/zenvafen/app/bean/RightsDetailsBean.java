package com.zenvafen.app.bean;

/**
 * Details of a right in the catalogue, looked up by its code. price is in points.
 */
public class RightsDetailsBean {

    private String code;
    private String name;
    private String description;
    private int price;
    private String img;
    private String merchantName;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }

    public String getMerchantName() {
        return merchantName;
    }
}
