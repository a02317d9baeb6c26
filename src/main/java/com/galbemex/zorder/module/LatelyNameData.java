/*
 * Parses the names of recently added goods as a list of one-field InfoBean objects, so each name
 * arrives wrapped rather than as a bare string.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * 最近添加的商品名称
 */
public class LatelyNameData {

    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String goo_name;

        public String getGoo_name() {
            return goo_name;
        }
    }
}
