package com.zenvafen.app.bean;

import java.util.List;

/**
 * One page of system notices.
 */
public class SystemListBean {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A notice in the list; createTime is epoch millis.
     */
    public static class ListBean {

        private int id;
        private String title;
        private long createTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
