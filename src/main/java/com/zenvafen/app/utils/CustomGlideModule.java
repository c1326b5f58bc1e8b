/*
 * Glide picks up this annotated module when it builds its instance. The module sizes the memory
 * cache and chooses the disk cache location and limit.
 */
package com.zenvafen.app.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class CustomGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //设置内存缓存
        builder.setMemoryCache(new LruResourceCache(20 * 1024 * 1024));
        //设置磁盘缓存
        if (FileUtils.isSDcardAvailable()) {
            // 磁盘缓存目录
            builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, "flange_img_cache", 50 * 1024 * 1024));
        } else {
            // 缓存大小50M
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "flange_img_cache", 50 * 1024 * 1024));
        }
    }

    /**
     * Returning false stops Glide from scanning the manifest for module declarations.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
