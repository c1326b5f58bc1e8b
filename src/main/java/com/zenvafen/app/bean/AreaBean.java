package com.zenvafen.app.bean;

/**
 * A district in assets/province.json, the last level of the region tree.
 */
public class AreaBean {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
