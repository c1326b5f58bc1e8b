package com.zenvafen.app.bean;

import java.util.List;

/**
 * One page of point records.
 */
public class PointsDetailsBean {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A point record: the points moved (price), the balance after it and its time in epoch millis.
     */
    public static class ListBean {

        private String title;
        private int price;
        private int balance;
        private long createTime;

        public String getTitle() {
            return title;
        }

        public int getPrice() {
            return price;
        }

        public int getBalance() {
            return balance;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
