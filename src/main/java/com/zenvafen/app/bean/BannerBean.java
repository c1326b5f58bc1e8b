/*
 * Carries the banner payload that HomeController.getBanner publishes. It holds four separate lists
 * named top, second, third and list, all of the same ListBean entry type, with plain getters and
 * setters and no logic. The lists start out null, so a list that was never set stays null rather
 * than empty, and readers need to check before iterating.
 */
package com.zenvafen.app.bean;

import java.util.List;

public class BannerBean {

    private List<ListBean> second;
    private List<ListBean> third;
    private List<ListBean> top;
    private List<ListBean> list;





    public List<ListBean> getTop() {
        return top;
    }

    public void setTop(List<ListBean> top) {
        this.top = top;
    }

    public List<ListBean> getThird() {
        return third;
    }

    public void setThird(List<ListBean> third) {
        this.third = third;
    }

    public List<ListBean> getSecond() {
        return second;
    }

    public void setSecond(List<ListBean> second) {
        this.second = second;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry inside any of the four lists: activity id and name, image URL, source, H5 URL and
     * a sort value. Nothing here orders entries by sort; that is left to whoever reads the list.
     */
    public static class ListBean {
        /**
         * imgUrl : 1
         * sort : 2
         * activitySource : 1
         * activityId : 1
         * activityName : 金刚区2
         */

        private int activityId;
        private String activityName;
        private String imgUrl;
        private String activitySource;
        private String h5Url;
        /**
         * activityId and sort are primitive ints, so unset values read as 0 rather than null.
         */
        private int sort;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getActivitySource() {
            return activitySource;
        }

        public void setActivitySource(String activitySource) {
            this.activitySource = activitySource;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
