package com.galbemex.zorder.module;

import java.io.Serializable;
import java.util.List;

/**
 * Price of one goods for every customer level.
 */
public class CustomerMoneyData {

    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Serializable because the edited list goes back to the goods screen in an Intent. discount is
     * the level name, goo_type the price.
     */
    public static class InfoBean implements Serializable {

        private String id;
        private String discount;
        private String goo_type;

        public String getId() {
            return id;
        }

        public String getDiscount() {
            return discount;
        }

        public String getGoo_type() {
            return goo_type;
        }

        public void setGoo_type(String goo_type) {
            this.goo_type = goo_type;
        }
    }
}
