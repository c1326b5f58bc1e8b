/*
 * Fills each exchange row with the item's name, description and price, and registers the exchange
 * button for child clicks. It then loads the item image through GlideUtils, using the application
 * context, into a rounded image view set to type 1 and radius 28.
 */
package com.zenvafen.app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvafen.app.MyApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.bean.ExchageBean;
import com.zenvafen.app.utils.GlideUtils;
import com.zenvafen.app.utils.ZQImageViewRoundOval;

/**
 * 查询权益卡适配器
 */
public class ExchageAdapter extends BaseQuickAdapter<ExchageBean.ListBean, BaseViewHolder> {

    public ExchageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExchageBean.ListBean item) {
        // Appending "" turns the price into text, so setText shows the value itself.
        helper.setText(R.id.txt_card_name, item.getName())
                .setText(R.id.txt_card_info, item.getDescription())
                .setText(R.id.txt_price, item.getPrice()+"");

        // Taps on this button reach the listener set with setOnItemChildClickListener, not the row
        // click listener.
        helper.addOnClickListener(R.id.btn_go_exchange);

        ZQImageViewRoundOval exchange_img = helper.getView(R.id.exchange_img);
        exchange_img.setType(1);
        exchange_img.setRoundRadius(28);

        GlideUtils.loadRoundImg(MyApplication.getInstance(), item.getImg(), exchange_img);
        
    }
}
