/*
 * Confirmation screen that sets a fixed title in the shared header and closes when its back
 * control is tapped. Two buttons lead on through jumpActivity: code 1 opens ExchangeListActivity
 * and code 2 opens MyRightsActivity, and both close this screen. The controller is created but
 * nothing from it is observed.
 */
package com.zenvafen.app.ui.activity;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.controller.ExchangeSuccessfulController;
import com.teltenor.packinghttp.utils.helper.RxHelper;

public class ExchangeSuccessfulActivity extends BaseActivity<ExchangeSuccessfulController> {

    private ConstraintLayout btnBack;
    private TextView btnExchange;
    private TextView btnGoUse;
    private TextView title;

    @Override
    protected ExchangeSuccessfulController initViewModel() {
        return new ViewModelProvider(this).get(ExchangeSuccessfulController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_successful;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(btnBack, this::finish);

        RxHelper.setOnClickListener(btnExchange, () -> {
            jumpActivity(1);
        });

        RxHelper.setOnClickListener(btnGoUse, () -> {
            jumpActivity(2);
        });
    }

    /**
     * 1:继续兑换  2：去使用
     * @param type
     */
    private void jumpActivity(int type) {
        // Only 1 and 2 are handled; any other code falls through the switch and leaves the screen
        // open.
        switch (type) {
            case  1 :
               routeActivity(ExchangeListActivity.class);
               // Finishing after routing removes this screen from the back stack, so pressing back
               // in the next screen does not return here.
               finish();
                break;
            case 2 :
                routeActivity(MyRightsActivity.class);
                finish();
                break;
        }
    }

    @Override
    protected void initViewModelListener() {

    }

    @Override
    protected void initViews() {
        // These ids belong to the shared header views, so the title text has to be set in code
        // below.
        btnBack = findViewById(R.id.common_icon_back);
        title = findViewById(R.id.common_title);
        btnExchange = findViewById(R.id.continue_to_exchange);
        btnGoUse = findViewById(R.id.go_and_use);

        title.setText("兑换成功");
    }

}
