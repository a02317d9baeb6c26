package com.galbemex.zorder.module;

import java.util.List;

/**
 * 供应商付款记录
 */
public class SupplierReceiptData {

    private String state;
    private String pay_count;
    private double pay_total_money;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public String getPay_count() {
        return pay_count;
    }

    public double getPay_total_money() {
        return pay_total_money;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String sup_name;
        private String pay_type;
        private double pay_money;
        private String pur_id;
        private String create_time;

        public String getSup_name() {
            return sup_name;
        }

        public String getPay_type() {
            return pay_type;
        }

        public double getPay_money() {
            return pay_money;
        }

        public String getPur_id() {
            return pur_id;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
