/*
 * Plain bean with a rights code and a remark, each read and written through a getter and setter
 * with no checks, and null until set.
 */
package com.zenvafen.app.request;

public class ExchangeRequest {

    private String rightsCode;
    private String remark;


    public String getRightsCode() {
        return rightsCode;
    }

    public void setRightsCode(String rightsCode) {
        this.rightsCode = rightsCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
