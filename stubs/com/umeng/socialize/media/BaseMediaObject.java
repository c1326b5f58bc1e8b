// Stand-in for UMeng share (com.umeng.socialize.media.BaseMediaObject): the link, title, description and
// thumbnail a shared web page or mini-program carries.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    public final String url;
    public String title, description;
    public UMImage thumb;

    BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
