/*
 * Lets the user view and set stock for each spec combination in each warehouse, then returns the
 * result as JSON. onCreate reads the editing type, existing stock and spec standards from the
 * intent and requests the warehouse list. The getList handler drops disabled warehouses and runs
 * initData, which builds the combinations of checked spec values and gives each warehouse its own
 * copy filled from existing stock. init then binds warehouses to the left list and the selected
 * warehouse's rows to the right list. Both title buttons call save, which serializes dataList and
 * finishes.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CommoditySpecStockAdapter;
import com.galbemex.zorder.adapter.StockStandardsAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityEditData;
import com.galbemex.zorder.module.CommodityStandardsData;
import com.galbemex.zorder.module.CommodityStockData;
import com.galbemex.zorder.module.WarehouseListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.view.XListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so both title buttons are routed to onClick.
 */
public class CommoditySpecStockActivity extends BaseActivity implements View.OnClickListener{

    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;
    /**
     * Read from the "account" preferences in onCreate and passed to the warehouse request; it
     * stays empty until then.
     */
    private String android_id = "";
    private TextView btn_right;
    private TextView btn_left;
    private XListView leftListView,rightListView;
    private List<WarehouseListData.InfoBean> warehouseList;
    private String info;
    private CommoditySpecStockAdapter adapter;
    /**
     * One entry per enabled warehouse, in the order the server returned them, each with its own
     * detail list. The first entry starts checked, and save returns this whole list.
     */
    private List<CommodityStockData.InfoBean> dataList;
    private StockStandardsAdapter stockStandardsAdapter;
    /**
     * Rows shown in the right list. It holds the same row objects as the checked warehouse's
     * detail list, so it is refilled in place rather than reassigned.
     */
    private List<CommodityStockData.InfoBean.DetailListBean> detailList;
    /**
     * Editing mode from the intent. In initData, value 3 gives rows state "0" when existing stock
     * is present; any other value gives "1".
     */
    private int type = 0;
    /**
     * Existing stock from the intent: one entry per warehouse, holding stock rows keyed by up to
     * three spec ids.
     */
    private List<CommodityEditData.InfoBean.GooStockListBean> gooStockListBeans;
    private List<CommodityStandardsData.InfoBean> standardsList;
    /**
     * One map per standard, from checked detail id to name. LinkedHashMap keeps insertion order,
     * which becomes the order of the generated rows.
     */
    private List<LinkedHashMap<String,String>> spceNameList;
    /**
     * The first three standards' maps copied out of spceNameList. A slot with no standard stays an
     * empty map, which the combination loops treat as absent.
     */
    private LinkedHashMap<String,String> spceNameList1;
    private LinkedHashMap<String,String> spceNameList2;
    private LinkedHashMap<String,String> spceNameList3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_spec_stock;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the container holds this activity only while it
        // exists.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        // 初始化
        initView();
        // The extras are read before the warehouse request is made, because initData, run later
        // from the response handler, depends on all three.
        type = getIntent().getIntExtra("type",0);
        gooStockListBeans = (List<CommodityEditData.InfoBean.GooStockListBean>) getIntent().getSerializableExtra("gooStockListBeans");
        standardsList = (List<CommodityStandardsData.InfoBean>) getIntent().getSerializableExtra("standardsList");

