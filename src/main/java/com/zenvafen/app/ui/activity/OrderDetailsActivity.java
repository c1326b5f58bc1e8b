/*
 * Shows the details of one order, identified by the order_id string extra. initViews binds the
 * views and asks the controller for the order. The observer registered in initViewModelListener
 * passes each result to dealData, which fills the fields and saves the service phone number. The
 * contact button uses that saved number to place a call once CALL_PHONE is granted, so calling
 * depends on dealData having run first.
 */
package com.zenvafen.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.bean.OrderdetailsBean;
import com.zenvafen.app.controller.OrderDetailsController;
import com.zenvafen.app.utils.TimeUtil;
import com.teltenor.packinghttp.utils.helper.RxHelper;

import java.util.Objects;

public class OrderDetailsActivity extends BaseActivity<OrderDetailsController> {
    private ConstraintLayout back;
    private TextView title;
    private ImageView bg;
    private TextView txtOrderState;
    private TextView txtUseTime;
    private TextView txtCost;
    private TextView txtCostRulName;
    private TextView txtStartTime;
    private TextView txtAddress;
    private TextView txtOrderId;

    private ConstraintLayout btnContactCustomers;
    private TextView txt_device_id;
    private TextView txt_pre_cost;
    private TextView txt_discount;
    private TextView txt_end_time;
    /**
     * Service phone number from the latest order details. It is null until dealData runs.
     */
    private String mobile;
    private ConstraintLayout item_end;

    @Override
    protected OrderDetailsController initViewModel() {
        return new ViewModelProvider(this).get(OrderDetailsController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.atcivity_orderdetails;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(back,()->{
            finish();
        });
        btnContactCustomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is requested on every tap. The library goes straight to onGranted
                // when the permission is already held.
                PermissionUtils.permission(Manifest.permission.CALL_PHONE)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                Log.i("permission", "权限成功");
                                // mobile is set only in dealData. Until the details arrive there
                                // is no number to call.
                                if (mobile == null) {
                                    return;
                                }
                                Intent intent = new Intent();
                                // ACTION_CALL dials at once without the dialer's confirmation,
                                // which is why CALL_PHONE must be granted first.
                                intent.setAction(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + mobile);
                                intent.setData(data);
                                startActivity(intent);
                            }

                            @Override
                            public void onDenied() {
                                Log.i("permission", "权限被拒绝，暂时无法拨打电话");
                            }
                        })
                        .request();
            }
        });
    }

    @Override
    protected void initViewModelListener() {
        // Each OrderdetailsBean the controller posts goes to dealData while this activity's
        // lifecycle is active.
        viewModel.getOrderdetailsResponseData().observe(this,this::dealData);

    }

    private void dealData(OrderdetailsBean orderdetailsBean) {
        Log.i("DDDDDD","dealData");
        // Only underway, finished and refunded change the banner and label. Any other status
        // leaves the layout's own background and text. Refunded orders get the same completed look
        // as finished ones.
        switch (orderdetailsBean.getOrderStatus()){
            case "underway":
                bg.setBackgroundResource(R.mipmap.bg_orderdetails_one);
                txtOrderState.setText(R.string.order_in_progress);
                txtOrderState.setTextColor(Color.WHITE);
                break;
            case "finished":
            case "refunded":
                bg.setBackgroundResource(R.mipmap.bg_orderdetails_two);
                txtOrderState.setText(R.string.order_completed);
                txtOrderState.setTextColor(Color.rgb(0x2A, 0x2A, 0x2A));
                break;
        }
        txtUseTime.setText(TimeUtil.convertMinues(orderdetailsBean.getTotalTime()));
        // The amount is shown as returned, with 元 appended. If getPayment returns 3.5, the text
        // reads 3.5元.
        txtCost.setText(orderdetailsBean.getPayment()+"元");
        txt_pre_cost.setText(orderdetailsBean.getPrePayment()+"元");

        txtCostRulName.setText(orderdetailsBean.getCostRuleName());
        txtStartTime.setText(TimeUtils.millis2String(orderdetailsBean.getStartTime()));
        // Region is joined with slashes in the order province/city/district, for example A/B/C.
        txtAddress.setText(orderdetailsBean.getProvince()+"/"+orderdetailsBean.getCity()+"/"+orderdetailsBean.getDistrict());
        txtOrderId.setText(orderdetailsBean.getOrderId());
        txt_device_id.setText(orderdetailsBean.getDeviceId());
        // A null or empty discount description falls back to the no-coupon text.
        txt_discount.setText(orderdetailsBean.getDiscountUseDesc() != null && !orderdetailsBean.getDiscountUseDesc().isEmpty() ?orderdetailsBean.getDiscountUseDesc():"未使用优惠券");
        txt_end_time.setText(TimeUtils.millis2String(orderdetailsBean.getEndTime()));
        // An end time of zero or less hides the whole end-time row, even though its text was set
        // just above. The row is only hidden here and nothing in this method makes it visible
        // again.
        if (orderdetailsBean.getEndTime() <= 0) {
            item_end.setVisibility(View.GONE);
        }
        // Saved for the contact button. While this is null, the call step returns early.
        mobile = orderdetailsBean.getServiceTel();
    }

    @Override
    protected void initViews() {
        back = findViewById(R.id.common_icon_back);
        title = findViewById(R.id.common_title);
        bg = findViewById(R.id.iv_order_bg);
        txtOrderState = findViewById(R.id.txt_order_state);
        txtUseTime = findViewById(R.id.txt_duration);
        txtCost = findViewById(R.id.txt_cost);
        txtCostRulName = findViewById(R.id.txt_cost_rul_name);
        txtStartTime = findViewById(R.id.txt_start_time);
        txtAddress = findViewById(R.id.txt_use_address);
        txtOrderId = findViewById(R.id.txt_order_id);
        btnContactCustomers = findViewById(R.id.rl_contact_customers);

        txt_device_id = findViewById(R.id.txt_device_id);
        txt_pre_cost = findViewById(R.id.txt_pre_cost);
        txt_discount = findViewById(R.id.txt_discount);
        txt_end_time = findViewById(R.id.txt_end_time);
        item_end = findViewById(R.id.item_end);

        title.setText(R.string.order_details);
        // order_id must be present and be a decimal integer string. A missing extra throws
        // NullPointerException and text such as abc throws NumberFormatException, both before any
        // request is made. The value 42 requests order 42.
        viewModel.getOrderDetails(true, Integer.parseInt(Objects.requireNonNull(getIntent().getStringExtra("order_id"))));
    }
}
