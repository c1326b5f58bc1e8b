/*
 * Shows each card type as one text label holding the item's description. The look follows the
 * item's own selected flag: selected items get the selected state and white text, and the rest get
 * grey text.
 */
package com.zenvafen.app.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvafen.app.R;
import com.zenvafen.app.bean.EquityCardTypeBean;

/**
 * 权益卡类型
 */
public class EquityCardTypeAdapter extends BaseQuickAdapter<EquityCardTypeBean, BaseViewHolder> {

    private int selectedPosition=-1;

    public int getSelectedPosition() {
        return selectedPosition;
    }
    
    public EquityCardTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EquityCardTypeBean item) {

        TextView txt_card_type = helper.getView(R.id.iv_card_type);
        // Both branches set the selected state and the colour, so a recycled row never keeps the
        // previous item's look.
        if (item.isSelected()){
            txt_card_type.setSelected(true);
            txt_card_type.setTextColor(Color.WHITE);
        }else {
            txt_card_type.setSelected(false);
            txt_card_type.setTextColor(0xff777777);
        }

        txt_card_type.setText(item.getDesc());
    }
}