        // 获取仓库信息
        Api.getWarehouseList(context, android_id, getList);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);

        leftListView = (XListView) findViewById(R.id.leftListView);
        leftListView.setPullLoadEnable(false);
        leftListView.setPullRefreshEnable(false);
        rightListView = (XListView) findViewById(R.id.rightListView);
        rightListView.setPullLoadEnable(false);
        rightListView.setPullRefreshEnable(false);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        warehouseList = new ArrayList<>();
        dataList = new ArrayList<>();
        detailList = new ArrayList<>();

    }

    /**
     * 初始化数据
     */
    private void initData(){
        spceNameList = new ArrayList<>();
        spceNameList1 = new LinkedHashMap<>();
        spceNameList2 = new LinkedHashMap<>();
        spceNameList3 = new LinkedHashMap<>();
        // Template rows shared by all warehouses. Each pass of the warehouse loop below rewrites
        // their numbers and then takes a snapshot of them.
        List<CommodityStockData.InfoBean.DetailListBean> detaillist = new ArrayList<>();
        // 循环规格数据，取出选中的规格值
        for (int j = 0; j < standardsList.size(); j++) {
            LinkedHashMap<String, String> detailName = new LinkedHashMap<>();
            CommodityStandardsData.InfoBean standards = standardsList.get(j);
            for (int k = 0; k < standards.getGroupList().size(); k++) {
                CommodityStandardsData.InfoBean.GroupListBean group = standards.getGroupList().get(k);
                for (int i = 0; i < group.getDetailList().size(); i++) {
                    CommodityStandardsData.InfoBean.GroupListBean.DetailListBean detail = group.getDetailList().get(i);
                    // Only values with isCheck "1" take part; a null flag counts as unchecked. A
                    // detail id repeated within one standard collapses to one key, and the later
                    // name wins.
                    if (detail.getIsCheck()!=null && detail.getIsCheck().equals("1")){
                        detailName.put(detail.getDetail_id(), detail.getDetail_name());
                    }
                }
            }
            spceNameList.add(detailName);
        }
        // Only counts of 1 to 3 are copied out. With zero or more than three standards all three
        // maps stay empty, and no rows are produced.
        if (spceNameList.size()==1){
            spceNameList1 = spceNameList.get(0);
        }else if (spceNameList.size()==2){
            spceNameList1 = spceNameList.get(0);
            spceNameList2 = spceNameList.get(1);
        }else if (spceNameList.size()==3){
            spceNameList1 = spceNameList.get(0);
            spceNameList2 = spceNameList.get(1);
            spceNameList3 = spceNameList.get(2);
        }
        // 循环可能生生的所有规格
        for (Map.Entry<String, String> entry1 : spceNameList1.entrySet()) {
            StringBuffer stringId1 = new StringBuffer();
            StringBuffer stringName1 = new StringBuffer();
            String id1 = entry1.getKey();
            String name1 = entry1.getValue();
            if (spceNameList2.size()>0){
                for (Map.Entry<String, String> entry2 : spceNameList2.entrySet()) {
                    StringBuffer stringId2 = new StringBuffer();
                    StringBuffer stringName2 = new StringBuffer();
                    String id2 = entry2.getKey();
                    String name2 = entry2.getValue();
                    if (spceNameList3.size()>0){
                        for (Map.Entry<String, String> entry3 : spceNameList3.entrySet()) {
                            StringBuffer stringId3 = new StringBuffer();
                            StringBuffer stringName3 = new StringBuffer();
                            String id3 = entry3.getKey();
                            String name3 = entry3.getValue();
                            stringId3.append(id1);
                            stringId3.append("&");
                            stringId3.append(id2);
                            stringId3.append("&");
                            stringId3.append(id3);
                            stringName3.append(name1);
                            stringName3.append(",");
                            stringName3.append(name2);
                            stringName3.append(",");
                            stringName3.append(name3);
                            CommodityStockData.InfoBean.DetailListBean detailListBean = new CommodityStockData.InfoBean.DetailListBean();
                            detailListBean.setDetail_id(stringId3.toString());
                            detailListBean.setDetail_name(stringName3.toString());
                            detailListBean.setDetail_number("0");
                            detailListBean.setState("1");
                            detaillist.add(detailListBean);
                        }
                    }else {
                        stringId2.append(id1);
                        stringId2.append("&");
                        stringId2.append(id2);
                        stringName2.append(name1);
                        stringName2.append(",");
                        stringName2.append(name2);
                        CommodityStockData.InfoBean.DetailListBean detailListBean = new CommodityStockData.InfoBean.DetailListBean();
                        detailListBean.setDetail_id(stringId2.toString());
                        detailListBean.setDetail_name(stringName2.toString());
                        detailListBean.setDetail_number("0");
                        detailListBean.setState("1");
                        detaillist.add(detailListBean);
                    }
                }
            }else {
                stringId1.append(id1);
                stringName1.append(name1);
                CommodityStockData.InfoBean.DetailListBean detailListBean = new CommodityStockData.InfoBean.DetailListBean();
                detailListBean.setDetail_id(stringId1.toString());
                detailListBean.setDetail_name(stringName1.toString());
                detailListBean.setDetail_number("0");
                detailListBean.setState("1");
                detaillist.add(detailListBean);
            }
        }
        // Builds one InfoBean per warehouse. An IOException or ClassNotFoundException is printed
        // and ends the loop, leaving dataList with only the warehouses added so far.
        try {
            for (int j = 0; j < warehouseList.size(); j++) {
                CommodityStockData.InfoBean info = new CommodityStockData.InfoBean();
                WarehouseListData.InfoBean warehouse = warehouseList.get(j);
                info.setWarehouse_id(warehouse.getWarehouse_id());
                info.setWarehouse_name(warehouse.getWarehouse_name());

                // 通过序列化为每个仓库复制一份规格列表
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);

                // With no existing stock the template is copied unchanged, so every row keeps
                // number "0" and state "1".
                if (gooStockListBeans.size() > 0) {
                    // Stock entries are matched to warehouses by warehouse id. A warehouse with no
                    // entry has no existing stock.
                    CommodityEditData.InfoBean.GooStockListBean gooStockListBean =
                            CommodityEditData.InfoBean.GooStockListBean.ofWarehouse(gooStockListBeans, warehouse.getWarehouse_id());
                    for (int k = 0; k < detaillist.size(); k++) {
                        CommodityStockData.InfoBean.DetailListBean detailListBean = detaillist.get(k);
                        // The number of "&" parts tells how many of the three spec ids must match
                        // a stock entry. A blank or null stock becomes "0". A row with no matching
                        // entry gets "0".
                        String[] splitId = detailListBean.getDetail_id().split("&");
                        // The reset is needed because the same template rows are reused for each
                        // warehouse; without it, a row would keep the previous warehouse's stock.
                        // When several stock entries match a row, the last one wins.
                        detailListBean.setDetail_number("0");
                        // The null check skips matching when ofWarehouse finds no entry, so every
                        // row stays at "0".
                        for (int i = 0; gooStockListBean != null && i < gooStockListBean.getStock().size(); i++) {
                            CommodityEditData.InfoBean.GooStockListBean.StockBean stockBean = gooStockListBean.getStock().get(i);
                            // Example: id "r&s" splits into two parts, so a stock entry matches
                            // only if its 1id is "r" and its 2id is "s". Its 3id is not compared.
                            if (splitId.length == 1) {
                                if (splitId[0].equals(stockBean.get_$1id())) {
                                    if (stockBean.getStock() != null && !stockBean.getStock().equals("")) {
                                        detailListBean.setDetail_number(stockBean.getStock());
                                    } else {
                                        detailListBean.setDetail_number("0");
                                    }
                                }
                            } else if (splitId.length == 2) {
                                if (splitId[0].equals(stockBean.get_$1id()) &&
                                        splitId[1].equals(stockBean.get_$2id())) {
                                    if (stockBean.getStock() != null && !stockBean.getStock().equals("")) {
                                        detailListBean.setDetail_number(stockBean.getStock());
                                    } else {
                                        detailListBean.setDetail_number("0");
                                    }
                                }
                            } else if (splitId.length == 3) {
                                if (splitId[0].equals(stockBean.get_$1id()) &&
                                        splitId[1].equals(stockBean.get_$2id()) &&
                                        splitId[2].equals(stockBean.get_$3id())) {
                                    if (stockBean.getStock() != null && !stockBean.getStock().equals("")) {
                                        detailListBean.setDetail_number(stockBean.getStock());
                                    } else {
                                        detailListBean.setDetail_number("0");
                                    }
                                }
                            }
                        }
                        // State here depends only on type and is set on each row, whether or not
                        // it matched.
                        if (type == 3){
                            detailListBean.setState("0");
                        }else {
                            detailListBean.setState("1");
                        }
                    }
                }

                // Writing the template out and reading it back makes a deep copy. Each warehouse
                // therefore gets its own row objects, and later changes to one warehouse's rows do
                // not appear in another. The row class must be Serializable for writeObject to
                // succeed.
                oos.writeObject(detaillist);

                ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

                ObjectInputStream ois = new ObjectInputStream(bais);

                List<CommodityStockData.InfoBean.DetailListBean> newList = (ArrayList<CommodityStockData.InfoBean.DetailListBean>) ois.readObject();
                info.setDetailList(newList);
                // The first warehouse starts selected, which matches init showing the rows of
                // dataList.get(0) first.
                if (j==0){
                    info.setIsCheck("1");
                }else {
                    info.setIsCheck("0");
                }
                dataList.add(info);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 由已有库存初始化仓库数据
     */
    private void initWarehouse(){
        for (int j = 0; j < gooStockListBeans.size(); j++) {
            CommodityEditData.InfoBean.GooStockListBean goods = gooStockListBeans.get(j);
            CommodityStockData.InfoBean info = new CommodityStockData.InfoBean();
            info.setWarehouse_name(goods.getWarehouse_name());
            info.setWarehouse_id(goods.getWarehouse_id());
            if (j==0){
                info.setIsCheck("1");
            }else {
                info.setIsCheck("0");
            }
            List<CommodityStockData.InfoBean.DetailListBean> detaillist = new ArrayList<>();
            for (int i = 0; i < goods.getStock().size(); i++) {
                CommodityEditData.InfoBean.GooStockListBean.StockBean stockBean = goods.getStock().get(i);
                StringBuffer stringId = new StringBuffer();
                StringBuffer stringName = new StringBuffer();
                CommodityStockData.InfoBean.DetailListBean detailListBean = new CommodityStockData.InfoBean.DetailListBean();
                if (stockBean.get_$1name()!=null && !stockBean.get_$1name().equals("")){
                    stringId.append(stockBean.get_$1id());
                    stringName.append(stockBean.get_$1name());
                }
                if (stockBean.get_$2name()!=null && !stockBean.get_$2name().equals("")){
                    stringId.append("&");
                    stringId.append(stockBean.get_$2id());
                    stringName.append(",");
                    stringName.append(stockBean.get_$2name());
                }
                if (stockBean.get_$3name()!=null && !stockBean.get_$3name().equals("")){
                    stringId.append("&");
                    stringId.append(stockBean.get_$3id());
                    stringName.append(",");
                    stringName.append(stockBean.get_$3name());
                }
                detailListBean.setDetail_id(stringId.toString());
                detailListBean.setDetail_name(stringName.toString());
                detailListBean.setDetail_number(stockBean.getStock());
                detailListBean.setState("0");
                detaillist.add(detailListBean);
            }
            info.setDetailList(detaillist);
            dataList.add(info);
        }
    }

    /**
     * 调用存储接口，获取仓库
     */
    @SuppressLint("HandlerLeak")
    public Handler getList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;

                    WarehouseListData warehouseListData = GsonUtil.parseJsonWithGson(data, WarehouseListData.class);
                    // Any state other than "1" leaves both lists unset, because initData and init
                    // run only on success.
                    if (warehouseListData.getState().equals("1")) {
                        warehouseList.clear();
                        for (int j = 0; j < warehouseListData.getInfo().size(); j++) {
                            WarehouseListData.InfoBean infoBean = warehouseListData.getInfo().get(j);
                            // Disabled warehouses (enable "0") are removed from the parsed list in
                            // place. j steps back so that the item sliding into slot j is checked
                            // too.
                            if (infoBean.getEnable().equals("0")){
                                warehouseListData.getInfo().remove(j);
                                j--;
                            }
                        }
                        warehouseList.addAll(warehouseListData.getInfo());
                        // initData must run before init, because init reads dataList to fill both
                        // adapters.
                        initData();
                        init();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Binds dataList to the left list and the first warehouse's rows to the right list. With no
     * warehouses the right list stays empty.
     */
    private void init(){
        if (dataList.size()>0){
            detailList.clear();
            detailList.addAll(dataList.get(0).getDetailList());
        }
        adapter = new CommoditySpecStockAdapter(context,dataList);
        leftListView.setAdapter(adapter);

        stockStandardsAdapter = new StockStandardsAdapter(context,detailList);
        rightListView.setAdapter(stockStandardsAdapter);

        // The tapped warehouse becomes checked and all others unchecked. The right list is
        // refilled only when the tapped row was unchecked, so tapping the current warehouse keeps
        // its rows. detailList receives the warehouse's own row objects, not copies, so any change
        // to those rows is also a change to that warehouse in dataList.
        adapter.setCheckClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                for (int i = 0; i < dataList.size(); i++) {
                    CommodityStockData.InfoBean info = dataList.get(i);
                    if (i==position){
                        if (info.getIsCheck().equals("0")){
                            info.setIsCheck("1");
                            detailList.clear();
                            detailList.addAll(info.getDetailList());
                            stockStandardsAdapter.notifyDataSetChanged();
                        }
                    }else {
                        info.setIsCheck("0");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the screen the same way, by returning the current data.
        switch (v.getId()) {
            case R.id.btn_left:
                save();
                break;
            case R.id.btn_right:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * Serializes all warehouses with all their rows to JSON under "result", sets result code 1 and
     * closes. The caller receives the whole dataList, not only the selected warehouse.
     */
    private void save(){
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        String result = gson.toJson(dataList);
        bundle.putString("result", result);
        setResult(1, new Intent().putExtras(bundle));
        finish();
    }

}
