package com.zenvafen.app.bean;

/**
 * One option of DialogHelper's options picker. The picker shows it through toString, so the
 * name is what appears on the wheel.
 */
public class ChoiceBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
