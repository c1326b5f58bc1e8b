package com.zenvafen.app.bean;

import java.util.List;

/**
 * A city in assets/province.json with its districts.
 */
public class CityBean {

    private String code;
    private String name;
    private List<AreaBean> children;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<AreaBean> getChildren() {
        return children;
    }
}
