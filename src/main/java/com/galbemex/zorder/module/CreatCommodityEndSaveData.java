package com.galbemex.zorder.module;

import java.util.List;

/**
 * Reply of saving an order. State "2" means stock is short; message then lists the goods and
 * warehouses concerned.
 */
public class CreatCommodityEndSaveData {

    private String state;
    private InfoBean info;
    private List<MessageBean> message;

    public String getState() {
        return state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class InfoBean {

        private String id;

        public String getId() {
            return id;
        }
    }

    public static class MessageBean {

        private String warehouse_name;
        private String good_name;

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public String getGood_name() {
            return good_name;
        }
    }
}
