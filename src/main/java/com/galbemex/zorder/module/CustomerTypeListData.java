package com.galbemex.zorder.module;

import java.io.Serializable;
import java.util.List;

/**
 * All customer levels. The level name comes as discount.
 */
public class CustomerTypeListData {

    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Serializable because the picked level is returned to the caller in an Intent.
     */
    public static class InfoBean implements Serializable {

        private String id;
        private String discount;//级别名称
        /**
         * Not sent by the server; "1" marks the level picked.
         */
        private String choose;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getChoose() {
            return choose;
        }

        public void setChoose(String choose) {
            this.choose = choose;
        }
    }
}
