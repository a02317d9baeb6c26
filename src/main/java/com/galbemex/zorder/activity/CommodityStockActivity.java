/*
 * Shows the warehouse rows for a product's stock and returns them to the caller as "result" with
 * result code 1. The intent supplies a type, a list of warehouse beans under "result" and an
 * optional JSON string under "info". For types 0, 1, 4, 5, 6 and 7, the rows come from that JSON
 * when its "info" array is non-empty; otherwise they are fetched and delivered to getList. Other
 * types hide the right button and start with an empty row list. The adapter receives the rows, the
 * passed warehouse beans and the type together.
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
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CommodityStockAdapter;
import com.galbemex.zorder.module.CommodityEditData;
import com.galbemex.zorder.module.WarehouseListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityStockActivity extends BaseActivity implements View.OnClickListener {

    private XListView mListView;
    private TextView btn_left;
    private TextView btn_right;
    private Context context = this;
    private String android_id = "";
    private SharedPreferenceutils sharedPreferenceutils;
    private CommodityStockAdapter adapter;
    private List<WarehouseListData.InfoBean> dataList;

    /**
     * Defaults to 0 when the intent has no "type", which is one of the types that load rows.
     */
    private int type = 0;
    private ArrayList<CommodityEditData.InfoBean.WarehouseBean> warehouseBeanArrayList;
    private String info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        initView();
        init();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the AtyContainer registration made in onCreate.
        AtyContainer.getInstance().removeActivity(this);
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        mListView = (XListView) findViewById(R.id.xListview);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }


    private void init() {
        dataList = new ArrayList<>();
        type = getIntent().getIntExtra("type", 0);

        // When the extra is absent an empty list is used instead, so the adapter is never handed
        // null here.
        warehouseBeanArrayList = getIntent().getParcelableArrayListExtra("result");
        if (warehouseBeanArrayList == null) {
            warehouseBeanArrayList = new ArrayList<>();
        }
        info = getIntent().getStringExtra("info");
        if (info == null) {
            info = "";
        }

        try {
            //这些类型下显示右侧按钮，并使用传入的仓库数据或重新获取
            if (type == 0 || type == 1 || type == 4 || type == 5 || type == 6 || type == 7) {
                btn_right.setVisibility(View.VISIBLE);
                // An empty info string skips parsing. Otherwise info must be a JSON object holding
                // an "info" array; if it is not, JSONException jumps past the adapter setup below.
                JSONArray jsonArray = info.length() == 0 ? null : new JSONObject(info).getJSONArray("info");

                if (jsonArray != null && jsonArray.length() > 0) {
                    // The same string is parsed again with Gson to get typed rows; unlike the
                    // fetch path, rows with enable "0" are kept.
                    WarehouseListData warehouseListData = GsonUtil.parseJsonWithGson(info, WarehouseListData.class);
                    dataList.clear();
                    dataList.addAll(warehouseListData.getInfo());
                } else {
                    // getList fills the rows in; the adapter below is built on the same list while
                    // it is still empty.
                    Api.getWarehouseList(context, android_id, getList);
                }
            } else {
                btn_right.setVisibility(View.GONE);
            }

            adapter = new CommodityStockAdapter(context, dataList, warehouseBeanArrayList, type);
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                save();
                break;
            case R.id.btn_right:
                // Both buttons return the list in the same way.
                save();
                break;
        }

    }


    private void save() {
        Bundle bundle = new Bundle();
        // dataList is always built as an ArrayList, so the cast to Serializable holds.
        bundle.putSerializable("result", (Serializable) dataList);
        setResult(1, new Intent().putExtras(bundle));
        finish();
    }


    @SuppressLint("HandlerLeak")
    public Handler getList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WarehouseListData warehouseListData = GsonUtil.parseJsonWithGson(data, WarehouseListData.class);
                    // Any state other than "1" is ignored without a message.
                    if (warehouseListData.getState().equals("1")) {
                        dataList.clear();
                        for (int i = 0; i < warehouseListData.getInfo().size(); i++) {
                            WarehouseListData.InfoBean infoBean = warehouseListData.getInfo().get(i);
                            // Drops rows whose enable is "0" and steps i back so the element
                            // shifted into slot i is checked too. For A(1), B(0), C(0), D(1), B
                            // and C are removed and A and D remain.
                            if (infoBean.getEnable().equals("0")) {
                                warehouseListData.getInfo().remove(i);
                                i--;
                            }
                        }
                        dataList.addAll(warehouseListData.getInfo());
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;

            }

        }


    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key saves and finishes; repeats go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            save();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_stock;
    }
}
