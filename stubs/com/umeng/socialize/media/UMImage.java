// Stand-in for UMeng share (com.umeng.socialize.media.UMImage): a thumbnail given as a drawable resource
// or as a path / URL; url is what the share hands on.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;

    public UMImage(Context context, int resId) {
        url = "android.resource://" + context.getPackageName() + "/" + resId;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
