package com.zenvafen.app.bean;

import java.util.List;

/**
 * One page of the user's coupons.
 */
public class MyCardRollBean {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A coupon. See MyCardRollAdapter for the values of discountType, discountStatus and discountRule.
     */
    public static class ListBean {

        private String discountType;
        private String discountRule;
        private String discountName;
        private String expireTimeStr;
        private String discountStatus;

        public String getDiscountType() {
            return discountType;
        }

        public String getDiscountRule() {
            return discountRule;
        }

        public String getDiscountName() {
            return discountName;
        }

        public String getExpireTimeStr() {
            return expireTimeStr;
        }

        public String getDiscountStatus() {
            return discountStatus;
        }
    }
}
