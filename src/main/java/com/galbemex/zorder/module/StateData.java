/*
 * Shared by several requests, so one reply may carry only state; image_path and info stay null
 * unless their keys are present.
 */
package com.galbemex.zorder.module;

/**
 * 通用返回: state, 新记录的 info.id, 上传图片的 image_path
 */
public class StateData {

    private String state;
    private String image_path;
    private InfoBean info;

    public String getState() {
        return state;
    }

    public String getImage_path() {
        return image_path;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String id;

        public String getId() {
            return id;
        }
    }
}
