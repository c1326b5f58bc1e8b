package com.zenvafen.app.bean;

import java.util.List;

/**
 * One page of the user's charging orders.
 */
public class MyOrderListBean {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * An order in the list. id opens the details, orderId is the shown number and deletes the order.
     * startTime is epoch millis, totalTime the minutes as a string, payment the amount in 元.
     */
    public static class ListBean {

        private int id;
        private String orderId;
        private String orderStatus;
        private long startTime;
        private String totalTime;
        private String payment;
        private String province;
        private String city;
        private String district;

        public int getId() {
            return id;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getTotalTime() {
            return totalTime;
        }

        public String getPayment() {
            return payment;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }
    }
}
