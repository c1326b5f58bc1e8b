// Stand-in for UMeng share (com.umeng.socialize.bean.SHARE_MEDIA): WeChat chat or Moments.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
