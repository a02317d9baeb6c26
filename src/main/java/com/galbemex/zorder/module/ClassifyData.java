package com.galbemex.zorder.module;

import java.io.Serializable;
import java.util.List;

/**
 * Goods type tree, two levels deep. First-level types are InfoBeanX, each holding its second-level
 * types in info.
 */
public class ClassifyData {

    private String state;
    private List<InfoBeanX> info;

    public String getState() {
        return state;
    }

    public List<InfoBeanX> getInfo() {
        return info;
    }

    /**
     * A first-level type. Serializable because a picked type is handed back to the caller in an
     * Intent, together with its children.
     */
    public static class InfoBeanX implements Serializable {

        /**
         * id : 1
         * goo_type : 饮料
         * level : 1
         * info : [{"id":"2","goo_type":"果汁"}]
         */

        private String id;
        private String goo_type;
        private String level;
        /**
         * Not sent by the server; "1" marks the row chosen on screen.
         */
        private String state;
        private List<InfoBean> info;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoo_type() {
            return goo_type;
        }

        public void setGoo_type(String goo_type) {
            this.goo_type = goo_type;
        }

        public String getLevel() {
            return level;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        /**
         * A second-level type under its first-level parent.
         */
        public static class InfoBean implements Serializable {

            private String id;
            private String goo_type;
            private String state;//选中状态

            public String getId() {
                return id;
            }

            public String getGoo_type() {
                return goo_type;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
