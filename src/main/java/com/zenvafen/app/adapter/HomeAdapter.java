/*
 * Binds each home activity row: the activity name goes into the title. The image URL is loaded
 * through GlideUtils, with the application context, into a rounded image view set to type 1 and
 * radius 32.
 */
package com.zenvafen.app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvafen.app.MyApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.bean.BannerBean;
import com.zenvafen.app.utils.GlideUtils;
import com.zenvafen.app.utils.ZQImageViewRoundOval;

public class HomeAdapter extends BaseQuickAdapter<BannerBean.ListBean, BaseViewHolder> {
    public HomeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BannerBean.ListBean item) {
        helper.setText(R.id.txt_act_title, item.getActivityName());

        // The shape is set again on every bind, so each recycled row gets the same rounding.
        ZQImageViewRoundOval iv_act_img = helper.getView(R.id.iv_act_img);
        iv_act_img.setType(1);
        iv_act_img.setRoundRadius(32);


        GlideUtils.loadRoundImg(MyApplication.getInstance(), item.getImgUrl(), iv_act_img);
    }
}
