/*
 * Wraps a state string and one InfoBean of six settings, each kept as a raw String with plain
 * accessors and no parsing, defaults or validation. Every field is null until its setter runs, and
 * info itself is null until setInfo runs, so callers reading a setting must check both levels.
 */
package com.galbemex.zorder.module;

public class SystemData {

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

    /**
     * All six values are Strings, so any numeric or flag meaning must be converted by the caller;
     * each setter stores its value exactly as given, empty strings and null included.
     */
    public static class InfoBean {

        private String distvoice;
        private String lastPrice;
        private String negativeStock;
        private String packedit;
        private String standards;
        private String stockedit;

        public String getDistvoice() {
            return distvoice;
        }

        public void setDistvoice(String distvoice) {
            this.distvoice = distvoice;
        }

        public String getStockedit() {
            return stockedit;
        }

        public void setStockedit(String stockedit) {
            this.stockedit = stockedit;
        }

        public String getPackedit() {
            return packedit;
        }

        public void setPackedit(String packedit) {
            this.packedit = packedit;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public String getNegativeStock() {
            return negativeStock;
        }

        public void setNegativeStock(String negativeStock) {
            this.negativeStock = negativeStock;
        }

        public String getStandards() {
            return standards;
        }

        public void setStandards(String standards) {
            this.standards = standards;
        }
    }
}
