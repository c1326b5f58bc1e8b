package com.zenvafen.app.bean;

import java.util.List;

/**
 * One page of the user's rights.
 */
public class RightsListBean {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A right the user holds. status is activated, not_active or expired; expireTime is epoch millis.
     */
    public static class ListBean {

        private int id;
        private String rightsName;
        private String merchantName;
        private String status;
        private long expireTime;

        public int getId() {
            return id;
        }

        public String getRightsName() {
            return rightsName;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getStatus() {
            return status;
        }

        public long getExpireTime() {
            return expireTime;
        }
    }
}
