/*
 * Lets the user pick which spec groups and individual specs of one product dimension are selected,
 * then hands the edited dimension back to the caller. The dimension and the list of
 * already-checked dimensions arrive as intent extras in onCreate. initView shows the dimension's
 * groups in an ExpandableListView and wires three listeners that flip "0"/"1" flags on the group
 * and detail beans, then refresh the adapter. Unchecking is allowed only when every warehouse
 * stock involved is zero; otherwise a dialog is shown. Both the back button and the back key run
 * save, which sets the dimension's check flag, returns it with result code 1 and finishes.
 */
package com.galbemex.zorder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CommodityStandardsExAdapter;
import com.galbemex.zorder.inter.DoubleIndexClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityStandardsData;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.view.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品规格Activity
 */
public class CommodityStandardsActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;
    /**
     * Holds the same group beans as the dimension's group list, because addAll copies references.
     * Flags changed through this list therefore show up in the dimension that save returns.
     */
    private List<CommodityStandardsData.InfoBean.GroupListBean> dataList;
    private TextView btn_left;
    private CommodityStandardsData.InfoBean dimension;
    /**
     * Dimensions already checked by the caller. Its size, capped at 3 in the order logic, decides
     * the order number given to this dimension.
     */
    private List<CommodityStandardsData.InfoBean> dimensionCheckList;
    private ExpandableListView expandableListView;
    private CommodityStandardsExAdapter adapter;
    private boolean groupAllCheck = false;
    /**
     * Counts groups flagged "1" during save. As a field it keeps its value between save calls.
     */
    private int listCount=0;
    private MessageDialog messageDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_standards;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed again in onDestroy.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        dimension = (CommodityStandardsData.InfoBean) this.getIntent().getSerializableExtra("dimension");
        // Both extras are cast from Serializable. dimension may be absent, which initView
        // tolerates when it fills the list.
        dimensionCheckList = (List<CommodityStandardsData.InfoBean>) this.getIntent().getSerializableExtra("dimensionCheckList");
        initView();
    }

    private void initView() {

        btn_left = (TextView) findViewById(R.id.btn_left);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        dataList = new ArrayList<>();
        // Without a dimension extra the list stays empty and nothing is shown.
        if (dimension != null) {
            dataList.addAll(dimension.getGroupList());
        }
        adapter = new CommodityStandardsExAdapter(context, dataList);
        expandableListView.setAdapter(adapter);
        btn_left.setOnClickListener(this);

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                /**父列表点击事件**/
                CommodityStandardsData.InfoBean.GroupListBean infoBean = dataList.get(groupPosition);
                // Toggles the group's state flag, treating null as "0".
                if (infoBean.getState() == null || infoBean.getState().equals("0")) {
                    infoBean.setState("1");
                } else {
                    infoBean.setState("0");
                }
                adapter.notifyDataSetChanged();
                // Returning false lets the ExpandableListView still run its own expand and
                // collapse on the click.
                return false;
            }
        });

        adapter.setCheckGroupClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                /**父列表复选框点击事件**/
                CommodityStandardsData.InfoBean.GroupListBean infoBean = dataList.get(position);
                // A group with no details only shows a toast and keeps its flags.
                if (geDetailListSize(infoBean)) {
                    // Checking a group checks every detail in it, then ChangeOrderAdd assigns the
                    // dimension's order.
                    if (infoBean.getIsCheck() == null || infoBean.getIsCheck().equals("0")) {
                        infoBean.setIsCheck("1");
                        List<CommodityStandardsData.InfoBean.GroupListBean.DetailListBean> detailListBeans = infoBean.getDetailList();
                        for (int i = 0; i < detailListBeans.size(); i++) {
                            detailListBeans.get(i).setIsCheck("1");
                        }
                        ChangeOrderAdd();
                    } else {
                        // Unchecking a whole group needs every stock in every detail of that group
                        // to be zero.
                        if(checkWarehouseCount(infoBean)){
                            infoBean.setIsCheck("0");
                            List<CommodityStandardsData.InfoBean.GroupListBean.DetailListBean> detailListBeans = infoBean.getDetailList();
                            for (int i = 0; i < detailListBeans.size(); i++) {
                                detailListBeans.get(i).setIsCheck("0");
                            }
                            ChangeOrderRemove();
                        }
                        else{
                            messageDialog=new MessageDialog(context);
                            messageDialog.show(0,26);
                        }
                    }
                } else {
                    Toast.makeText(context, "当前分组下没有规格", Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setCheckDetailClickLitener(new DoubleIndexClickListener() {
            @Override
            public void onClick(View view, int postions ,int position) {
                /**子列表复选框点击事件**/
                CommodityStandardsData.InfoBean.GroupListBean infoBean = dataList.get(postions);
                CommodityStandardsData.InfoBean.GroupListBean.DetailListBean detailListBeans=infoBean.getDetailList().get(position);
                // A null flag counts as unchecked. Checking a detail never looks at stock; only
                // unchecking does.
                if (detailListBeans.getIsCheck() == null || detailListBeans.getIsCheck().equals("0")) {
                    detailListBeans.setIsCheck("1");
                } else {
                    if (checkDetailWarehouseCount(detailListBeans)) {
                        detailListBeans.setIsCheck("0");
                    } else {
                        messageDialog=new MessageDialog(context);
                        messageDialog.show(0,26);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 改变维度优先级(添加)
     */
    private void ChangeOrderAdd() {
        // indexOf relies on InfoBean equality. When a match is found, that slot is replaced with
        // this instance, so the list holds the edited object.
        if (dimensionCheckList.indexOf(dimension) != -1) {
            int index = dimensionCheckList.indexOf(dimension);
            dimensionCheckList.set(index, dimension);
        } else {
            // With 3 dimensions already checked, this one gets no order and is flagged "0".
            // Otherwise it takes the next position: for example, a list of size 1 gives order "2".
            if (dimensionCheckList.size() == 3) {
                dimension.setOrder(null);
                dimension.setIsCheck("0");
            } else {
                dimension.setOrder(String.valueOf(dimensionCheckList.size() + 1));
            }
        }
    }

    /**
     * 改变维度优先级(移除)
     */
    private void ChangeOrderRemove() {
        // Same branching as ChangeOrderAdd, except that a dimension already in the list has its
        // check flag cleared to null.
        if (dimensionCheckList.indexOf(dimension) != -1) {
            int index = dimensionCheckList.indexOf(dimension);
            dimension.setIsCheck(null);
            dimensionCheckList.set(index, dimension);
        } else {
            if (dimensionCheckList.size() == 3) {
                dimension.setOrder(null);
                dimension.setIsCheck("0");
            } else {
                dimension.setOrder(String.valueOf(dimensionCheckList.size() + 1));
            }

        }
    }


    @Override
    public void onClick(View view) {

        // The back button is the only view routed to this listener.
        switch (view.getId()) {
            case R.id.btn_left:
                save();
                break;
        }
    }

    /**
     * 检查分组下面是否有规格
     */
    private boolean geDetailListSize(CommodityStandardsData.InfoBean.GroupListBean infoBean) {
        // Assumes getDetailList is non-null; an empty list means the group has no specs.
        if (infoBean.getDetailList().size() == 0) {
            return false;
        } else {
            return true;
        }

    }

    /***
     * 查询组下的仓库是否全为零，全为零则不做移动可以取消选择
     */
    private boolean checkWarehouseCount(CommodityStandardsData.InfoBean.GroupListBean groupListBean){
        // When the detail list is empty, the loop never runs and the result stays false. A detail
        // with a null warehouse list compares only the totals so far: as the first detail it gives
        // 0 == 0, which is true.
        int count=0;
        int sumCount=0;
        boolean result=false;
        for (int i =0;i< groupListBean.getDetailList().size();i++){
            CommodityStandardsData.InfoBean.GroupListBean.DetailListBean detailListBean=groupListBean.getDetailList().get(i);
            if(detailListBean.getWarehouseList()!=null){
                for(int j = 0;j<detailListBean.getWarehouseList().size();j++){
                    CommodityStandardsData.InfoBean.GroupListBean.DetailListBean.WarehouseListBean warehouseListBean =detailListBean.getWarehouseList().get(j);
                    if(Double.valueOf(warehouseListBean.getStock())==0){
                       count++;
                    }
                }
                // The count and the total both grow across details, the total by each detail's
                // warehouse count, and the result is overwritten on every pass, so the last
                // detail's comparison decides. For example, 2 details with 3 warehouses each give
                // a total of 6, and all 6 stocks must be zero.
                sumCount+=detailListBean.getWarehouseList().size();
                if(sumCount==count){
                   result=true;
                }
                else{
                    result=false;
                }
            }
            else{
                result=sumCount==count;
            }
        }
        return result;
    }


    /***
     * 查询规格是否存在库存
     */
    private boolean checkDetailWarehouseCount(CommodityStandardsData.InfoBean.GroupListBean.DetailListBean detailListBeans){
        // Returns true when the warehouse list is null or every stock parses to 0; an empty list
        // gives 0 == 0, also true. For example, stocks "0", "0", "5" count 2 of 3 zeros, which
        // gives false.
        int count=0;
        boolean result=false;
        if(detailListBeans.getWarehouseList()!=null){
            for(int j = 0;j<detailListBeans.getWarehouseList().size();j++){
                CommodityStandardsData.InfoBean.GroupListBean.DetailListBean.WarehouseListBean warehouseListBean =detailListBeans.getWarehouseList().get(j);
                if(Double.valueOf(warehouseListBean.getStock())==0){
                    count++;
                }
            }
            if(count==detailListBeans.getWarehouseList().size()){
                result=true;
            }
            else{
                result=false;
            }
        }
        else{
            result=true;
        }
        return result;
    }

    /**
     * 返回商品规格信息
     */
    private void save() {
        Bundle bundle = new Bundle();
        for(int i=0;i<dataList.size();i++){
            CommodityStandardsData.InfoBean.GroupListBean groupListBean=dataList.get(i);
            // A group counts as fully checked only when its own flag is "1"; detail flags are not
            // inspected here.
            groupAllCheck=getGroupAllCheck(groupListBean);
            if(groupAllCheck){
                listCount++;
            }
        }
        // listCount 0 flags the dimension "0". At least one full group with fewer than 3
        // dimensions checked flags it "1". With 3 already checked, the flag is left as
        // ChangeOrderAdd or ChangeOrderRemove set it.
        if(listCount==0){
            dimension.setIsCheck("0");
        }
        else if(listCount>=1&& dimensionCheckList.size()<3){
            dimension.setIsCheck("1");
        }
        for(int i=0;i<dataList.size();i++){
            CommodityStandardsData.InfoBean.GroupListBean dataListBean=dataList.get(i);
            // The dimension is attached only if some group has a non-null flag, meaning a group
            // checkbox was touched, even if it ended at "0". Otherwise the intent carries no
            // "result" extra.
            if(dataListBean.getIsCheck()!= null){
                bundle.putSerializable("result",dimension);
                break;
            }
        }
        // The result code is 1 whether or not a result was attached.
        setResult(1, new Intent().putExtras(bundle));
        finish();
    }

    /**
     * 获取分组是否全选
     */
    private boolean getGroupAllCheck(CommodityStandardsData.InfoBean.GroupListBean groupListBean) {
        boolean result = false;

        // Only "1" yields true; "0" and null both yield false.
        if (groupListBean.getIsCheck() != null && groupListBean.getIsCheck().equals("1")) {
            result = true;
        } else if (groupListBean.getIsCheck() != null && groupListBean.getIsCheck().equals("0")) {
            result = false;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first key-down of a back press saves and consumes the event.
                // Auto-repeat events fall through to the default handling.
                if (event.getRepeatCount() == 0) {
                    save();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
