package com.zenvafen.app.bean;

import java.util.List;

/**
 * One page of the rights catalogue: total counts every match, list holds this page.
 */
public class ExchageBean {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A right that can be exchanged for points. price is in points.
     */
    public static class ListBean {

        private String code;
        private String name;
        private String description;
        private int price;
        private String img;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getPrice() {
            return price;
        }

        public String getImg() {
            return img;
        }
    }
}
