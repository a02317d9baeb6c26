/*
 * Holds product labels either copied from another LabelListData or built from JSON text. Both
 * constructors parse a JSON array of objects with id, title and goo_label_id keys into InfoBean
 * rows. The copy constructor reads that array from the source's totalNum, so on that path totalNum
 * carries JSON text rather than a count. Parse failures are caught and printed, leaving info with
 * whatever rows were added before the failure.
 */
package com.galbemex.zorder.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelListData {


    /**
     * Read by the copy constructor but not copied, so the new instance's totalNum stays null.
     */
    private String totalNum;

    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    /*
     * 复制状态，并把totalNum中的json数组解析为标签列表
     */
    public LabelListData(LabelListData labelListData) {

        try{
            this.state=labelListData.getState();

        // info is created before parsing, so once parsing starts the list is non-null even when
        // the array turns out empty or malformed.
        info = new ArrayList<InfoBean>();

        JSONArray person = new JSONArray(labelListData.getTotalNum());
        if (person.length() != 0) {
            for (int i = 0; i < person.length(); i++) {//解析JSONArray 数据
                LabelListData.InfoBean countPerson = new InfoBean();
                JSONObject jsonObject = person.getJSONObject(i);//解析
                // getString throws JSONException when a key is absent, so a row missing id, title
                // or goo_label_id ends the loop without being added, and earlier rows remain.
                countPerson.setId(jsonObject.getString("id"));
                countPerson.setTitle(jsonObject.getString("title"));
                countPerson.setGoo_label_id(jsonObject.getString("goo_label_id"));
                // ischeck is never set while parsing, so every parsed label starts unchecked
                // (false).
                info.add(countPerson);
            }
        }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /*
            * 解析json数据
            */
    public LabelListData(String jsonArray) {
        try {
            // Same parsing as the copy constructor, but state is not touched and stays null.
            info = new ArrayList<InfoBean>();

            JSONArray person = new JSONArray(jsonArray);
            if (person.length() != 0) {
                for (int i = 0; i < person.length(); i++) {//解析JSONArray 数据
                    LabelListData.InfoBean countPerson = new InfoBean();
                    JSONObject jsonObject = person.getJSONObject(i);//解析
                    countPerson.setId(jsonObject.getString("id"));
                    countPerson.setTitle(jsonObject.getString("title"));
                    countPerson.setGoo_label_id(jsonObject.getString("goo_label_id"));
                    info.add(countPerson);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean implements Serializable{

        private String id;
        private String title;
        private String goo_label_id;
        private boolean ischeck;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGoo_label_id() {
            return goo_label_id;
        }

        public void setGoo_label_id(String goo_label_id) {
            this.goo_label_id = goo_label_id;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }
}
