/*
 * Lists the saved print templates of one type, loaded through Api into dataList and shown by
 * PrintStencilListAdapter in a pull-to-refresh list with a swipe delete action. The list reloads
 * on every onResume, so returning from the editor shows new or changed templates. Tapping a row
 * opens PrintStencilActivity for that template, and the right button opens it for a new one. The
 * adapter's own click returns the chosen template's id and name with result code 1. The stencil_id
 * passed in marks which row is checked, and deletions go through the deletePrint handler, which
 * reloads the list on success.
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
import com.galbemex.zorder.adapter.PrintStencilListAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.PrintSaveData;
import com.galbemex.zorder.module.PrintStencilListData;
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

/**
 * 模板列表
 *
 */
public class PrintStencilListActivity extends BaseActivity implements
        View.OnClickListener, XListViewSwipeMenu.IXListViewListener {

    private Context context = this;//上下文

    private TextView btn_left;// 左按钮
    private TextView tv_title;// 标题
    private TextView btn_right;// 右按钮
    private XListViewSwipeMenu xlistView;
    private PrintStencilListAdapter adapter;
    private SharedPreferenceutils sharedPreferenceutils;// 本地数据工具类

    /**
     * Shared with the adapter by reference, so clearing and appending here, followed by
     * notifyDataSetChanged, updates the rows.
     */
    private List<PrintStencilListData.InfoBean> dataList;

    private String android_id = "";// 本地id
    private String type = "";// 模板类型
    /**
     * Set to "1" only in onRefresh, and nothing shown resets it, so every successful list response
     * clears dataList before appending.
     */
    private String isRefresh = "";
    /**
     * Id of the currently chosen template, used only to set the check flag on the matching row.
     */
    private String stencil_id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_stencil_list;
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

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_right = (TextView) findViewById(R.id.btn_right);
        xlistView = (XListViewSwipeMenu) findViewById(R.id.xlistView);

        xlistView.setXListViewListener(this);
        // Load-more starts disabled; the list handler turns it on only when a full page of 15
        // arrives.
        xlistView.setPullLoadEnable(false);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        dataList = new ArrayList<PrintStencilListData.InfoBean>();
        adapter = new PrintStencilListAdapter(context, dataList);
        xlistView.setAdapter(adapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long l) {
                // The list view's positions run one ahead of dataList here, so position 1 maps to
                // dataList index 0.
                PrintStencilListData.InfoBean infoBean = dataList.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("stencil_id", infoBean.getStencil_id());
                startActivity(new Intent(context, PrintStencilActivity.class).putExtras(bundle));
            }
        });
        adapter.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The adapter reports positions straight into dataList, so no offset is applied.
                PrintStencilListData.InfoBean infoBean = dataList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("stencil_id", infoBean.getStencil_id());
                bundle.putString("stencil_name", infoBean.getStencil_name());
                // Result code 1 with stencil_id and stencil_name tells the caller which template
                // was picked, and the screen closes right away.
                setResult(1, new Intent().putExtras(bundle));
                finish();
            }
        });
    }

    private void init() {
        type = getIntent().getStringExtra("type");// 模板类型
        if (type == null) {
            type = "";
        }
        stencil_id = getIntent().getStringExtra("stencil_id");// 模板Id
        if (stencil_id == null) {
            stencil_id = "";
        }

        if (type.equals("0")) {
            tv_title.setText("销售模版");
        } else if (type.equals("1")) {
            tv_title.setText("入库模版");
        }

        // Each row gets a single menu item, so the menu click listener only has to handle index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE7,
                        0x55, 0x55)));
                // set item width
                deleteItem.setWidth(utils.dp2px(context, utils.Two_words));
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
        xlistView.setMenuCreator(creator);
// listener item click event
        xlistView
                .setOnMenuItemClickListener(new OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu,
                                                int index) {
                        // Swipe menu positions index dataList directly, unlike onItemClick, which
                        // subtracts one.
                        PrintStencilListData.InfoBean infoBean = dataList.get(position);
                        switch (index) {
                            case 0:// TODO 删除
                                // Only sends the request; the row stays until deletePrint sees
                                // success and reloads the list.
                                Api.deletePrintStencil(context, android_id, infoBean.getStencil_id(), deletePrint);
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, including the first display after onCreate, which
        // itself fetches nothing.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        isRefresh = "1";
        getdata();
    }

    @Override
    public void onLoadMore() {
        // No next page is requested; this only stops the loading indicators, so enabling pull-load
        // shows the footer but adds no rows.
        onLoad();
    }

    private void onLoad() {
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        // Stops both indicators and stamps the current time as the last refresh.
        xlistView.setRefreshTime(utils.getTime());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // No stencil_id extra is sent, so PrintStencilActivity gets an empty id and starts
                // from the default template.
                startActivity(new Intent(context, PrintStencilActivity.class).putExtra("type", type));
                break;
        }
    }

    // 获取模板列表
    private void getdata() {
        // Requests the whole list for this type; the response comes back to getPrintList.
        Api.getPrintStencilList(context, android_id, type, getPrintList);
    }

    @SuppressLint("HandlerLeak")
    public Handler getPrintList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // TODO 网络获取数据成功
                    String data = (String) msg.obj;
                    PrintStencilListData printStencilListData = GsonUtil.parseJsonWithGson(data, PrintStencilListData.class);
                    if (printStencilListData.getState().equals("1")) {
                        if (isRefresh.equals("1")) {// 刷新则先把数据清空
                            dataList.clear();
                        }
                        // Only a page of exactly 15 items enables pull-load. For example, 15 items
                        // enable it, while 14 or 0 disable it.
                        if (printStencilListData.getInfo().size() > 0
                                && printStencilListData.getInfo().size() == 15) {
                            xlistView.setPullLoadEnable(true);
                        } else {
                            xlistView.setPullLoadEnable(false);
                        }
                        dataList.addAll(printStencilListData.getInfo());

                        // Sets the flags on the response items after they were added. The rows
                        // still see them because dataList holds the same objects, and every
                        // non-matching item is reset to unchecked.
                        for (int i = 0; i < printStencilListData.getInfo().size(); i++) {
                            PrintStencilListData.InfoBean infoBean = printStencilListData.getInfo().get(i);
                            if (infoBean.getStencil_id().equals(stencil_id)) {
                                infoBean.setCheck(true);
                            } else {
                                infoBean.setCheck(false);
                            }
                        }

                        adapter.notifyDataSetChanged();
                        // The failure paths below stop the indicators without updating the refresh
                        // time.
                        onLoad();
                    } else {
                        xlistView.stopRefresh();
                        xlistView.stopLoadMore();
                        Toast.makeText(context, printStencilListData.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2: //TODO 网络获取数据失败
                    String error = (String) msg.obj;
                    xlistView.stopRefresh();
                    xlistView.stopLoadMore();
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    // 删除
    @SuppressLint("HandlerLeak")
    public Handler deletePrint = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1: // TODO 网络获取数据成功
                    String data = (String) msg.obj;
                    PrintSaveData printSaveData = GsonUtil.parseJsonWithGson(data, PrintSaveData.class);
                    // State "1" means deleted and triggers a reload, "0" is a general failure, and
                    // "3" means the template is in use. Any other state shows nothing.
                    if (printSaveData.getState().equals("1")) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        onRefresh();
                    } else if (printSaveData.getState().equals("0")) {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    } else if (printSaveData.getState().equals("3")) {
                        Toast.makeText(context, "该模版已被使用，无法删除", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // TODO 网络获取数据失败
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from AtyContainer, pairing the add in onCreate.
        AtyContainer.getInstance().removeActivity(this);
    }
}
