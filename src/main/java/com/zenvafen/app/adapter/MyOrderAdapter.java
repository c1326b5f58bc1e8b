/*
 * Fills each order row with the order number, start time, location, duration, cost and a status
 * label, and registers the delete icon for child clicks. The start time arrives in milliseconds
 * and is formatted by TimeUtils with its default pattern. The total time goes through
 * TimeUtil.convertMinues and is followed by a " |" separator.
 */
package com.zenvafen.app.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvafen.app.R;
import com.zenvafen.app.bean.MyOrderListBean;
import com.zenvafen.app.utils.TimeUtil;

/**
 * 我的订单
 */
public class MyOrderAdapter extends BaseQuickAdapter<MyOrderListBean.ListBean, BaseViewHolder> {
    public MyOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyOrderListBean.ListBean item) {

        helper.setText(R.id.txt_order_number, "订单编号：" + item.getOrderId())
                .setText(R.id.txt_usage_time, "开始时间：" + TimeUtils.millis2String(item.getStartTime()))
                .setText(R.id.txt_address, "使用地点：" + item.getProvince()+"/"+item.getCity()+"/"+item.getDistrict())
                .setText(R.id.txt_duration, TimeUtil.convertMinues(item.getTotalTime())+" |")
                .setText(R.id.txt_cost, "￥"+item.getPayment())
        ;
        // Taps on the delete icon go to the child-click listener, so the screen hosting the list
        // decides what deleting does.
        helper.addOnClickListener(R.id.iv_delete);

        TextView txt_order_state = helper.getView(R.id.txt_order_state);
        // Matching is case-sensitive: "finished" is lowercase and "INIT" uppercase. Other values
        // show the layout's empty grey label, and a null status throws.
        switch (item.getOrderStatus()) {
            case "finished":
                txt_order_state.setText(R.string.completed);
                txt_order_state.setTextColor(0xff777777);
                break;
            case "INIT":
                txt_order_state.setText(R.string.in_progress);
                txt_order_state.setTextColor(0xffE52E2E);
                break;
            default:
                txt_order_state.setText("");
                txt_order_state.setTextColor(0xff777777);
                break;
        }
    }
}
