/*
 * Shows one salesman's statistics in a single pull-to-refresh list that has two modes, orders and
 * goods, chosen in a right-side drawer and applied when OK is tapped. Every load goes through
 * getModedata to getdata or getCommoditydata. These send the search text, a sort code, the date
 * range from the intent and a page number to Api, along with a Handler. The handler parses the
 * JSON reply, then replaces or extends the mode's list according to isRefresh, turns load-more on
 * only for a full page of 15 rows, and writes the totals. Because the handlers read the shared
 * mIndex, isRefresh, order and mode flags only when a reply arrives, callers set them before
 * sending a request.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.SalesmanCommodityAdapter;
import com.galbemex.zorder.adapter.SalesmanStatisticsAdapter;
import com.galbemex.zorder.module.SalesmanCommodityData;
import com.galbemex.zorder.module.SalesmanStatisticsData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SalesmanStatisticsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private Context context = this;

    public DrawerLayout drawerLayout;
    private RelativeLayout rl_right_drawer_layout;
    private XListView mListView;
    private TextView btn_left, btn_right, btn_ok, tv_all_order, tv_all_profit, tv_all_money;
    private DrawableCheckedTextView btn_title, btn_count, btn_money;
    private RadioButton rb_choice_bill, rb_choice_commodity;
    private NullMenuEditText et_name;

    private SalesmanStatisticsAdapter adapter;
    private List<SalesmanStatisticsData.InfoBean> dataList;

    //商品列表
    private SalesmanCommodityAdapter commodityAdapter;
    private List<SalesmanCommodityData.InfoBean> commoditydataList;

    private DrawerLayout.DrawerListener drawerbar;

    /**
     * Mode flags. The radio-button cases keep exactly one of them true. They decide which list
     * getModedata loads and onLoadMore measures, and whether tapping a row opens order detail.
     */
    private boolean rb_bill = true;
    private boolean rb_commodity = false;
    /**
     * Identifier from the intent, passed as the first argument of both list requests.
     */
    private String android_id = "";
    /**
     * "1" makes the next reply replace the mode's list and "2" makes it append. It is read when
     * the reply is handled, so it must be set before the request goes out.
     */
    private String isRefresh = "";
    /**
     * Page number, starting at 1, sent as a string. onLoadMore raises it by one per full page.
     */
    private int mIndex = 0;
    /**
     * Sort code sent with list requests; each header button alternates a pair: title "1"/"0",
     * count "3"/"2", money "5"/"4".
     */
    private String order = "1";

    /**
     * Date range forwarded unchanged to both requests. It is empty when the intent carries none.
     */
    private String beginTime = "";
    private String endTime = "";

    /**
     * Direction flags for the three sort buttons. Each flips only on its own button's tap, so
     * switching from title to count starts from count's own last state, not from the title flag.
     */
    private boolean titlePositive = false;
    private boolean countPositive = false;
    private boolean moneyPositive = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salesman_statistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);

        android_id = getIntent().getStringExtra("android_id");
        beginTime = getIntent().getStringExtra("beginTime");
        endTime = getIntent().getStringExtra("endTime");
        // Missing extras become "", so Api always receives a string for the date range.
        if (beginTime == null) beginTime = "";
        if (endTime == null) endTime = "";

        // initEvent needs drawerLayout, which initLayout assigns, so this order matters. onRefresh
        // then loads page 1 in orders mode with sort code "1".
        initView();
        initLayout();
        initEvent();

        onRefresh();
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_all_order = (TextView) findViewById(R.id.tv_all_order);
        tv_all_profit = (TextView) findViewById(R.id.tv_all_profit);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        btn_title = (DrawableCheckedTextView) findViewById(R.id.btn_title);
        btn_count = (DrawableCheckedTextView) findViewById(R.id.btn_count);
        btn_money = (DrawableCheckedTextView) findViewById(R.id.btn_money);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        mListView = (XListView) findViewById(R.id.mListView);

        // The handlers clear and fill these same list objects and then notify the adapters, so the
        // lists are created once here and never reassigned.
        dataList = new ArrayList<>();
        commoditydataList = new ArrayList<>();
        adapter = new SalesmanStatisticsAdapter(context, dataList);
        commodityAdapter = new SalesmanCommodityAdapter(context, commoditydataList);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_title.setOnClickListener(this);
        btn_count.setOnClickListener(this);
        btn_money.setOnClickListener(this);
        mListView.setXListViewListener(this);

        // Load-more stays off until a reply brings a full page of 15 rows.
        mListView.setPullLoadEnable(false);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke reloads page 1 of the current mode, with the field's text as the
                // search condition.
                onRefresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only orders mode opens a detail screen. The code treats list position 1 as the
                // first entry of dataList, so position 3 opens dataList.get(2).
                if (rb_bill && !rb_commodity) {
                    SalesmanStatisticsData.InfoBean infoBean = dataList
                            .get(position - 1);

                    Bundle bundle = new Bundle();
                    bundle.putString("id", infoBean.getId());
                    // The order id and type 2 are passed to OrderDetailedActivity.
                    bundle.putInt("type", 2);
                    startActivity(new Intent(context, OrderDetailedActivity.class).putExtras(bundle));
                }
            }
        });
    }

    public void initLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        rb_choice_bill = (RadioButton) findViewById(R.id.rb_choice_bill);
        rb_choice_commodity = (RadioButton) findViewById(R.id.rb_choice_commodity);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        rl_right_drawer_layout = (RelativeLayout) findViewById(R.id.rl_right_drawer_layout);

        // Swiping can't open the drawer; drawerLayoutShow opens and closes it from btn_right.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        rb_choice_bill.setOnClickListener(this);
        rb_choice_commodity.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) rl_right_drawer_layout.getLayoutParams();
        // Divides before multiplying, in integers: 1080 px gives 1080/3*2 = 720, and 1000 px gives
        // 333*2 = 666.
        layoutParams.width = dm.widthPixels / 3 * 2;
        rl_right_drawer_layout.setLayoutParams(layoutParams);
    }

    private void initEvent() {
        drawerbar = new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                drawerView.setClickable(true);// 防止点击穿透
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerView.setClickable(true);// 防止点击穿透
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerView.setClickable(true);// 防止点击穿透
            }
        };
        drawerLayout.setDrawerListener(drawerbar);
    }

    // 右边侧拉菜单的展现和关闭
    private void drawerLayoutShow() {
        // Toggles the drawer: closes it if open, otherwise opens it.
        if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
            drawerLayout.closeDrawer(rl_right_drawer_layout);
        } else {
            drawerLayout.openDrawer(rl_right_drawer_layout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                drawerLayoutShow();
                break;
            case R.id.btn_ok:
                // The radio buttons only set the mode; nothing is fetched until OK. Both modes
                // reload page 1 as a refresh; order mode keeps the sort code, while commodity mode
                // asks with "1".
                mIndex = 1;
                isRefresh = "1";
                if (rb_bill && !rb_commodity) {
                    et_name.setHint("输入客户名称检索");
                    tv_all_profit.setVisibility(View.GONE);
                    getdata(mIndex, order);
                } else if (!rb_bill && rb_commodity) {
                    et_name.setHint("输入商品名称检索");
                    tv_all_profit.setVisibility(View.VISIBLE);
                    getCommoditydata(1, "1");
                }
                if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
                    drawerLayout.closeDrawer(rl_right_drawer_layout);
                }
                break;
            case R.id.rb_choice_bill:
                // Only a change of mode updates the flags and both checked states. Tapping the
                // mode already chosen does nothing, and no data is fetched here.
                if (!rb_bill) {
                    rb_bill = true;
                    rb_commodity = false;
                    rb_choice_bill.setChecked(rb_bill);
                    rb_choice_commodity.setChecked(rb_commodity);
                }
                break;
            case R.id.rb_choice_commodity:
                if (!rb_commodity) {
                    rb_bill = false;
                    rb_commodity = true;
                    rb_choice_bill.setChecked(rb_bill);
                    rb_choice_commodity.setChecked(rb_commodity);
                }
                break;
            case R.id.btn_title:
                // Each tap flips the flag, the checked drawable and the sort code, then reloads
                // the mode's list from page 1.
                mIndex = 1;
                isRefresh = "1";
                // Example: the first tap sets titlePositive true, checks the drawable and sends
                // order "1"; the second tap sends "0".
                if (!titlePositive) {
                    titlePositive = true;
                    btn_title.setChecked(titlePositive);
                    order = "1";
                    getModedata(mIndex, order);
                } else {
                    titlePositive = false;
                    btn_title.setChecked(titlePositive);
                    order = "0";
                    getModedata(mIndex, order);
                }
                break;
            case R.id.btn_count:
                mIndex = 1;
                isRefresh = "1";
                if (!countPositive) {
                    countPositive = true;
                    btn_count.setChecked(countPositive);
                    order = "3";
                    getModedata(mIndex, order);
                } else {
                    countPositive = false;
                    btn_count.setChecked(countPositive);
                    order = "2";
                    getModedata(mIndex, order);
                }
                break;
            case R.id.btn_money:
                mIndex = 1;
                isRefresh = "1";
                if (!moneyPositive) {
                    moneyPositive = true;
                    btn_money.setChecked(moneyPositive);
                    order = "5";
                    getModedata(mIndex, order);
                } else {
                    moneyPositive = false;
                    btn_money.setChecked(moneyPositive);
                    order = "4";
                    getModedata(mIndex, order);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }

    //加载完毕
    private void onLoad() {
        // Ends both the refresh and the load-more indicators and stamps the refresh time. It runs
        // after every reply, every error and the end of data.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    @Override
    public void onRefresh() {
        // On refresh, page 1 is reloaded with the currently chosen sort code.
        isRefresh = "1";
        mIndex = 1;
        getModedata(mIndex, order);
    }

    @Override
    public void onLoadMore() {
        isRefresh = "2";
        // A size that is a multiple of 15 means the last page was full, so the next page is asked
        // for (30 rows gives page 3). Any other size, such as 37, means the end was reached. An
        // empty list does nothing. The size is that of the mode's list.
        List<?> list = rb_commodity ? commoditydataList : dataList;
        if (list.size() > 0) {
            if (list.size() % 15 == 0) {
                mIndex++;
                getModedata(mIndex, order);
            } else {
                // No further page exists, so the spinner stops and pulling up is disabled.
                onLoad();
                mListView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * Loads a page of the mode's list: orders through getdata, goods through getCommoditydata.
     */
    private void getModedata(int mIndex, String order) {
        // Neither mode combination is met only if the flags disagree with the radio cases. In that
        // case nothing is requested.
        if (rb_bill && !rb_commodity) {
            getdata(mIndex, order);
        } else if (!rb_bill && rb_commodity) {
            getCommoditydata(mIndex, order);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler getList = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    SalesmanStatisticsData salesmanStatisticsData = GsonUtil.parseJsonWithGson(data, SalesmanStatisticsData.class);
                    // State "1" means rows came back and "0" means none. Any other state leaves
                    // the list and the totals as they were.
                    if (salesmanStatisticsData.getState().equals("1")) {
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        // Exactly 15 rows means the page was full and more may follow. For
                        // example, 15 enables load-more, while 7 or 0 disables it.
                        if (salesmanStatisticsData.getInfo().size() > 0 && salesmanStatisticsData.getInfo().size() == 15) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        dataList.addAll(salesmanStatisticsData.getInfo());
                        // The adapter is set again on every reply, which switches the list back to
                        // order rows after goods mode.
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        onLoad();
                        // Totals come from the reply's summary fields, not from the rows loaded so
                        // far, so they stay the same as further pages are appended.
                        tv_all_order.setText("合计订单:" + salesmanStatisticsData.getOrd_count());
                        tv_all_money.setText("总金额:" + utils.doubleToString(salesmanStatisticsData.getOrd_total_money()));
                    } else if (salesmanStatisticsData.getState().equals("0")) {
                        onLoad();
                        // On a page-1 request the list is emptied. On a later page the loaded rows
                        // stay, but the totals are still set to 0.
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        tv_all_order.setText("合计订单:0");
                        tv_all_money.setText("总金额:0");
                    }
                    break;
                case 2:
                    // A failed request stops the indicators and shows the error text. The list is
                    // kept as it was.
                    onLoad();
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private void getdata(int mIndex, String order) {
        // The search text is read at send time, so each request uses the field's current contents.
        String condition = et_name.getText().toString();
        // The page number goes out as a string, so page 3 is sent as "3".
        Api.getSalesmanList(context, android_id, condition, order, beginTime, endTime, mIndex + "", getList);
    }


    @SuppressLint("HandlerLeak")
    public Handler getCommodityList = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    SalesmanCommodityData salesmanCommodityData = GsonUtil.parseJsonWithGson(data, SalesmanCommodityData.class);
                    if (salesmanCommodityData.getState().equals("1")) {
                        if (isRefresh.equals("1")) {
                            commoditydataList.clear();
                        }
                        if (salesmanCommodityData.getInfo().size() > 0 && salesmanCommodityData.getInfo().size() == 15) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        adapter.notifyDataSetChanged();
                        commoditydataList.addAll(salesmanCommodityData.getInfo());
                        // Setting commodityAdapter swaps the shared list view over to goods rows.
                        mListView.setAdapter(commodityAdapter);
                        commodityAdapter.notifyDataSetChanged();
                        onLoad();
                        // In goods mode the count label shows the sold-quantity total from the
                        // reply.
                        tv_all_order.setText("合计订单:" + salesmanCommodityData.getSell_total_count());
                        tv_all_profit.setText("毛利:" + utils.doubleToString(salesmanCommodityData.getGross_profit_total_money()));
                        tv_all_money.setText("总金额:" + utils.doubleToString(salesmanCommodityData.getSell_total_money()));
                    } else if (salesmanCommodityData.getState().equals("0")) {
                        onLoad();
                        // A "0" reply also empties the order list and refreshes its adapter,
                        // besides clearing goods rows on a page-1 request.
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        if (isRefresh.equals("1")) {
                            commoditydataList.clear();
                        }
                        commodityAdapter.notifyDataSetChanged();
                        tv_all_order.setText("合计订单:0");
                        tv_all_profit.setText("毛利:0");
                        tv_all_money.setText("总金额:0");
                    }
                    break;
                case 2:
                    onLoad();
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private void getCommoditydata(int mIndex, String order) {
        String condition = et_name.getText().toString();
        // Same request shape as getdata, routed to the goods endpoint and handled by
        // getCommodityList.
        Api.getSalesmanByCommodityList(context, android_id, condition, order, beginTime, endTime, mIndex + "", getCommodityList);
    }
}
