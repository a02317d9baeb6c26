package com.galbemex.zorder.module;

/**
 * 物流详情
 */
public class LogisticsEditData {

    private String state;
    private InfoBean info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        private String logistics_name;
        private String logistics_tel;
        private String logistics_address;

        public String getLogistics_name() {
            return logistics_name;
        }

        public void setLogistics_name(String logistics_name) {
            this.logistics_name = logistics_name;
        }

        public String getLogistics_tel() {
            return logistics_tel;
        }

        public void setLogistics_tel(String logistics_tel) {
            this.logistics_tel = logistics_tel;
        }

        public String getLogistics_address() {
            return logistics_address;
        }

        public void setLogistics_address(String logistics_address) {
            this.logistics_address = logistics_address;
        }
    }
}
