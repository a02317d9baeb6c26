/*
 * Lists the warehouses from the server and lets each row be opened, edited or deleted. The list is
 * fetched in onResume, so it reloads each time the screen comes back from WarehouseAddActivity,
 * and again after a confirmed delete; both fetches reply through getList. Swipe menu item 0 opens
 * WarehouseAddActivity in edit mode ("type" "1") and item 1 sends a delete. A plain row tap opens
 * it read-only ("type" "0"), and the right button opens it with no extras, which creates a
 * warehouse.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.WarehouseListAdapter;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.WarehouseListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

public class WarehouseListActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private TextView btn_left,btn_right;
    private XListViewSwipeMenu mListView;

    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id = "";
    private WarehouseListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so getList must change it in place rather
     * than assign a new list, or the adapter would keep showing the old rows.
     */
    private List<WarehouseListData.InfoBean> dataList;
    /**
     * -1 when no delete is waiting for a reply.
     */
    private int pos = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warehouse_list;
    }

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
    protected void onResume() {
        super.onResume();
        // Runs on the first start right after onCreate and on every return to this screen, so
        // edits made in WarehouseAddActivity appear without a manual refresh.
        Api.getWarehouseList(context,android_id,getList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }

    private void initView(){
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        mListView = (XListViewSwipeMenu) findViewById(R.id.listview);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        // Pull-to-refresh and load-more are off, so onResume and a confirmed delete are the only refreshes.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        dataList = new ArrayList<WarehouseListData.InfoBean>();
        adapter = new WarehouseListAdapter(context,dataList);
        mListView.setAdapter(adapter);
    }

    private void init(){
        // The order of addMenuItem calls sets the index passed to onMenuItemClick: the first item
        // is index 0 (edit), the second is index 1 (delete).
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(201, 201,206)));
                // Both items get the same width, converted from dp to pixels for this screen.
                openItem.setWidth(utils.dp2px(context, utils.Two_words));
                openItem.setTitle("修改");
                openItem.setTitleSize(14);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(231, 85,85)));
                deleteItem.setWidth(utils.dp2px(context, utils.Two_words));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe callback's position indexes dataList directly, with no offset.
                final WarehouseListData.InfoBean infoBean = dataList.get(position);
                switch (index) {
                    case 0: // 修改
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        bundle.putString("id", infoBean.getWarehouse_id());
                        startActivity(new Intent(context, WarehouseAddActivity.class).putExtras(bundle));
                        break;
                    case 1: // 删除
                        // Remembered while the delete is pending; deleteList reloads the list once
                        // the server confirms. A second delete before the reply replaces it.
                        pos = position;
                        Api.deleteWarehouse(context,android_id,infoBean.getWarehouse_id(),deleteList);
                        break;
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain row tap is shifted by one before indexing dataList: row position 1 reads
                // dataList[0]. The swipe menu callback uses no such shift.
                final WarehouseListData.InfoBean infoBean = dataList.get(position-1);
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                bundle.putString("id", infoBean.getWarehouse_id());
                startActivity(new Intent(context, WarehouseAddActivity.class).putExtras(bundle));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                Bundle bundle = new Bundle();
                // No extras are passed, so WarehouseAddActivity gets type "" and opens in create
                // mode.
                startActivity(new Intent(context, WarehouseAddActivity.class));
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler getList = new Handler(){
        public void handleMessage(Message msg) {
            String data;
            switch (msg.what){
                case 1:
                    data = (String) msg.obj;
                    WarehouseListData warehouseListData = GsonUtil.parseJsonWithGson(data,WarehouseListData.class);
                    if(warehouseListData.getState().equals("1")){
                        // Cleared and refilled in place, then the adapter is notified so the list
                        // redraws with the new rows.
                        dataList.clear();
                        dataList.addAll(warehouseListData.getInfo());
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    data = (String) msg.obj;
                    Toast.makeText(context,data,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @SuppressLint("HandlerLeak")
    public Handler deleteList = new Handler(){
        public void handleMessage(Message msg) {
            String data;
            switch (msg.what){
                case 1:
                    data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data,StateData.class);
                    if(stateData.getState().equals("1")){
                        pos = -1;
                        // The deleted row stays on screen until this reload replies through
                        // getList.
                        Api.getWarehouseList(context,android_id,getList);
                        Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                    }else if(stateData.getState().equals("2")){
                        Toast.makeText(context,"有商品关联该仓库，并且库存数不为0，不允许删除",Toast.LENGTH_SHORT).show();
                    }else if(stateData.getState().equals("3")){
                        Toast.makeText(context,"默认仓库不允许删除",Toast.LENGTH_SHORT).show();
                    }else if(stateData.getState().equals("0")){
                        Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    data = (String) msg.obj;
                    Toast.makeText(context,data,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


}
