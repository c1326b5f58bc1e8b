/*
 * Shows the details of one system notice. initViews binds the views and asks the controller to
 * load the notice whose id comes from the launching intent. The bean arrives through the LiveData
 * observed in initViewModelListener, and dealGetNoticeDto writes its title, time and detail into
 * the views.
 */
package com.zenvafen.app.ui.activity;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.TimeUtils;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.bean.SystemNoticeBean;
import com.zenvafen.app.controller.SystemNoticeController;
import com.teltenor.packinghttp.utils.helper.RxHelper;

/**
 * @ Description: 系统通知详情页面
 */

public class SystemNoticeDetilsActivity extends BaseActivity<SystemNoticeController> {
    /**
     * A layout rather than an icon view serves as the clickable back area.
     */
    private ConstraintLayout back;
    private TextView title, noticeTitle, noticeTime, noticeDesc;

    @Override
    protected SystemNoticeController initViewModel() {
        return new ViewModelProvider(this).get(SystemNoticeController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_systemnotice_details;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(back, SystemNoticeDetilsActivity.this::finish);
    }

    @Override
    protected void initViewModelListener() {
        // The observer is bound to this activity's lifecycle, so updates only arrive while it is
        // active.
        viewModel.getSystemNoticeDetailsResponseData().observe(this,
                this::dealGetNoticeDto);
    }

    private void dealGetNoticeDto(SystemNoticeBean data) {
        noticeTitle.setText(data.getTitle());
        // createTime is treated as epoch milliseconds and formatted with TimeUtils' default
        // pattern.
        noticeTime.setText(TimeUtils.millis2String(data.getCreateTime()));
        noticeDesc.setText(data.getDetail());
    }

    @Override
    protected void initViews() {
        back = findViewById(R.id.common_icon_back);
        title = findViewById(R.id.common_title);
        noticeTitle = findViewById(R.id.txt_notice_title);
        noticeTime = findViewById(R.id.txt_notice_time);
        noticeDesc = findViewById(R.id.txt_notice_desc);
        title.setText("系统详情");

        // Integer.parseInt throws a NumberFormatException if the "systemnoticeid" extra is absent
        // or not a decimal number.
        viewModel.getSystemNoticeDetails(true, Integer.parseInt(getIntent().getStringExtra("systemnoticeid")));
    }
}
