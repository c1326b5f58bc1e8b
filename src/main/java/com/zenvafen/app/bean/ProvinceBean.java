package com.zenvafen.app.bean;

import java.util.List;

/**
 * A province in assets/province.json with its cities.
 */
public class ProvinceBean {

    private String code;
    private String name;
    private List<CityBean> children;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getChildren() {
        return children;
    }
}
