/*
 * Draws each coupon in the user's wallet in two separate passes. The discount type picks the
 * label, which value views show and how the rule string is read. The usage status then picks the
 * background images, whether the use button shows and every text colour. Name and expiry text are
 * set between the two passes. Both switches match exact lowercase strings, and a value matching no
 * case leaves the views as the previous bind on that recycled holder left them.
 */
package com.zenvafen.app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvafen.app.R;
import com.zenvafen.app.bean.MyCardRollBean;

/**
 * 我的卡券（卡包）
 */
public class MyCardRollAdapter extends BaseQuickAdapter<MyCardRollBean.ListBean, BaseViewHolder> {
    public MyCardRollAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 使用状态
     * discountType 优惠类型
     *      promotion: 满减券
     *      discount: 折扣券
     *      free: 免费券
     * discountStatus 优惠券是否使用
     *      unused: 未使用
     *      expired: 已过期
     *      used: 已使用
     * discountRule 优惠规则
     *      满减券：xx-yy表示满xx减yy
     *      折扣券：xx表示折扣
     *      免费券：xx表示免费时间
     *
     * @param helper
     * @param item
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyCardRollBean.ListBean item) {

        ConstraintLayout cl_background = helper.getView(R.id.cl_background);

        TextView txt_full_discount_coupon = helper.getView(R.id.txt_full_discount_coupon);
        TextView txt_company = helper.getView(R.id.txt_company);
        TextView txt_value = helper.getView(R.id.txt_value);
        TextView txt_how_much_to_use = helper.getView(R.id.txt_how_much_to_use);
        TextView txt_full_reduction = helper.getView(R.id.txt_full_reduction);
        TextView txt_time = helper.getView(R.id.txt_time);

        TextView txt_use_immediately = helper.getView(R.id.txt_use_immediately);


        // With a null type all type-specific setup is skipped, so the label, the value text and
        // the visibility of the unit and threshold views keep the recycled row's old state.
        if (item.getDiscountType() != null) {
            switch (item.getDiscountType()) {
                case "promotion":
                    txt_full_discount_coupon.setText("满减券");
                    txt_company.setVisibility(View.GONE);
                    txt_how_much_to_use.setVisibility(View.VISIBLE);
                    // With a null rule the threshold view is still made visible, but the value and
                    // the threshold keep their previous text.
                    if (item.getDiscountRule() != null) {
                        // A rule "100-20" splits into ["100", "20"]: the value shows 20 and the
                        // hint reads 满￥100使用. The rule must contain a "-", because with none s has
                        // one element and reading s[1] throws.
                        String[] s = item.getDiscountRule().split("-");
                        txt_value.setText(s[1]);
                        txt_how_much_to_use.setText("满￥" + s[0] + "使用");
                    }
                    break;
                // Discount and free coupons show the whole rule string as the value and hide the
                // spend threshold. Only free coupons show the unit label.
                case "discount":
                    txt_full_discount_coupon.setText("折扣券");
                    txt_company.setVisibility(View.GONE);
                    txt_how_much_to_use.setVisibility(View.GONE);
                    txt_value.setText(item.getDiscountRule());
                    break;
                case "free":
                    txt_full_discount_coupon.setText("免费券");
                    txt_company.setVisibility(View.VISIBLE);
                    txt_how_much_to_use.setVisibility(View.GONE);
                    txt_value.setText(item.getDiscountRule());
                    break;

            }
        }
        // The name and expiry text are set for every item, whatever its type or status.
        txt_full_reduction.setText(item.getDiscountName());
        txt_time.setText(item.getExpireTimeStr());


        // getDiscountStatus must not be null, because switching on a null String throws. An
        // unknown status changes neither the background nor the colours. Unused coupons set the
        // layout's own colours back, which a recycled holder may have changed.
        switch (item.getDiscountStatus()) {
            // Expired coupons grey out all six texts and hide the use button.
            case "expired":
                cl_background.setBackgroundResource(R.mipmap.bg_cardroll_expired);
                txt_use_immediately.setVisibility(View.GONE);
                txt_full_discount_coupon.setBackgroundResource(R.drawable.bg_full_discount_coupon_expired);
                txt_full_discount_coupon.setTextColor(0xff777777);
                txt_company.setTextColor(0xff777777);
                txt_value.setTextColor(0xff777777);
                txt_how_much_to_use.setTextColor(0xff777777);
                txt_full_reduction.setTextColor(0xff777777);
                txt_time.setTextColor(0xff777777);
                break;

            // Unused is the only status that shows the use button. Its label, unit, value and
            // threshold are red, its name dark grey and its time grey.
            case "unused":
                cl_background.setBackgroundResource(R.mipmap.bg_cardroll_noused);
                txt_use_immediately.setVisibility(View.VISIBLE);
                txt_full_discount_coupon.setBackgroundResource(R.drawable.bg_full_discount_coupon);
                txt_full_discount_coupon.setTextColor(0xffE52E2E);
                txt_company.setTextColor(0xffE52E2E);
                txt_value.setTextColor(0xffE52E2E);
                txt_how_much_to_use.setTextColor(0xffE52E2E);
                txt_full_reduction.setTextColor(0xff333333);
                txt_time.setTextColor(0xff777777);
                break;
            // Used coupons show all six texts, the time included, in the same green, and hide the
            // use button.
            case "used":
                cl_background.setBackgroundResource(R.mipmap.bg_cardroll_used);
                txt_use_immediately.setVisibility(View.GONE);
                txt_full_discount_coupon.setBackgroundResource(R.drawable.bg_full_discount_coupon_used_already);
                txt_full_discount_coupon.setTextColor(0xff2FCC71);
                txt_company.setTextColor(0xff2FCC71);
                txt_value.setTextColor(0xff2FCC71);
                txt_how_much_to_use.setTextColor(0xff2FCC71);
                txt_full_reduction.setTextColor(0xff2FCC71);
                txt_time.setTextColor(0xff2FCC71);
                break;
        }
    }

}
