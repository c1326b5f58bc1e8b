/*
 * Fills each system notice row with its title and creation time. The time arrives in milliseconds
 * and is formatted by TimeUtils with its default pattern, and no click targets are registered.
 */
package com.zenvafen.app.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvafen.app.R;
import com.zenvafen.app.bean.SystemListBean;

public class SystemNoticeAdapter extends BaseQuickAdapter<SystemListBean.ListBean, BaseViewHolder> {

    public SystemNoticeAdapter(int layoutResId) {
        super(layoutResId);
    }



    @Override
    protected void convert(@NonNull BaseViewHolder helper, SystemListBean.ListBean item) {
        helper.setText(R.id.item_notice_title, item.getTitle())
                .setText(R.id.item_notice_time, TimeUtils.millis2String(item.getCreateTime()))
        ;

    }
}
