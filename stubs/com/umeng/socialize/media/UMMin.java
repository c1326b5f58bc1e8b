// Stand-in for UMeng share (com.umeng.socialize.media.UMMin): a WeChat mini-program page to share; the
// url is the fallback web page for old WeChat versions.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    public String path, userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
