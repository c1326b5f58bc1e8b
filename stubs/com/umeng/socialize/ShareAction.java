// Stand-in for UMeng share (com.umeng.socialize.ShareAction): share() hands the web page or mini-program
// to WeChat (package com.tencent.mm) as an ACTION_SEND text intent, the fields also put as extras.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    private final Activity activity;
    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        media = min;
        return this;
    }

    /**
     * Sends a plain text intent to WeChat's screens, where the real ShareAction goes through the
     * WeChat SDK to send a link or mini-program card and reports the outcome to a share listener.
     */
    public void share() {
        // WeChat's own screens: chat share and Moments share.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(WECHAT_PACKAGE)
                .setClassName(WECHAT_PACKAGE, platform == SHARE_MEDIA.WEIXIN_CIRCLE
                        ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI")
                .putExtra(Intent.EXTRA_SUBJECT, media.title)
                .putExtra(Intent.EXTRA_TEXT, media.title + "\n" + media.description + "\n" + media.url)
                .putExtra("platform", platform.name())
                .putExtra("url", media.url)
                .putExtra("title", media.title)
                .putExtra("description", media.description)
                .putExtra("thumb", media.thumb != null ? media.thumb.url : null);
        if (media instanceof UMMin) {
            intent.putExtra("path", ((UMMin) media).path).putExtra("userName", ((UMMin) media).userName);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
