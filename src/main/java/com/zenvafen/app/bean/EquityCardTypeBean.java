package com.zenvafen.app.bean;

/**
 * A rights type from rights-config/get-type. selected is set only by the app, to mark the picked
 * type in the filter list.
 */
public class EquityCardTypeBean {

    private String type;
    private String desc;
    private boolean selected;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
