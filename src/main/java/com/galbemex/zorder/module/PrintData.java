/*
 * Holds a state string and one InfoBean of print settings: paper width, the two Bluetooth fields,
 * header and footert text, isPay, and an id and a name for both a sale stencil and a stock
 * stencil. Only paired getters and setters are present, so nothing is derived or checked, and
 * every setting is stored as text.
 */
package com.galbemex.zorder.module;

/**
 * 打印获取信息
 */

public class PrintData {

    private String state;
    /**
     * A single settings object rather than a list; null until setInfo is called.
     */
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
     * Static nested, so it can be built without a PrintData instance; all of its fields start as
     * null.
     */
    public static class InfoBean {

        /**
         * Kept as text, which lets it hold a value that mixes a size and a description, like the
         * width entries in PrintStencilDefaultData's documents.
         */
        private String width;
        private String blueToothAddress;
        private String blueToothName;
        private String footert;
        private String header;
        /**
         * A String, not a boolean, so checks on it compare text.
         */
        private String isPay;
        /**
         * Each stencil id and its matching name are set separately; changing sale_stencil_id does
         * not update sale_stencil_name, and the same holds for the stock pair.
         */
        private String stock_stencil_id;
        private String sale_stencil_id;

        private String sale_stencil_name;
        private String stock_stencil_name;

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getSale_stencil_id() {
            return sale_stencil_id;
        }

        public void setSale_stencil_id(String sale_stencil_id) {
            this.sale_stencil_id = sale_stencil_id;
        }

        public String getIsPay() {
            return isPay;
        }

        public void setIsPay(String isPay) {
            this.isPay = isPay;
        }

        public String getStock_stencil_name() {
            return stock_stencil_name;
        }

        public void setStock_stencil_name(String stock_stencil_name) {
            this.stock_stencil_name = stock_stencil_name;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getBlueToothName() {
            return blueToothName;
        }

        public void setBlueToothName(String blueToothName) {
            this.blueToothName = blueToothName;
        }

        public String getFootert() {
            return footert;
        }

        public void setFootert(String footert) {
            this.footert = footert;
        }

        public String getBlueToothAddress() {
            return blueToothAddress;
        }

        public void setBlueToothAddress(String blueToothAddress) {
            this.blueToothAddress = blueToothAddress;
        }

        public String getStock_stencil_id() {
            return stock_stencil_id;
        }

        public void setStock_stencil_id(String stock_stencil_id) {
            this.stock_stencil_id = stock_stencil_id;
        }

        public String getSale_stencil_name() {
            return sale_stencil_name;
        }

        public void setSale_stencil_name(String sale_stencil_name) {
            this.sale_stencil_name = sale_stencil_name;
        }
    }
}
