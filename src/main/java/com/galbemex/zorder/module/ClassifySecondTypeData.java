/*
 * Reply listing the second-level goods types under one first-level type; each entry is an id and a
 * name, both strings.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * The second-level goods types under one first-level type.
 */
public class ClassifySecondTypeData {

    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String id;
        private String goo_type;

        public String getId() {
            return id;
        }

        public String getGoo_type() {
            return goo_type;
        }
    }
}
