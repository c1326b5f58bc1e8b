/*
 * Holds the web page URL, image path, title, path and userName of a mini-program share as
 * read-only values. It has getters only, so nothing here changes them after the object is built.
 */
package com.zenvafen.app.bean;

/**
 * Mini-program share parameters an H5 page hands to shareH5Event.
 */
public class WxSmallProgramBean {

    private String webpageUrl;
    private String imagePath;
    private String title;
    private String path;
    private String userName;

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getUserName() {
        return userName;
    }
}
