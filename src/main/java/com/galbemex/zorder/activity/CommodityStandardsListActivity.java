/*
 * Lists a product's specification dimensions fetched from the server and lets the user check at
 * most three of them. A dimension is checked either by tapping its row's check control or by
 * editing it on CommodityStandardsActivity and returning. The intent's standardsList seeds the
 * selection. backList and standardsList hold the chosen dimensions at matching indexes, and
 * checkList fixes their order numbers. Every onResume refetches the dimensions; the handler then
 * lays the last returned dimension, and after it the standardsList state, onto the fresh rows.
 * Leaving by the left button or the back key hands backList back as "result" with result code 1.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CommodityStandardsAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityStandardsData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list's refresh callback is used only to refetch on resume; pull refresh and load more are
 * switched off in initView.
 */
public class CommodityStandardsListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private XListView mListView;
    private TextView btn_left;
    private TextView btn_right;
    /**
     * The activity itself, captured at field initialization and used for every toast, dialog,
     * intent and adapter here.
     */
    private Context context = this;
    private String android_id = "";
    private SharedPreferenceutils sharedPreferenceutils;
    private List<CommodityStandardsData.InfoBean> dataList;
    private CommodityStandardsAdapter adapter;

    /**
     * Comes from the caller's intent and is shared by index with backList until ChangeOrderRemove
     * replaces it with a copy of checkList.
     */
    private ArrayList<CommodityStandardsData.InfoBean> standardsList;// 已选规格
    /**
     * Last dimension returned by CommodityStandardsActivity; the fetch handler reapplies its
     * groups, and its check state and order when checked, to the fresh row with the same id.
     */
    private CommodityStandardsData.InfoBean dimension;
    private MessageDialog messageDialog;

    /**
     * A dimension's order is its 1-based position in this list, e.g. the third entry gets "3".
     */
    private ArrayList<CommodityStandardsData.InfoBean> checkList;
    /**
     * What save() returns to the caller; onActivityResult refuses to grow it past three entries.
     */
    private ArrayList<CommodityStandardsData.InfoBean> backList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        // The extra is cast without a null check and initView calls size() on it, so the caller
        // has to pass a list, even an empty one.
        standardsList = (ArrayList<CommodityStandardsData.InfoBean>) getIntent().getSerializableExtra("standardsList");
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When coming back from the edit screen this runs after onActivityResult, so the refetched
        // rows get the just-returned dimension laid over them.
        onRefresh();
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        mListView = (XListView) findViewById(R.id.listview);
        dataList = new ArrayList<>();
        checkList = new ArrayList<>();
        backList = new ArrayList<>();
        adapter = new CommodityStandardsAdapter(context, dataList);
        mListView.setAdapter(adapter);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        mListView.setXListViewListener(this);
        // With both gestures off, data is reloaded only through onResume.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the edit screen for the tapped dimension along with the current selection;
                // its answer comes back to onActivityResult under request code 1.
                CommodityStandardsData.InfoBean infoBean = (CommodityStandardsData.InfoBean) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dimension", infoBean);
                bundle.putSerializable("dimensionCheckList", standardsList);
                startActivityForResult(new Intent(context, CommodityStandardsActivity.class).putExtras(bundle), 1);
            }
        });

        adapter.setCheckClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Unlike the row click, the check control indexes dataList directly with the
                // adapter's position.
                CommodityStandardsData.InfoBean infoBean = dataList.get(position);
                // A dimension whose groups all have empty detail lists is neither checked nor
                // unchecked; only the toast shows.
                if (geDetailListSize(infoBean)) {
                    if (infoBean.getIsCheck() == null || infoBean.getIsCheck().equals("0")) {
                        // checkOrder counts checked rows in dataList: with A, B and C checked,
                        // tapping D gives the three-only toast and changes nothing.
                        if (!checkOrder()) {
                            // The row is marked "1" before ChangeOrderAdd runs, because that
                            // method appends only rows whose dataList entry already reads "1".
                            infoBean.setIsCheck("1");
                            StandardsCheck(infoBean, "1");
                            IntoList(infoBean);
                            ChangeOrderAdd(infoBean);
                        } else {
                            Toast.makeText(context, "规格只能选择三种", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //判断库存是否都为0
                        if (checkWarehouseCount(infoBean)) {
                            infoBean.setIsCheck("0");
                            // Also clears the remembered returned dimension; otherwise the next
                            // fetch handler would mark this row checked again from it.
                            if (dimension != null && dimension.getDimension_id().equals(infoBean.getDimension_id())) {
                                dimension.setIsCheck("0");
                            }
                            StandardsCheck(infoBean, "0");
                            RemovetoList(infoBean);
                            ChangeOrderRemove(infoBean);
                        } else {
                            // Some warehouse still holds stock, so the row stays checked and a
                            // message dialog is shown instead.
                            messageDialog = new MessageDialog(context);
                            messageDialog.show(0, 26);
                        }
                    }
                } else {
                    Toast.makeText(context, "当前维度下没有规格", Toast.LENGTH_SHORT).show();
                }
                // Redraws after every tap, refusals included, since the adapter shows the changed
                // isCheck and order fields.
                adapter.notifyDataSetChanged();
            }
        });

        // backList was just created empty, so on first setup backList and checkList become shallow
        // ArrayList copies of the incoming selection and all three lists hold the same InfoBean
        // objects.
        if (standardsList.size() > 0 && backList.size() == 0) {
            backList = (ArrayList<CommodityStandardsData.InfoBean>) standardsList.clone();
            checkList = (ArrayList<CommodityStandardsData.InfoBean>) standardsList.clone();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                save();
                break;
            case R.id.btn_right:
                // Opens StandardsListActivity without asking for a result; any change there
                // reaches this screen through the refetch in onResume.
                startActivity(new Intent(context, StandardsListActivity.class));
                break;
        }

    }


    /**
     * Decides whether a checked dimension may be unchecked. A detail with no warehouse list adds no
     * stock. A dimension with no groups, or only empty detail lists, returns false.
     */
    private boolean checkWarehouseCount(CommodityStandardsData.InfoBean infoBean) {
        // The returned value is decided by the last detail visited, using running totals: details
        // with stocks [0, 0] then [5] give count 2 of sumCount 3, so false; [0] then [0] give 2 of
        // 2, so true.
        boolean result = false;
        int count = 0;
        int sumCount = 0;

        for (int i = 0; i < infoBean.getGroupList().size(); i++) {
            CommodityStandardsData.InfoBean.GroupListBean groupListBean = infoBean.getGroupList().get(i);
            for (int j = 0; j < groupListBean.getDetailList().size(); j++) {
                CommodityStandardsData.InfoBean.GroupListBean.DetailListBean detailListBean = groupListBean.getDetailList().get(j);
                if (detailListBean.getWarehouseList() != null) {
                    for (int k = 0; k < detailListBean.getWarehouseList().size(); k++) {
                        CommodityStandardsData.InfoBean.GroupListBean.DetailListBean.WarehouseListBean warehouseListBean = detailListBean.getWarehouseList()
                                .get(k);
                        // The stock is converted with Double.valueOf, so any value that is
                        // numerically zero, such as 0.0, counts.
                        if (Double.valueOf(warehouseListBean.getStock()) == 0) {
                            count++;
                        }
                    }
                    // count and sumCount both grow across every detail visited so far, so result
                    // is true only when every warehouse seen has zero stock.
                    sumCount += detailListBean.getWarehouseList().size();
                    if (sumCount == count) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    // A detail without a warehouse list recomputes the verdict from the totals so
                    // far; after one zero-stock warehouse it stays true.
                    result = sumCount == count;
                }
            }


        }

        return result;
    }

    /**
     * Returns backList, not standardsList; both the left button and the first back-key press end
     * here.
     */
    private void save() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", backList);
        setResult(1, new Intent().putExtras(bundle));
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the row-click request answered with result code 1 is handled; any other return
        // leaves the selection as it was.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                // Kept in the field so the fetch handler started by onResume can lay it over the
                // refetched rows.
                dimension = (CommodityStandardsData.InfoBean) data.getSerializableExtra("result");
                if (dimension != null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        CommodityStandardsData.InfoBean infoBean = dataList.get(i);
                        // For each row with this id, every group of the returned dimension gets
                        // state "1"; the row's own groups are left alone here, and the fetch
                        // handler later replaces them with these.
                        if (infoBean.getDimension_id().equals(dimension.getDimension_id())) {
                            for (int j = 0; j < dimension.getGroupList().size(); j++) {
                                dimension.getGroupList().get(j).setState("1");
                            }
                        }
                    }

                    // Membership is found with List.indexOf, so InfoBean.equals decides it; the
                    // found index is then used in both backList and standardsList.
                    if (backList.indexOf(dimension) != -1) {
                        int index = backList.indexOf(dimension);
                        if (dimension.getIsCheck().equals("1")) {
                            backList.set(index, dimension);
                            standardsList.set(index, dimension);
                        } else {
                            backList.remove(index);
                            standardsList.remove(index);
                            ChangeOrderRemove(dimension);
                        }
                    } else if ("1".equals(dimension.getIsCheck())) {
                        // Here the cap of three is checked on backList, whereas the check control
                        // counts checked dataList rows.
                        if (backList.size() == 3) {
                            Toast.makeText(context, "规格只能选择三种", Toast.LENGTH_SHORT).show();
                        } else {
                            backList.add(dimension);
                            standardsList.add(dimension);
                            ChangeOrderBackAdd(dimension);
                        }
                    }
                }
            }
        }
    }


    // 判断维度下规格是否为空
    private boolean geDetailListSize(CommodityStandardsData.InfoBean infoBean) {
        // Returns true when at least one group has details. Example: with 3 groups of which 2 have
        // empty detail lists, detailSize is 2, not 3, so the result is true; a dimension with no
        // groups gives 0 == 0 and false.
        int size = infoBean.getGroupList().size();
        int detailSize = 0;

        for (int i = 0; i < infoBean.getGroupList().size(); i++) {
            CommodityStandardsData.InfoBean.GroupListBean groupListBean = infoBean.getGroupList().get(i);
            if (groupListBean.getDetailList().size() == 0) {
                detailSize = detailSize + 1;
            }

        }
        boolean result;
        if (size == detailSize) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }


    //选中维度 选中当前维度下的所有规格
    private void StandardsCheck(CommodityStandardsData.InfoBean infoBean, String state) {

        // Sets the state on each group and each detail but not on the dimension itself; callers
        // set the dimension's isCheck separately.
        List<CommodityStandardsData.InfoBean.GroupListBean> groupList = infoBean.getGroupList();
        for (int i = 0; i < groupList.size(); i++) {
            CommodityStandardsData.InfoBean.GroupListBean groupListBean = groupList.get(i);
            groupListBean.setIsCheck(state);
            for (int j = 0; j < groupListBean.getDetailList().size(); j++) {
                CommodityStandardsData.InfoBean.GroupListBean.DetailListBean detailListBean = groupListBean.getDetailList().get(j);
                detailListBean.setIsCheck(state);
            }
        }

    }


    private void IntoList(CommodityStandardsData.InfoBean infoBean) {
        // The index found in backList also addresses standardsList, so both are expected to list
        // the same dimensions in the same order. A found entry is overwritten in both; otherwise
        // both get it appended.
        if (backList.indexOf(infoBean) != -1) {
            int index = backList.indexOf(infoBean);
            backList.set(index, infoBean);
            standardsList.set(index, infoBean);
        } else {
            backList.add(infoBean);
            standardsList.add(infoBean);
        }
    }

    private void RemovetoList(CommodityStandardsData.InfoBean infoBean) {
        // Nothing changes when the dimension is not in backList.
        if (backList.indexOf(infoBean) != -1) {
            int index = backList.indexOf(infoBean);
            backList.remove(index);
            standardsList.remove(index);
        }
    }

    /**
     * Appends the dimension to checkList once for each checked dataList row with its id, then sets
     * its order to checkList's size. With two dimensions already in checkList, the new one gets
     * "3"; the second loop only leaves its last value, i + 1 for the final index.
     */
    private void ChangeOrderAdd(CommodityStandardsData.InfoBean infoBean) {
        for (int i = 0; i < dataList.size(); i++) {
            CommodityStandardsData.InfoBean infoBean1 = dataList.get(i);
            if (infoBean1.getDimension_id().equals(infoBean.getDimension_id())) {
                if (infoBean1.getIsCheck() != null && infoBean1.getIsCheck().equals("1")) {
                    checkList.add(infoBean);
                }
            }
        }
        for (int i = 0; i < checkList.size(); i++) {
            infoBean.setOrder(String.valueOf(i + 1));
        }


    }


    /**
     * Same as ChangeOrderAdd, except it tests the passed dimension's own isCheck rather than the
     * dataList row's.
     */
    private void ChangeOrderBackAdd(CommodityStandardsData.InfoBean infoBean) {
        for (int i = 0; i < dataList.size(); i++) {
            CommodityStandardsData.InfoBean infoBean1 = dataList.get(i);
            if (infoBean1.getDimension_id().equals(infoBean.getDimension_id())) {
                if (infoBean.getIsCheck() != null && infoBean.getIsCheck().equals("1")) {
                    checkList.add(infoBean);
                }
            }
        }
        for (int i = 0; i < checkList.size(); i++) {
            infoBean.setOrder(String.valueOf(i + 1));
        }
    }


    /**
     * Drops the dimension from checkList once its isCheck is no longer "1", then renumbers. Each
     * checked entry at position i gets order i + 1, both on its dataList row and on
     * standardsList's entry. For example, checkList [A, B, C] with B unchecked becomes [A, C]; A
     * keeps 1 and C moves from 3 to 2.
     */
    private void ChangeOrderRemove(CommodityStandardsData.InfoBean infoBean) {
        for (int i = 0; i < checkList.size(); i++) {
            CommodityStandardsData.InfoBean infoBean1 = checkList.get(i);
            if (infoBean1.getDimension_id().equals(infoBean.getDimension_id())) {
                if (infoBean.getIsCheck() != null && !infoBean.getIsCheck().equals("1")) {
                    checkList.remove(i);
                }
            }
        }
        // ArrayList.clone copies references, so setting the order on standardsList's entries below
        // also changes the same objects held in checkList.
        standardsList = (ArrayList<CommodityStandardsData.InfoBean>) checkList.clone();
        for (int i = 0; i < checkList.size(); i++) {
            CommodityStandardsData.InfoBean infoBean1 = checkList.get(i);
            for (int j = 0; j < dataList.size(); j++) {
                CommodityStandardsData.InfoBean infoBean2 = dataList.get(j);
                if (infoBean1.getIsCheck() != null && infoBean1.getIsCheck().equals("1")) {
                    if (infoBean1.getDimension_id().equals(infoBean2.getDimension_id())) {
                        infoBean2.setOrder(String.valueOf(i + 1));
                        standardsList.get(i).setOrder(String.valueOf(i + 1));
                    }
                }
            }
        }
    }


    // 判断商品选择的规格是否已为3个
    private boolean checkOrder() {
        boolean result;
        int count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            CommodityStandardsData.InfoBean infoBean = dataList.get(i);
            if (infoBean.getIsCheck() != null && infoBean.getIsCheck().equals("1")) {
                count = count + 1;
            }
        }
        // Tests for exactly three; the check control refuses new checks at that count.
        if (count == 3) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }


    @Override
    public void onRefresh() {
        // Each refresh refetches every dimension; the answer arrives in standardsGet.
        getdata();
    }

    @Override
    public void onLoadMore() {

    }


    private void getdata() {
        // The handler reads message 1 as the JSON text and message 2 as an error text to toast.
        Api.StandardsGet(context, android_id, standardsGet);
    }

    @SuppressLint("HandlerLeak")
    public Handler standardsGet = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    CommodityStandardsData commodityStandardsData = GsonUtil.parseJsonWithGson(data, CommodityStandardsData.class);
                    // A state other than "1" only shows a toast and keeps the previous rows.
                    if (commodityStandardsData.getState().equals("1")) {
                        // The same list object the adapter was given is refilled rather than
                        // replaced.
                        dataList.clear();
                        dataList.addAll(commodityStandardsData.getInfo());

                        // The returned dimension is applied first: its check state and order only
                        // if it is checked, its groups always.
                        if (dimension != null) {
                            for (int i = 0; i < dataList.size(); i++) {
                                CommodityStandardsData.InfoBean infoBean = dataList.get(i);
                                if (dimension.getDimension_id().equals(infoBean.getDimension_id())) {
                                    if (dimension.getIsCheck() != null && dimension.getIsCheck().equals("1")) {
                                        infoBean.setIsCheck("1");
                                        infoBean.setOrder(dimension.getOrder());
                                    }
                                    infoBean.setGroupList(dimension.getGroupList());
                                }
                            }
                        }
                        // sortDataList runs after that overlay, so where both name the same
                        // dimension, the values from standardsList win.
                        sortDataList();
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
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
     * Leaves row order unchanged. For each row whose dimension id appears in standardsList, it
     * copies isCheck and order; for groups matched by group_id and details matched by detail_id,
     * it copies the warehouse list and isCheck. The groups' own isCheck stays as fetched. A null
     * or empty standardsList changes nothing.
     */
    private void sortDataList() {
        if (standardsList != null) {
            if (standardsList.size() > 0) {

                for (int i = 0; i < dataList.size(); i++) {
                    CommodityStandardsData.InfoBean infoBean = dataList.get(i);
                    for (int j = 0; j < standardsList.size(); j++) {
                        CommodityStandardsData.InfoBean infoBean1 = standardsList.get(j);
                        if (infoBean.getDimension_id().equals(infoBean1.getDimension_id())) {
                            infoBean.setIsCheck(infoBean1.getIsCheck());
                            infoBean.setOrder(infoBean1.getOrder());
                            for (int k = 0; k < infoBean.getGroupList().size(); k++) {
                                CommodityStandardsData.InfoBean.GroupListBean groupListBean = infoBean.getGroupList().get(k);
                                for (int l = 0; l < infoBean1.getGroupList().size(); l++) {
                                    CommodityStandardsData.InfoBean.GroupListBean groupListBean1 = infoBean1.getGroupList().get(l);
                                    if (groupListBean.getGroup_id().equals(groupListBean1.getGroup_id())) {
                                        for (int h = 0; h < groupListBean.getDetailList().size(); h++) {
                                            CommodityStandardsData.InfoBean.GroupListBean.DetailListBean detailListBean = groupListBean.getDetailList().get
                                                    (h);
                                            for (int m = 0; m < groupListBean1.getDetailList().size(); m++) {
                                                CommodityStandardsData.InfoBean.GroupListBean.DetailListBean detailListBean1 = groupListBean1.getDetailList()
                                                        .get
                                                                (m);
                                                if (detailListBean.getDetail_id().equals(detailListBean1.getDetail_id())) {
                                                    detailListBean.setWarehouseList(detailListBean1.getWarehouseList());
                                                    detailListBean.setIsCheck(detailListBean1.getIsCheck());
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key saves and finishes; repeats fall through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            save();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_standards_list;
    }
}
