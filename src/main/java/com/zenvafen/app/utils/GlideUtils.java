package com.zenvafen.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvafen.app.R;

/**
 * 图片加载工具类
 */
public class GlideUtils {

    /**
     * 加载头像。An empty or null url shows the default avatar without a request; a failed load
     * shows it too.
     */
    public static void loadHeadImg(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).clear(imageView);
            imageView.setImageResource(R.drawable.ic_default_avatar);
            return;
        }
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(imageView);
    }

    /**
     * 加载圆角图片。The rounding itself is drawn by the view (ZQImageViewRoundOval), so the image is
     * loaded as it is, with the loading picture while it comes and on failure.
     */
    public static void loadRoundImg(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_default_loading_roundimg)
                .error(R.mipmap.ic_default_loading_roundimg)
                .into(imageView);
    }
}
