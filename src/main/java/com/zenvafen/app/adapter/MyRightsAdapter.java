/*
 * Fills each rights card with its name, expiry date and merchant name, then uses the status to
 * choose the card background and whether the expiry line shows. Only not_active hides the expiry
 * line. The activated and expired statuses and any unmatched status show it, and unmatched
 * statuses reuse the not_active background.
 */
package com.zenvafen.app.adapter;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvafen.app.R;
import com.zenvafen.app.bean.RightsListBean;

public class MyRightsAdapter extends BaseQuickAdapter<RightsListBean.ListBean, BaseViewHolder> {
    public MyRightsAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 权益状态
     *
     * @param helper
     * @param item
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, RightsListBean.ListBean item) {

        // Logs every bind at debug level along with the holder's position.
        Log.d("DDDDDD", "convert" + helper.getPosition());
        helper.setText(R.id.txt_rights_name, item.getRightsName())
                .setText(R.id.txt_rights_endtime, TimeUtils.millis2String(item.getExpireTime()) + "到期")
                .setText(R.id.txt_right_content, item.getMerchantName());

        ConstraintLayout rl_rights_background = helper.getView(R.id.rl_rights_background);


        // A null status throws. Values other than the three cases get the layout's own end-time
        // visibility and background.
        switch (item.getStatus()) {
            case "activated":// 已激活
                helper.getView(R.id.txt_rights_endtime).setVisibility(View.VISIBLE);
                rl_rights_background.setBackgroundResource(R.mipmap.ic_equity_card_two);
                break;
            case "not_active":// 未激活
                helper.getView(R.id.txt_rights_endtime).setVisibility(View.GONE);
                rl_rights_background.setBackgroundResource(R.mipmap.ic_equity_card_one);
                break;
            case "expired"://已过期
                helper.getView(R.id.txt_rights_endtime).setVisibility(View.VISIBLE);
                rl_rights_background.setBackgroundResource(R.mipmap.ic_equity_card_three);
                break;
            // Sets both the visibility and the background, so a recycled card with an unmatched
            // status does not keep the last card's look.
            default:
                helper.getView(R.id.txt_rights_endtime).setVisibility(View.VISIBLE);
                rl_rights_background.setBackgroundResource(R.mipmap.ic_equity_card_one);
                break;


        }
    }
}
