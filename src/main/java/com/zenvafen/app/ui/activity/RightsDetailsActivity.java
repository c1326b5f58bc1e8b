/*
 * Requests the right's details by code once the views are found, then fills the name, description,
 * merchant and price fields from the result. The confirm button asks for an exchange of the same
 * code. The controller's LiveData delivers details to dealRightsDetailsDto, the exchange result to
 * dealExchangeDto, and a failure of either call to a centred toast.
 */
package com.zenvafen.app.ui.activity;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.bean.RightsDetailsBean;
import com.zenvafen.app.controller.RightsDetailsController;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.teltenor.packinghttp.utils.helper.RxHelper;

/**
 * 权益详情：展示权益内容与所需积分，确认后用积分兑换。
 * Opened with the right's code in the string extra "code"; a successful exchange opens
 * ExchangeSuccessfulActivity in place of this page.
 */
public class RightsDetailsActivity extends BaseActivity<RightsDetailsController> {

    private ConstraintLayout back;
    private TextView title;
    private TextView txtName;
    private TextView txtDescription;
    private TextView txtSupplierName;
    private TextView txtPrice;
    private TextView txtPayablePoints;
    private TextView btnConfirmExchange;
    /**
     * Read from the intent in initViews and used again for the exchange, so both calls name the
     * same right; it is null if the extra is absent.
     */
    private String code;

    @Override
    protected RightsDetailsController initViewModel() {
        return new ViewModelProvider(this).get(RightsDetailsController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rightsdetails;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(back, this::finish);
        // The lambda reads code when it is clicked, not when it is set, so it uses the value that
        // initViews stored.
        RxHelper.setOnClickListener(btnConfirmExchange, () -> viewModel.exchange(true, code, ""));
    }

    @Override
    protected void initViewModelListener() {
        viewModel.getRightsDetailsResponseData().observe(this, this::dealRightsDetailsDto);
        viewModel.getExchangeResponseData().observe(this, this::dealExchangeDto);
        viewModel.getDtoError().observe(this, this::dealError);
    }

    @Override
    protected void initViews() {
        back = findViewById(R.id.common_icon_back);
        title = findViewById(R.id.common_title);
        title.setText("权益详情");
        txtName = findViewById(R.id.txt_card_name);
        txtDescription = findViewById(R.id.txt_description);
        txtSupplierName = findViewById(R.id.txt_suppliername);
        txtPrice = findViewById(R.id.text_price);
        txtPayablePoints = findViewById(R.id.txt_payable_points);
        btnConfirmExchange = findViewById(R.id.btn_confirm_exchange);

        code = getIntent().getStringExtra("code");
        viewModel.getRightsDetials(true, code);
    }

    private void dealRightsDetailsDto(RightsDetailsBean data) {
        txtName.setText(data.getName());
        txtDescription.setText(data.getDescription());
        txtSupplierName.setText(data.getMerchantName());
        // One price fills two fields: with the 积分 suffix as the price, and bare as the points to
        // pay, e.g. 200 shows as "200积分" and as "200".
        txtPrice.setText(data.getPrice() + "积分");
        txtPayablePoints.setText(data.getPrice() + "");
    }

    private void dealExchangeDto(Integer result) {
        // The Integer is not read; any value delivered here counts as a successful exchange.
        routeActivityFinish(ExchangeSuccessfulActivity.class);
    }

    private void dealError(ChangeBaseResponseError error) {
        showCenterToast(error.getErrorMsg());
    }
}
