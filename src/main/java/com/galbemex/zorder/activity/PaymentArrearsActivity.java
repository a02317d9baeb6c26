/*
 * Shows one supplier's unpaid purchase debts as a paged, sortable and searchable list, and records
 * payments against the selected rows. Every query goes through getdata, which sends the search
 * text, the confirmed drawer dates, a page number and a sort code. The getSupplierArrearsList
 * handler fills dataList and resets the selection. The selection lives in posList, as indices into
 * dataList, with the owed total in allmoney; row clicks, the select-all button and the swipe menu
 * all update both. A payment passes the dialog checks in dialogOnclick and is sent by save; on
 * success the saveorder handler reloads page 1 with the same sort code.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.SupplierArrearsAdapter;
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.SupplierArrearsData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.DataPickerDialog;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.view.ReceivablesDialog;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供应商欠款信息
 */
public class PaymentArrearsActivity extends BaseActivity implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener {
    private Context context=this;
    private String android_id = "";
    private SharedPreferenceutils sharedPreferenceutils;
    private DrawableCheckedTextView btn_time, btn_name, btn_money;//排序按钮
    private TextView btn_all,btn_left,btn_right,btn_submit;//全选按钮，返回按钮，侧滑按钮，收款按钮
    private NullMenuEditText et_name;//搜索框
    private XListViewSwipeMenu mListView;
    private SupplierArrearsAdapter adapter;
    private List<SupplierArrearsData.InfoBean> dataList;
    private String type = "1";//判断是侧滑栏中按钮哪个按下的
    /**
     * Only "2" makes getdata ask for a later page and keeps the existing rows when the response
     * arrives; any other value restarts from page 1 and clears dataList.
     */
    private String isRefresh = "";//判断是刷新还是加载更多.1是刷新；2是加载
    /**
     * Holds the last sort code chosen, so paging, searching, the date filter and the reload after
     * a payment all reuse it; onRefresh sets it back to "1".
     */
    private String order = "";//刷新的排序
    /**
     * These stay empty until btn_ok copies the drawer's date texts, so queries sent before that
     * carry no dates.
     */
    private String datebeg = "", dateend = "";//侧滑栏确定后的起止日期
    private String supplier_id;//上个页面传过来的供应商ID
    private boolean titlePositive = false, countPositive = false, moneyPositive = false; //判断排序颜色，true为正排序。false为反排序
    private SupplierArrearsData supplierArrearsData;//查询数据对象
    private Dialog mWeiboDialog;
    /**
     * Because these are positions in dataList, the list is cleared together with the checked flags
     * whenever rows are reloaded, selected all or cancelled.
     */
    private List<Integer> posList;//存储选择的下标
    private boolean isAll = false;//判断是否全选
    /**
     * This is the sum of qk_money over posList, and save also sends it as the amount owed.
     */
    private double allmoney = 0;//选中的应收金额
    private String pur_id = "";//选中的商品采购信息ID
    private String pur_name = "";//收款往来名称
    public DrawerLayout drawerLayout;// 侧滑
    /**
     * One payment dialog is shared by the submit button and the swipe menu; dialogOnclick sets its
     * confirm listener each time it is shown.
     */
    private ReceivablesDialog dialog;//对话框
    private RelativeLayout rl_right_drawer_layout;
    private TextView tv_all_order,tv_all_money,btn_start_time, btn_end_time, btn_ok;
    private DrawerLayout.DrawerListener drawerbar;
    private DataPickerDialog dataPickerDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_arrears;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        dataPickerDialog=new DataPickerDialog(context);
        dialog = new ReceivablesDialog(context,"1");
        supplier_id=getIntent().getStringExtra("supplier_id");
        // initView must run before init, which attaches the swipe menu to mListView; initLayout
        // must run before initEvent, which registers its listener on drawerLayout.
        initView();
        initLayout();
        initEvent();
        init();
    }
    /**
     * 初始化解析
     */
    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView)findViewById(R.id.btn_right);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
        btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);
        btn_money = (DrawableCheckedTextView) findViewById(R.id.btn_money);
        mListView = (XListViewSwipeMenu) findViewById(R.id.xListView);
        mListView.setXListViewListener(this);
        // Load-more stays off until a response returns a full page of 15 rows.
        mListView.setPullLoadEnable(false);
        dataList = new ArrayList<SupplierArrearsData.InfoBean>();
        posList=new ArrayList<Integer>();
        adapter = new SupplierArrearsAdapter(context, dataList);
        mListView.setAdapter(adapter);
        tv_all_order=(TextView)findViewById(R.id.tv_all_order);
        tv_all_money=(TextView)findViewById(R.id.tv_all_money);
        btn_all=(TextView)findViewById(R.id.btn_all);
        btn_submit=(TextView)findViewById(R.id.btn_submit);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_name.setOnClickListener(this);
        btn_money.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text starts a page-1 search, one request per change. Emptying the
                // box sends nothing, so the list keeps its last filtered rows until another
                // reload.
                if (s.length() > 0) {//如果文本有内容时
                    isRefresh="1";
                    getdata(order);//查询搜索内容的相关数据
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        adapter.setOnItemClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The selection follows the row's checked flag as read here: a checked row has its
                // position appended, and an unchecked row has its matching entry removed from
                // posList.
                SupplierArrearsData.InfoBean infoBean=dataList.get(position);
                allmoney=0;
                if(infoBean.isChecked()){
                    posList.add(position);
                }else{
                    for (int i = 0; i <posList.size() ; i++) {
                        Integer integer=posList.get(i);
                        if(integer==position){
                            posList.remove(i);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // The total is rebuilt from scratch on each click rather than adjusted. For
                // example, selected rows owing 30.5 and 20 give 50.5.
                for (int i = 0; i <posList.size() ; i++) {
                    SupplierArrearsData.InfoBean infoBean1=dataList.get(posList.get(i));
                    allmoney= utils.add(allmoney,Double.parseDouble(infoBean1.getQk_money()));
                }
                // When every row is selected, the select-all button becomes a cancel button, so
                // the next press makes all() clear the selection instead of extending it.
                if(posList.size()==dataList.size()){
                    isAll=true;
                    btn_all.setText("取消");
                }else{
                    isAll=false;
                    btn_all.setText("全选");
                }
                tv_all_order.setText("合计单数:"+posList.size());
                tv_all_money.setText("应付:"+allmoney);
            }
        });
    }

    /**
     * 侧滑栏的设置
     */
    public void initLayout() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        btn_start_time = (TextView) findViewById(R.id.btn_start_time);
        btn_end_time = (TextView) findViewById(R.id.btn_end_time);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        rl_right_drawer_layout = (RelativeLayout) findViewById(R.id.rl_right_drawer_layout);
        // Locked closed, the drawer cannot be opened by a swipe; btn_right and btn_ok open and
        // close it in code.
        drawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Both date buttons start at today's date, but these texts only become filters once btn_ok
        // is pressed.
        btn_start_time.setText(simpleDateFormat.format(date));
        btn_end_time.setText(simpleDateFormat.format(date));
        btn_start_time.setOnClickListener(this);
        btn_end_time.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) rl_right_drawer_layout.getLayoutParams();
        // The division runs before the multiplication, so a 1080-pixel-wide screen gives 1080 / 3
        // * 2 = 720 pixels of drawer width.
        layoutParams.width = dm.widthPixels / 3 * 2;
        rl_right_drawer_layout.setLayoutParams(layoutParams);
    }
    private void initEvent() {
        drawerbar = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Keeping the drawer view clickable makes it consume the touches that land on it,
                // so taps on the open panel do not act on the list behind it.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };
        drawerLayout.setDrawerListener(drawerbar);
    }
    private void init(){
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each row gets a single 90dp red item, so the menu click handler below only has
                // index 0 to handle.
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                openItem.setWidth(utils.dp2px(context, 90));
                openItem.setTitle("收款");
                openItem.setTitleSize(14);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Paying from a swipe replaces any earlier selection with just this row,
                        // so the single-row rule in dialogOnclick allows a partial amount.
                        SupplierArrearsData.InfoBean infoBean=dataList.get(position);
                        dialog.show(infoBean.getQk_money());
                        for (int i = 0; i < posList.size(); i++) {
                            dataList.get(posList.get(i)).setChecked(false);
                        }
                        posList.clear();
                        posList.add(position);
                        infoBean.setChecked(true);
                        isAll = false;
                        btn_all.setText("全选");
                        // 应付金额取这一条的欠款
                        String qkMoney = infoBean.getQk_money();
                        if (qkMoney != null) {
                            try {
                                // allmoney becomes this one row's debt. If qk_money is null or not
                                // a number, the previous total is kept.
                                allmoney = Double.parseDouble(qkMoney);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        tv_all_order.setText("合计单数:"+posList.size());
                        tv_all_money.setText("应付:"+allmoney);
                        adapter.notifyDataSetChanged();
                        // The confirm listener is registered right after show, before the user can
                        // press confirm in the dialog.
                        dialogOnclick();
                        break;
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted from the clicked position to index dataList, and that row's
                // pur_id is passed as id to the detail screen.
                SupplierArrearsData.InfoBean infoBean=dataList.get(position - 1);
                Bundle bundle=new Bundle();
                bundle.putString("id",infoBean.getPur_id());
                startActivity(new Intent(context,CommodityDetailActivity.class).putExtras(bundle));
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each time this screen is shown, including on return from the detail screen, page 1 is
        // reloaded and any selection is dropped.
        onRefresh();
    }
    private void onLoad() {
        // Both the refresh and the load-more indicators are stopped whichever kind of request
        // finished, and the header shows the current time.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }
    @Override
    public void onRefresh() {
        isRefresh = "1";
        // A pull-down always restarts from page 1 with sort code "1", whatever sort button was
        // last pressed.
        order="1";
        getdata(order);
    }

    @Override
    public void onLoadMore() {
        isRefresh = "2";
        if (dataList.size() > 0) {//判断底部数据是否大于0
            // Another page is requested only when the row count is a whole multiple of 15. With 45
            // rows, page 4 is asked for; with 37 rows, the last page has already arrived, so the
            // footer is stopped and load-more is turned off. With no rows, nothing is done.
            if (dataList.size() % 15 == 0) {//如果大于0继续加载
                getdata(order);
            } else {//否则，不能加载
                onLoad();
                mListView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * Sends the search text, the dates confirmed in the drawer, the page and the order code with
     * the account and supplier. A load-more asks for the page after the rows shown; anything else
     * asks for page 1. Each sort button toggles between two codes (time 0/1, name 3/2, money 4/5)
     * and stores it in order, so paging and the reload after a payment reuse it.
     */
    private void getdata(String order) {
        // The next page comes from dividing the row count by 15. With 30 rows loaded, 30 / 15 + 1
        // = 3.
        String page = isRefresh.equals("2") ? dataList.size() / 15 + 1 + "" : "1";
        Api.getSupplierArrearsList(context, android_id, supplier_id, et_name.getText().toString(), datebeg, dateend,
                page, order, getSupplierArrearsList);
    }
    /**
     * Runs on the thread that created it, the main thread, with the list request's result: what 1
     * carries JSON text parsed as SupplierArrearsData, and what 2 carries an error message to
     * show.
     */
    @SuppressLint("HandlerLeak")
    public Handler getSupplierArrearsList = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    supplierArrearsData = GsonUtil.parseJsonWithGson(data, SupplierArrearsData.class);
                    // State "1" means the response holds rows; they are appended after dataList
                    // has been cleared for a page-1 request.
                    if (supplierArrearsData.getState().equals("1")) {
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        // Only a full page enables load-more: 15 rows enable it, while 9 rows mean
                        // there are no more pages.
                        if (supplierArrearsData.getInfo().size() > 0 && supplierArrearsData.getInfo().size()==15) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        // Selection is reset on every successful load, even when appending, so
                        // posList and allmoney always match the rows now shown.
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).setChecked(false);
                        }
                        posList.clear();
                        isAll=false;
                        btn_all.setText("全选");
                        allmoney=0;
                        tv_all_order.setText("合计单数:0");
                        tv_all_money.setText("应付:"+0);
                        dataList.addAll(supplierArrearsData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();
                    }else{
                        // Any other state is treated as no data: the rows are dropped, the totals
                        // are zeroed and load-more is turned off.
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        allmoney=0;
                        tv_all_order.setText("合计单数:0");
                        tv_all_money.setText("应付:"+0);
                        onLoad();
                        mListView.setPullLoadEnable(false);
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    onLoad();
                    break;
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all:
                if(dataList.size()==0){
                    Toast.makeText(context,"暂无数据",Toast.LENGTH_SHORT).show();
                }else{
                    all();
                }
                break;
            case R.id.btn_end_time:
                String startTime=btn_start_time.getText().toString();
                // The end-date picker is opened in mode 2 with the current start-date text, and
                // its listener then writes the chosen date to the end button.
                dataPickerDialog.show(2,startTime);
                dataPickerDialogOnclick(2);
                break;
            case R.id.btn_left:
                // The flag is set only while the supplier list screen exists, so that screen
                // reloads when it is shown again.
                if (SupplierActivity.instance != null) {
                    SupplierActivity.needRefresh = true; // 标志上一级页面onResume()时要进行刷新。
                }
                finish();
                break;
            case R.id.btn_money:
                // Each sort button starts a page-1 reload and alternates its direction: the first
                // press sends code 4 and checks the button, and the next sends 5 and unchecks it.
                isRefresh = "1";
                if (moneyPositive == false) {
                    moneyPositive = true;
                    btn_money.setChecked(moneyPositive);
                    order = "4";
                    getdata(order);
                } else {
                    moneyPositive =false;
                    btn_money.setChecked(moneyPositive);
                    order = "5";
                    getdata(order);
                }
                break;
            case R.id.btn_name:
                isRefresh = "1";
                if (countPositive == false) {
                    countPositive = true;
                    btn_name.setChecked(countPositive);
                    order = "3";
                    getdata(order);
                } else {
                    countPositive =false;
                    btn_name.setChecked(countPositive);
                    order = "2";
                    getdata(order);
                }
                break;
            case R.id.btn_ok:
                if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {//如果打开右边侧滑栏则关闭侧滑栏
                    drawerLayout.closeDrawer(rl_right_drawer_layout);
                }
                // Only here do the drawer dates become filters, and they then apply to every later
                // query, including paging and searches.
                datebeg = btn_start_time.getText().toString();
                dateend = btn_end_time.getText().toString();
                isRefresh = "1";
                getdata(order);
                break;
            case R.id.btn_right:
                drawerLayoutShow();
                break;
            case R.id.btn_start_time:
                dataPickerDialog.show(1,"");
                dataPickerDialogOnclick(1);
                break;
            case R.id.btn_submit:
                // A payment needs at least one selected row, and the dialog opens with the
                // selected total as its amount.
                if(posList.size()==0){
                    Toast.makeText(context,"请至少选中一个订单",Toast.LENGTH_SHORT).show();
                }else{
                    dialog.show(allmoney+"");
                    dialogOnclick();
                }
                break;
            case R.id.btn_time:
                isRefresh = "1";
                if (titlePositive == false) {
                    titlePositive = true;
                    btn_time.setChecked(titlePositive);
                    order = "0";
                    getdata(order);
                } else {
                    titlePositive = false;
                    btn_time.setChecked(titlePositive);
                    order = "1";
                    getdata(order);
                }
                break;
            default:
                break;
        }
    }
    private void all(){
        if(!isAll){
            // Switching to full selection first unchecks the earlier picks, then checks every row,
            // records each index and sums every qk_money. For example, rows owing 10, 20 and 5
            // give 35.
            for (int i = 0; i <posList.size() ; i++) {
                SupplierArrearsData.InfoBean infoBean=dataList.get(posList.get(i));
                infoBean.setChecked(false);
                allmoney=0;
            }
            posList.clear();
            for (int i = 0; i <dataList.size() ; i++) {
                SupplierArrearsData.InfoBean infoBean=dataList.get(i);
                infoBean.setChecked(true);
                posList.add(i);
                allmoney= utils.add(allmoney,Double.parseDouble(infoBean.getQk_money()));
            }
            isAll=true;
            btn_all.setText("取消");
        }else{
            // Cancelling unchecks every row, not only those in posList, and zeroes the count and
            // the total.
            for (int i = 0; i < dataList.size(); i++) {
                SupplierArrearsData.InfoBean infoBean=dataList.get(i);
                infoBean .setChecked(false);
            }
            posList.clear();
            allmoney=0;
            isAll=false;
            btn_all.setText("全选");
        }
        adapter.notifyDataSetChanged();
        tv_all_order.setText("合计单数:"+posList.size());
        tv_all_money.setText("应付:"+ utils.doubleToString(allmoney));
    }
    private void dialogOnclick() {
        dialog.setOnDataClickListener(new OnDataClickListener() {
            @Override
            public void onDataClick(View view, String first, String second, String third) {
                // first is the entered amount, and second and third are passed on to save as type
                // and remark. Empty text is refused, and text starting with a dot is reset to "0"
                // with the cursor placed after it.
                if (first.equals("")) {
                    Toast.makeText(context, "请输入支付金额", Toast.LENGTH_SHORT).show();
                } else if (first.substring(0,1).equals(".")) {
                    Toast.makeText(context, "价格或数量不能为特殊字符",
                            Toast.LENGTH_SHORT).show();
                    ReceivablesDialog.et_money.setText("0");
                    ReceivablesDialog.et_money.setSelection(1);
                }else{
                    Double money=Double.parseDouble(first);
                    // With several selected rows, the amount must equal the total exactly; a
                    // single row may be paid in part. For example, rows owing 50 and 70 accept
                    // only 120, while one row owing 120 accepts 80 but refuses 150.
                    if(posList.size()!=1){
                        if(money==allmoney){
                            dialog.dismiss();
                            save(first,second,third);
                        }else{
                            Toast.makeText(context,"支付金额不能大于或小于应付金额",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        if(money<=allmoney){
                            dialog.dismiss();
                            save(first,second,third);
                        }else{
                            Toast.makeText(context,"支付金额不能大于应付金额",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }
    private void save(String money,String type,String remark) {
        // The loading dialog opened here is closed by the saveorder handler on both success and
        // error.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        JSONArray jsonArray = new JSONArray();
        try {
            // Each selected row adds an object holding only its pur_id, so two rows give
            // [{"pur_id":"a"},{"pur_id":"b"}]. pur_name ends up as the supplier name of the last
            // row in posList.
            for (int i = 0; i <posList.size() ; i++) {
                SupplierArrearsData.InfoBean infoBean=dataList.get(posList.get(i));
                pur_name = infoBean.getSup_name();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pur_id",infoBean.getPur_id());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // allmoney is sent as the amount owed and money as the amount paid, so the two differ when
        // a single row is paid in part.
        Api.saveSupplierArrears(context, android_id, supplier_id,
                pur_name, allmoney+"", money, type, remark, jsonArray.toString(), saveorder);
    }
    /**
     * Receives the payment result: what 1 carries JSON parsed as StateData, and what 2 carries an
     * error message.
     */
    @SuppressLint("HandlerLeak")
    public Handler saveorder = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // Success clears the selection and reloads page 1 under the current sort code.
                    // On failure the selection stays, so the payment can be tried again.
                    if (stateData.getState().equals("1")) {
                        allmoney=0;
                        isAll=false;
                        posList.clear();
                        btn_all.setText("全选");
                        Toast.makeText(context, "收款成功", Toast.LENGTH_SHORT).show();
                        isRefresh = "1";
                        getdata(order);
                    } else {
                        Toast.makeText(context, "收款失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * 打开或关闭侧滑栏
     */
    private void drawerLayoutShow() {
        if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {// 如果打开右边侧滑栏则关闭
            drawerLayout.closeDrawer(rl_right_drawer_layout);
        } else {
            drawerLayout.openDrawer(rl_right_drawer_layout);
        }
    }
    private void dataPickerDialogOnclick(final int type){
        // One picker serves both dates: each open replaces its listener with one that captures
        // type. Type 1 writes to the start button and type 2 to the end button, with the three
        // parts joined by dashes.
        dataPickerDialog.setOnClickLitener(new OnDataClickListener() {
            @Override
            public void onDataClick(View view, String first, String second, String third) {
                switch (type){
                    case 1:
                        btn_start_time.setText(first + "-" + second + "-" + third);
                        break;
                    case 2:
                        btn_end_time.setText(first + "-" + second + "-" + third);
                        break;
                }
            }
        });
    }
    /**
     * 返回监听方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press with no key repeat is handled here: it flags the supplier list for
        // refresh, closes this screen and returns true so the press goes no further. Other keys
        // and repeats go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) { // 是否触发按键为BACK
            if (SupplierActivity.instance != null) {
                SupplierActivity.needRefresh = true; // 标志上一级页面onResume()时要进行刷新。
            }
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
