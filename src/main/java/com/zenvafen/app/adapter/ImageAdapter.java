/*
 * Supplies the pages of a banner. Each page is a full-size ImageView built in code and cropped to
 * fill. Binding loads the item's image URL with Glide and rounds its corners with radius 30. The
 * holder keeps a typed reference to the ImageView, so binding needs no view lookup.
 */
package com.zenvafen.app.adapter;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenvafen.app.bean.BannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<BannerBean.ListBean, ImageAdapter.BannerViewHolder> {

    // 构造方法中传递集合数据
    public ImageAdapter(List<BannerBean.ListBean> mData) {
        super(mData);
    }

    // 创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerBean.ListBean data, int position, int size) {
        Log.i("图片",data.getImgUrl());

        // Glide.with(itemView) ties the request to that view's lifecycle, and into() cancels any
        // earlier load into the same view. A recycled page therefore does not show an old image.
        Glide.with(holder.itemView)
                .load(data.getImgUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))//圆角半径
                .into(holder.imageView);
    }

    /**
     * Holds the same view as itemView, typed as ImageView.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
