/*
 * Holds the remote print list: a state, the is_pull switch and one OrderListBean per queued order
 * with its ids and a print_success string. Each entry adds a check flag, false until set, which is
 * its only field with a setter.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * 远程打印列表
 * is_pull is this device's remote print switch, "1" on and "0" off.
 */
public class RemotePrintData {

    private String state;
    private String is_pull;
    private List<OrderListBean> orderList;

    public String getState() {
        return state;
    }

    public String getIs_pull() {
        return is_pull;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public static class OrderListBean {

        private String id;
        private String ord_id;
        private String print_success;
        private boolean check;//本地使用

        public String getId() {
            return id;
        }

        public String getOrd_id() {
            return ord_id;
        }

        public String getPrint_success() {
            return print_success;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
