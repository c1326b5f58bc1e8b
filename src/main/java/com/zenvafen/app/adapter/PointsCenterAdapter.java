/*
 * Fills each points history row with its title, the points amount, the remaining balance after "剩余
 * " and the creation time formatted by TimeUtils. It sets only text.
 */
package com.zenvafen.app.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvafen.app.R;
import com.zenvafen.app.bean.PointsDetailsBean;

public class PointsCenterAdapter extends BaseQuickAdapter<PointsDetailsBean.ListBean, BaseViewHolder> {
    public PointsCenterAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PointsDetailsBean.ListBean item) {
        helper.setText(R.id.txt_device_name, item.getTitle())
                .setText(R.id.txt_deduction_points, item.getPrice() + "")
                .setText(R.id.txt_remaining_points, "剩余 "+item.getBalance())
                .setText(R.id.txt_time, TimeUtils.millis2String(item.getCreateTime()));
    }
}
