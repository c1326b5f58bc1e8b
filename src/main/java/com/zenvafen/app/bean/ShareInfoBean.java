package com.zenvafen.app.bean;

/**
 * The link shared to WeChat. urlEnable is "Y" when sharing is on.
 */
public class ShareInfoBean {

    private String urlEnable;
    private String url;
    private String title;
    private String content;

    public String getUrlEnable() {
        return urlEnable;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
