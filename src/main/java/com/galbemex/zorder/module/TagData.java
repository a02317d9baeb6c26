package com.galbemex.zorder.module;

/**
 * 客户等级详情
 */
public class TagData {

    private String state;
    private InfoBean info;

    public String getState() {
        return state;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * discount holds the level name.
     */
    public static class InfoBean {

        private String discount;

        public String getDiscount() {
            return discount;
        }
    }
}
