/*
 * Lists the product specifications fetched from the server and lets the user add, rename and
 * delete them through dialogs, or open one by tapping its row. Each network call goes through Api
 * with one of four Handlers. Each handler gets what 1 with the response JSON or what 2 with an
 * error text. On a successful add, update or delete it calls getdata, so the list is reloaded from
 * the server rather than edited locally. The list is also refilled from onResume, so it is fresh
 * on first show and after returning from the detail screen. The two dialog fields hold the dialog
 * most recently opened, and each action attaches its submit listener to that dialog right after
 * showing it.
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
import com.galbemex.zorder.adapter.StandardsListAdapter;
import com.galbemex.zorder.inter.ItemClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityStandardsData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.StandardsDialog;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

public class StandardsListActivity extends BaseActivity implements View.OnClickListener ,XListViewSwipeMenu.IXListViewListener{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_standards_list;
    }
    private TextView btn_left,btn_right;
    /**
     * Captured at construction; the dialogs, toasts and Api calls all use this activity as their
     * context.
     */
    private Context context = this;
    private XListViewSwipeMenu mListView;
    private SharedPreferenceutils sharedPreferenceutils;
    /**
     * Stays empty until onCreate reads it from the "account" preferences; every Api call in this
     * class sends it.
     */
    private String android_id = "";
    /**
     * This is the list the adapter was built with, so the handlers clear and refill this same
     * object and then call notifyDataSetChanged instead of assigning a new list.
     */
    private List<CommodityStandardsData.InfoBean> dataList ;
    private StandardsListAdapter adapter;
    private MessageDialog messageDialog;
    private StandardsDialog standardsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context,"account");
        android_id = sharedPreferenceutils.getAndroid_id();
        initView();
        // initView must run first because init installs the swipe menu and click listeners on the
        // mListView that initView looks up.
        init();
    }

    private void initView() {
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);
        mListView = findViewById(R.id.listview);
        dataList = new ArrayList<>();
        adapter = new StandardsListAdapter(context, dataList);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        // Both pull gestures are off, so onRefresh is reached only through onResume here, and the
        // empty onLoadMore is never needed.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    private void init() {
        // Builds two buttons for every row; the order they are added sets the index later passed
        // to onMenuItemClick, 0 for the grey edit button and 1 for the red delete button.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
                        0xC9, 0xCE)));
                // set item width
                openItem.setWidth(utils.dp2px(context,utils.Two_words));
                // set item title
                openItem.setTitle("修改");
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE7, 0x55,
                        0x55)));
                // set item width
                deleteItem.setWidth(utils.dp2px(context,utils.Two_words));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        // listener item click event
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index follows the order of addMenuItem calls in the creator above, and position
                // is the swiped row.
                switch (index) {
                    case 0:
                        // 修改
                        standardsDialog = new StandardsDialog(context);
                        standardsDialog.title("修改规格");
                        standardsDialog.message("请输入规格名称");
                        standardsDialog.show();
                        // The listener is attached after show but before the user can submit; it
                        // keeps the row position so the row is looked up when the new name is
                        // submitted.
                        UpdateOnclick(position);
                        break;
                    case 1:  // 删除
                        messageDialog = new MessageDialog(context);
                        messageDialog.show(position,25);
                        DeleteOnclick(index);
                        break;
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object comes from the adapter at the tapped position, and its
                // dimension_id is the only extra StandardsActivity receives.
                CommodityStandardsData.InfoBean infoBean = (CommodityStandardsData.InfoBean) parent.getAdapter().getItem(position);
                String dimension_id = infoBean.getDimension_id();
                Bundle bundle = new Bundle();
                bundle.putString("dimension_id",dimension_id);
                startActivity(new Intent(context,StandardsActivity.class).putExtras(bundle));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means changes made on StandardsActivity appear when the user comes back.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        getdata();
    }

    @Override
    public void onLoadMore() {

    }

    private void getdata() {
        // The request runs through Api and its result is delivered to the standardsGet handler
        // below.
        Api.StandardsGet(context,android_id, standardsGet);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                standardsDialog = new StandardsDialog(context);
                standardsDialog.title("新增规格");
                standardsDialog.message("请输入规格名称");
                standardsDialog.show();
                AddOnclick();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler standardsGet = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    CommodityStandardsData standardsData = GsonUtil.parseJsonWithGson(data,CommodityStandardsData.class);
                    if (standardsData.getState().equals("1")){
                        dataList.clear();
                        dataList.addAll(standardsData.getInfo());
                        adapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void AddOnclick() {
        standardsDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                // data is the text typed in the dialog, sent as the new specification name; the
                // reply goes to standardsAdd.
                Api.StandardsAdd(context,android_id,data, standardsAdd);
            }
        });
    }
    @SuppressLint("HandlerLeak")
    public Handler standardsAdd = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data,StateData.class);
                    if (stateData.getState().equals("1")){
                        Toast.makeText(context, "新增规格成功", Toast.LENGTH_SHORT).show();
                        // Reloads the whole list so the new row and its server-assigned
                        // dimension_id come from the server.
                        getdata();
                    }else {
                        Toast.makeText(context, "新增规格失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void UpdateOnclick(final int position) {
        standardsDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                // The row is read from dataList at submit time, so if a reload changed the list
                // meanwhile, the entry at that position is the one renamed.
                CommodityStandardsData.InfoBean infoBean = dataList.get(position);
                Api.StandardsUpdate(context,android_id,infoBean.getDimension_id(),data, standardsUpdate);
            }
        });
    }
    @SuppressLint("HandlerLeak")
    public Handler standardsUpdate = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data,StateData.class);
                    if (stateData.getState().equals("1")){
                        Toast.makeText(context, "修改规格成功", Toast.LENGTH_SHORT).show();
                        getdata();
                    }else {
                        Toast.makeText(context, "修改规格失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void DeleteOnclick(final int position) {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position used here is the one the dialog's callback passes in, which shadows
                // the method parameter of the same name.
                CommodityStandardsData.InfoBean infoBean = dataList.get(position);
                Api.StandardsDelete(context,android_id,infoBean.getDimension_id(), standardsDelete);
            }
        });
    }
    @SuppressLint("HandlerLeak")
    public Handler standardsDelete = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data,StateData.class);
                    // State "1" means deleted and triggers a reload; "2" means the specification
                    // is linked to a product and nothing changes; "0" means failure; any other
                    // state shows no message.
                    if (stateData.getState().equals("1")){
                        Toast.makeText(context, "删除规格成功", Toast.LENGTH_SHORT).show();
                        getdata();
                    } else if (stateData.getState().equals("2")){
                        Toast.makeText(context, "该规格已和商品关联，无法删除", Toast.LENGTH_SHORT).show();
                    }else if (stateData.getState().equals("0")){
                        Toast.makeText(context, "删除规格失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
