/*
 * Carries one notice's title, creation time and detail text; it has getters and no setters, so
 * callers read its values but cannot change them.
 */
package com.zenvafen.app.bean;

/**
 * One system notice; createTime is epoch millis.
 */
public class SystemNoticeBean {

    private String title;
    private long createTime;
    private String detail;

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDetail() {
        return detail;
    }
}
