package com.galbemex.zorder.module;

import java.io.Serializable;
import java.util.List;

/**
 * Extra barcodes of one goods, each tied to one of its units.
 */
public class CommodityBarcodeData {

    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Serializable because the whole barcode list travels between the goods screen and the barcode
     * screen.
     */
    public static class InfoBean implements Serializable {

        /**
         * id : 3
         * goo_barcode : 6901234567892
         * goo_unit : 箱
         */

        private String id;
        private String goo_barcode;
        private String goo_unit;
        /**
         * Filled on the client: every unit of the goods, with the barcode's unit checked.
         */
        private List<Check> units;

        public String getId() {
            return id;
        }

        public String getGoo_barcode() {
            return goo_barcode;
        }

        public void setGoo_barcode(String goo_barcode) {
            this.goo_barcode = goo_barcode;
        }

        public String getGoo_unit() {
            return goo_unit;
        }

        public void setGoo_unit(String goo_unit) {
            this.goo_unit = goo_unit;
        }

        public List<Check> getUnits() {
            return units;
        }

        public void setUnits(List<Check> units) {
            this.units = units;
        }

        /**
         * One unit name and whether the barcode belongs to it.
         */
        public static class Check implements Serializable {

            private String units;
            private boolean check;

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
