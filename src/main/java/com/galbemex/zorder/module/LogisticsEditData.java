/*
 * Parses one logistics contact, with a name, phone and address, into a read-only InfoBean beside
 * the reply's state string.
 */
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

    public InfoBean getInfo() {
        return info;
    }

    /**
     * info is a single object, so a reply holding a list here would make Gson parsing fail with a
     * type mismatch.
     */
    public static class InfoBean {

        private String logistics_name;
        private String logistics_tel;
        private String logistics_address;

        public String getLogistics_name() {
            return logistics_name;
        }

        public String getLogistics_tel() {
            return logistics_tel;
        }

        public String getLogistics_address() {
            return logistics_address;
        }
    }
}
