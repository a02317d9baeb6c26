/*
 * Shows a searchable, sortable, paged list of commodities fetched from the server, and sends a
 * tapped row to an edit, detail or stock-entry screen depending on the mode in the "type" extra.
 * Search text, a warehouse popup, a category drawer and three sort buttons all feed getdata, which
 * sends the current text with warehouse_id, goo_type_id, a page number and an order code. The
 * reply arrives on getcommoditylist, or on scancommoditylist after a barcode scan. Those handlers
 * fill the shared dataList behind the adapter, using isRefresh and sort to choose between
 * replacing and appending rows. Every Handler here treats what 1 as success carrying a response
 * string and what 2 as failure carrying an error message.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CommodityAdapter;
import com.galbemex.zorder.adapter.CommodityExTypeListAdapter;
import com.galbemex.zorder.adapter.CommodityTypeListAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.ClassifyData;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.module.CustomerListData;
import com.galbemex.zorder.module.HomePermissionData;
import com.galbemex.zorder.module.PurchaseData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.SupplierListData;
import com.galbemex.zorder.module.WarehouseListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.scan.ScanUtil;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.view.WasehousePopupWindow;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list's pull-to-refresh and load-more listener and as the click listener for the
 * header buttons, the clear button and the sort buttons.
 */
public class CommodityActivity extends BaseActivity implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener{
    private Context context = this;
    private TextView btn_left;
    private TextView tv_title;
    private TextView btn_right;
    private TextView tv_all_count;
    private TextView tv_clean;

    /**
     * Public and static, so it can be reached without an instance; initView reassigns it each time
     * this activity is created.
     */
    public static NullMenuEditText et_name;
    private DrawableCheckedTextView btn_time;
    private DrawableCheckedTextView btn_name;
    private DrawableCheckedTextView btn_money;
    private DrawableCheckedTextView btn_warehouse;

    private String android_id = "";
    private Dialog mWeiboDialog;
    private XListViewSwipeMenu mListView;

    /**
     * Same list object the adapter was built with, so the handlers change it in place and then
     * call notifyDataSetChanged instead of replacing it.
     */
    private List<CommodityData.InfoBean> dataList;
    private CommodityAdapter adapter;
    /**
     * "1" means the next reply replaces dataList (first page) and "2" means it is appended (load
     * more); the list handlers branch on it.
     */
    private String isRefresh = "";

    /**
     * 1-based page number, sent to the server as a string.
     */
    private int mIndex = 0;
    /**
     * Sort code passed to getCommodityList; onRefresh and the delete handler put it back to "1",
     * and the sort buttons set the other codes.
     */
    private String order = "";
    private SharedPreferenceutils sharedPreferenceutils;
    /**
     * Row index remembered for the edit result in onActivityResult and for the delete
     * confirmation; -1 until a row is chosen.
     */
    private int pos=-1;
    /**
     * Toggle flags for the sort and warehouse buttons; true matches a checked button, and each tap
     * flips only its own flag.
     */
    private boolean timePositive = false;
    private boolean namePositive = false;
    private boolean moneyPositive = false;
    private boolean warehousePositive = false;
    private String scanCode="";
    /**
     * Tracks whether mScanUtil is registered so SanUtilUnregister does nothing when it has already
     * been released.
     */
    private boolean scanRegistered=false;

    private WasehousePopupWindow popupWindow;
    private List<WarehouseListData.InfoBean> warehouseList;

    public DrawerLayout drawerLayout;
    private DrawerLayout.DrawerListener drawerbar;
    private RelativeLayout rl_right_drawer_layout;
    private ExpandableListView expandableListView;
    private List<ClassifyData.InfoBeanX> goosTypeList;
    private CommodityTypeListAdapter commodityTypeListAdapter;
    private CommodityExTypeListAdapter commodityExTypeListAdapter;

    private String condition="";
    /**
     * Chooses which handler getdata passes to the request; set by a scan or the intent, and
     * cleared by scancommoditylist when a fresh search finds nothing.
     */
    private boolean isScan=false;
    /**
     * Text changes trigger a fetch only while this is true; onResume and a scan set it, and
     * opening the detail screen from a row clears it.
     */
    private boolean isToActivity=true;
    private MessageDialog messageDialog;
    private CustomerListData.InfoBean Customer=null;
    private SupplierListData.InfoBean Supplier=null;
    private ArrayList<PurchaseData.InfoBean> purList;
    private int state=0;
    /**
     * "1" after a sort button tap, "" after refresh or load more; when "1" the list handlers clear
     * the rows and scroll back to the top.
     */
    private String sort="";
    private String Stype="";
    private String ordId="";
    private String last_search="";
    /**
     * Empty string selects every warehouse, matching the id of the first popup entry built in
     * getList.
     */
    private String warehouse_id="";
    /**
     * "all" matches the id of the first drawer entry built in getGoodsType, and "" the second; any
     * other value is a category id from the server.
     */
    private String goo_type_id="all";
    private String cus_type_id="";
    /**
     * Screen mode from the intent, 0 if absent; 4 and 5 are the pick-goods modes that change the
     * title and what a row tap does.
     */
    private int type;
    /**
     * Static, so another screen can ask for a reload; onResume refreshes when it is set, and this
     * class only reads it.
     */
    public static boolean needRefresh=false;
    public static Activity instance;

    /**
     * Reads the launch extras, builds the views and fires the first commodity, permission and
     * warehouse requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        instance=this;
        sharedPreferenceutils=new SharedPreferenceutils(context,"account");
        android_id = sharedPreferenceutils.getAndroid_id();
        messageDialog=new MessageDialog(context);
        // type and state fall back to 0; the string extras may be null.
        type=getIntent().getIntExtra("type",0);
        state=getIntent().getIntExtra("state",0);
        Stype=getIntent().getStringExtra("Stype");
        ordId=getIntent().getStringExtra("ordId");
        scanCode=getIntent().getStringExtra("scanCode");
        isScan=getIntent().getBooleanExtra("isScan",false);
        isToActivity=getIntent().getBooleanExtra("isToActivity",false);
        Customer=(CustomerListData.InfoBean)getIntent().getSerializableExtra("Customer");
        Supplier=(SupplierListData.InfoBean)getIntent().getSerializableExtra("Supplier");
        purList=getIntent().getParcelableArrayListExtra("purList");
        last_search=getIntent().getStringExtra("last_search");
        cus_type_id=getIntent().getStringExtra("cus_type_id");
        // Normalised to "" because later code calls length() on last_search, and both are passed
        // on to other screens.
        if (cus_type_id==null)cus_type_id="";
        if (last_search==null)last_search="";
        condition=scanCode;
        // Order matters: initView finds mListView and et_name, which init uses, and initLayout
        // finds drawerLayout, which initEvent uses.
        initView();
        initLayout();
        initEvent();
        init();
        // Setting the text fires the text watcher, which schedules its own fetch 500 ms later in
        // addition to the onRefresh below.
        if (isScan) {
            if (scanCode!=null){
                et_name.setText(scanCode);
                et_name.setSelection(scanCode.length());
            }
        }else if(type==4){
            tv_clean.setVisibility(View.GONE);
            et_name.setText(last_search);
            et_name.setSelection(last_search.length());
        }
        if (type == 4||type==5) {
            tv_title.setText("选货");
        }
        if (type==0){
            utils.pickKey(context,et_name);
        }
        // The loading dialog is created before any request goes out; the success and error
        // branches of the handlers close it.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        onRefresh();
        // The reply stores fresh edit, delete and cost flags and updates btn_right; until it
        // arrives, the cached flag decides visibility just below.
        Api.getPermission(context, android_id, getPermission);
        if (sharedPreferenceutils.getGoodsedit().equals("1")){
            btn_right.setVisibility(View.VISIBLE);
        }else {
            btn_right.setVisibility(View.INVISIBLE);
        }
        // Fills warehouseList for the warehouse popup; until the reply arrives the popup has no
        // entries.
        Api.getWarehouseList(context, android_id, getList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity;
    }

    /**
     * Binds the header, search box, sort buttons and list, and wires the list to dataList through
     * the adapter.
     */
    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_all_count = (TextView) findViewById(R.id.tv_all_count);
        tv_clean = (TextView) findViewById(R.id.tv_clean);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
        btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);
        btn_money = (DrawableCheckedTextView) findViewById(R.id.btn_money);
        btn_warehouse = (DrawableCheckedTextView)findViewById(R.id.btn_warehouse);
        mListView=(XListViewSwipeMenu)findViewById(R.id.listview) ;
        mListView.setXListViewListener(this);
        // Load-more stays off until a reply returns a full page of 15 rows.
        mListView.setPullLoadEnable(false);
        dataList=new ArrayList<>();
        warehouseList=new ArrayList<>();
        // The cost flag is read once here, when the adapter is built.
        adapter=new CommodityAdapter(this,dataList,type,sharedPreferenceutils.getCostSel());
        mListView.setAdapter(adapter);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tv_clean.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_name.setOnClickListener(this);
        btn_money.setOnClickListener(this);
        btn_warehouse.setOnClickListener(this);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change posts its own runnable, so typing three characters schedules
                // three fetches, each reading the box text when it runs 500 ms later.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Resets to page 1 with order "1" but leaves sort as it is, so a pending
                        // sort state still clears and rescrolls the list.
                        if (isToActivity) {
                            isRefresh="1";
                            mIndex = 1;
                            order = "1";
                            getdata(mIndex, order);
                            last_search=et_name.getText().toString();
                            // In supplier mode the search is copied into PurchaseActivity's static
                            // field when that screen exists, and saved on the server under the
                            // supplier's id.
                            if (type == 4) {
                                if (PurchaseActivity.instance!=null){
                                    PurchaseActivity.last_search=last_search;
                                }
                                Api.saveSupSearch(context, android_id, Supplier.getId(), last_search, saveSupSearch);
                            }
                        }
                    }
                };
                handler.postDelayed(runnable, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the search box scrolls the list back to its first row.
        et_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setSelection(0);
            }
        });
    }
    /**
     * Sets up the right-hand category drawer: its width, its adapter over goosTypeList, and the
     * group and child click rules.
     */
    private void initLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        rl_right_drawer_layout = (RelativeLayout) findViewById(R.id.rl_right_drawer_layout);
        goosTypeList = new ArrayList<>();
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        commodityExTypeListAdapter = new CommodityExTypeListAdapter(context, goosTypeList);
        expandableListView.setAdapter(commodityExTypeListAdapter);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) rl_right_drawer_layout.getLayoutParams();
        // Integer division runs first: a 1000 px wide screen gives 1000 / 3 = 333, times 1.2 =
        // 399.6, cast down to 399 px.
        layoutParams.width = (int) (dm.widthPixels / 3 * 1.2);
        rl_right_drawer_layout.setLayoutParams(layoutParams);
        // Keeps one group expanded at a time: the other groups are collapsed with state "0", the
        // expanded one gets state "1", and the children of the expanded group are reset to "0".
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = commodityExTypeListAdapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    ClassifyData.InfoBeanX infoBeanX = goosTypeList.get(i);
                    if (i != groupPosition) {
                        infoBeanX.setState("0");
                        expandableListView.collapseGroup(i);
                    } else {
                        infoBeanX.setState("1");
                    }
                    int childCount = commodityExTypeListAdapter.getChildrenCount(groupPosition);
                    for (int j = 0; j < childCount; j++) {
                        ClassifyData.InfoBeanX.InfoBean infoBean = goosTypeList.get(groupPosition).getInfo().get(j);
                        infoBean.setState("0");
                    }

                }
                commodityExTypeListAdapter.notifyDataSetChanged();
            }
        });
        // A group with no children selects its id at once, closes the drawer and refreshes; a
        // group with children toggles its state and filters when it is being opened. Returning
        // false lets the list do its own expand or collapse.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ClassifyData.InfoBeanX infoBeanX = goosTypeList.get(groupPosition);
                // Covers the synthetic "all" and unclassified entries, which are built without
                // children in getGoodsType.
                if (infoBeanX.getInfo() == null) {
                    goo_type_id = infoBeanX.getId();
                    drawerLayout.closeDrawer(rl_right_drawer_layout);
                    onRefresh();
                } else if (infoBeanX.getInfo().size() == 0) {
                    goo_type_id = infoBeanX.getId();
                    drawerLayout.closeDrawer(rl_right_drawer_layout);
                    onRefresh();
                } else if (infoBeanX.getState() != null) {
                    // A second tap on an open group only clears its state; the filter stays on
                    // that group's id.
                    if (infoBeanX.getState().equals("1")) {
                        infoBeanX.setState("0");
                    } else {
                        goo_type_id = infoBeanX.getId();
                        infoBeanX.setState("1");
                        onRefresh();
                    }
                } else {
                    // State never set yet: filter by this group without closing the drawer.
                    goo_type_id = infoBeanX.getId();
                    onRefresh();
                }

                return false;
            }
        });
        // Clears every group's state, marks just the tapped child with "1", then filters by that
        // child's id and closes the drawer.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ClassifyData.InfoBeanX.InfoBean infoBean = goosTypeList.get(groupPosition).getInfo().get(childPosition);
                int count = commodityExTypeListAdapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    ClassifyData.InfoBeanX infoBeanX = goosTypeList.get(i);
                    infoBeanX.setState("0");
                    int childCount = commodityExTypeListAdapter.getChildrenCount(groupPosition);
                    for (int j = 0; j < childCount; j++) {
                        ClassifyData.InfoBeanX.InfoBean infoBean1 = goosTypeList.get(groupPosition).getInfo().get(j);
                        if (j != childPosition) {
                            infoBean1.setState("0");
                        } else {
                            infoBean1.setState("1");
                        }
                    }
                }
                commodityExTypeListAdapter.notifyDataSetChanged();
                goo_type_id = infoBean.getId();
                drawerLayout.closeDrawer(rl_right_drawer_layout);
                onRefresh();
                return false;
            }
        });
    }
    private void initEvent() {
        // Making the drawer view clickable lets it take touches itself, so they do not fall
        // through to the list underneath.
        drawerbar = new DrawerLayout.DrawerListener() {
            //抽屉滑动时调用的
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                drawerView.setClickable(true);
            }

            //抽屉被完全打开时调用的
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerView.setClickable(true);
            }

            //抽屉被完全关闭时调用的
            @Override
            public void onDrawerClosed(View drawerView) {
                drawerView.setClickable(true);
            }

            //抽屉滑动状态发生变化时的回调
            @Override
            public void onDrawerStateChanged(int newState) {
            }
        };
        drawerLayout.setDrawerListener(drawerbar);
    }
    /**
     * Builds the swipe menu and the row-click routing for the commodity list.
     */
    private void init() {
        // The edit item is added only when the edit flag is "1" and delete only when the delete
        // flag is "1", so a menu index depends on which items exist.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // set item width
                openItem.setWidth(utils.dp2px(context, utils.Two_words));
                // set item title
                openItem.setTitle("修改");
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                if (sharedPreferenceutils.getGoodsedit().equals("1")){
                    menu.addMenuItem(openItem);
                }


                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE7, 0x55,
                        0x55)));
                // set item width
                deleteItem.setWidth(utils.dp2px(context, utils.Two_words));
                // set item title
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                if (sharedPreferenceutils.getGoodsdelete().equals("1")){
                    menu.addMenuItem(deleteItem);
                }
            }
        };
        // set creator
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // With edit allowed, index 0 is edit and 1 is delete. With edit flag "0" the only
                // possible item is delete, at index 0, so index 0 then opens the delete
                // confirmation.
                switch (index) {
                    case 0:
                        if (sharedPreferenceutils.getGoodsedit().equals("0")){
                            messageDialog.show(position,1);
                            messageDialogOnclick();
                        }else {
                            //修改
                            if(position>=0) {
                                // Swipe menu positions are used directly as dataList indexes,
                                // while the row click below subtracts one before indexing.
                                pos=position;
                                  SanUtilUnregister();
                                CommodityData.InfoBean bn=dataList.get(position);
                                Bundle bundle1=new Bundle();
                                bundle1.putInt("type",3);
                                bundle1.putParcelable("result", bn);
                                // Request code 1 is matched in onActivityResult, which writes the
                                // edited row back at pos.
                                startActivityForResult(new Intent(context, CommodityAddActivity.class).putExtras(bundle1), 1);
                            }
                        }
                        break;
                    case 1:
                        messageDialog.show(position,1);
                        messageDialogOnclick();
                        break;
                }
            }
        });
        // Row taps route by mode: supplier picking checks for duplicates first, customer picking
        // hands the row to the storage-creation screen, and any other mode opens the detail
        // screen.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommodityData.InfoBean data = dataList.get(position - 1);

                if (type == 4) {
                   judgeShop(data);
                } else if (type == 5){
                    // Passes the customer, search text and order context on and closes this list,
                    // so going back skips it.
                    SanUtilUnregister();
                    Bundle bundle=new Bundle();
                    bundle.putInt("type",0);
                    bundle.putParcelable("result",data);
                    bundle.putSerializable("Customer",Customer);
                    bundle.putString("last_search",last_search);
                    bundle.putInt("state",state);
                    bundle.putString("Stype",Stype);
                    bundle.putString("ordId",ordId);
                    bundle.putString("cus_type_id",cus_type_id);
                    startActivity(new Intent(context,CreatStorageActivity.class).putExtras(bundle));
                    finish();
                }else {
                    SanUtilUnregister();
                    // Stops text-change fetches while the detail screen is open; onResume turns
                    // them on again.
                    isToActivity=false;
                    Bundle bundle=new Bundle();
                    bundle.putInt("type",2);
                    bundle.putParcelable("result",data);
                    bundle.putString("Stype",Stype);
                    bundle.putString("ordId",ordId);
                    startActivity(new Intent(context,CommodityAddActivity.class).putExtras(bundle));
                }
            }
        });
    }

    /**
     * Only request 1 (edit) is handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1:
                // Result code 1 carries the edited commodity, which replaces the row at pos
                // without a refetch.
                if (resultCode == 1) {
                    CommodityData.InfoBean infoBean=data.getExtras().getParcelable("result");
                    dataList.set(pos,infoBean);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the confirm listener each time the dialog is shown; the dialog hands back the position
     * given to show, which is saved in pos and used to send the delete request.
     */
    private void messageDialogOnclick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                pos=position;
                CommodityData.InfoBean bn = dataList.get(position);
                String logisitcsId =bn.getId();
                Api.deleteCommodity(context,android_id,logisitcsId,deletecommodity);
            }
        });
    }
    /**
     * Blocks picking a commodity already on the purchase list passed in purList. A purchase item
     * counts as a match only with an equal name, and then in every branch below the comparison is
     * by item number when the commodity has a non-empty one, and by barcodes otherwise.
     */
    private void judgeShop(CommodityData.InfoBean bean) {
        boolean yesOrno = false;

        // With no purList, nothing can match and the picked item goes straight through.
        if (purList!=null){//当前采购单商品是否已存在
            for (int i=0;i<purList.size();i++){
                PurchaseData.InfoBean purinfoBean=purList.get(i);
                if (purinfoBean.getGoo_name().equals(bean.getGoo_name())){
                    if (bean.getGoo_barcode() != null && !bean.getGoo_barcode().equals("")) {
                        if (checkBarcode(bean,purinfoBean)){
                            if (bean.getGoo_number() != null && !bean.getGoo_number().equals("")) {
                                yesOrno=checkItemNum(bean,purinfoBean);
                            }else {
                                yesOrno=checkBarcode(bean,purinfoBean);
                            }
                        }else {
                            if (bean.getGoo_number() != null && !bean.getGoo_number().equals("")) {
                                yesOrno=checkItemNum(bean,purinfoBean);
                            }else {
                                yesOrno=checkBarcode(bean,purinfoBean);
                            }
                        }
                    }else {
                        if (bean.getGoo_number() != null && !bean.getGoo_number().equals("")) {
                            yesOrno=checkItemNum(bean,purinfoBean);
                        }else {
                            yesOrno=checkBarcode(bean,purinfoBean);
                        }
                    }
                }else {
                    yesOrno = false;
                }
                // The first match ends the scan; a later non-matching item cannot reset the
                // result.
                if (yesOrno){
                    break;
                }
            }
        }
        // A match shows a toast and keeps this screen open; otherwise the storage screen is opened
        // with the supplier and purList, and this list is closed.
        if (yesOrno){
            Toast.makeText(context,"同一商品不能重复入库",Toast.LENGTH_SHORT).show();
        }else {
            SanUtilUnregister();
            Bundle bundle=new Bundle();
            bundle.putInt("type",0);
            bundle.putParcelable("result",bean);
            bundle.putSerializable("Supplier",Supplier);
            bundle.putParcelableArrayList("purList",purList);
            bundle.putInt("state",state);
            startActivity(new Intent(context,CommodityStorageActivity.class).putExtras(bundle));
            finish();
        }
    }
    /**
     * True when any barcode string of the commodity equals any barcode string of the purchase
     * item. Lists [A, B] and [C, B] match on B; a null list on either side gives false, and so do
     * empty lists.
     */
    private boolean checkBarcode(CommodityData.InfoBean infoBean,PurchaseData.InfoBean purinfoBean){
        boolean b=false;
        List<CommodityData.InfoBean.GooBarcodeBean> commodityBarcode=infoBean.getGoo_barcode();
        List<PurchaseData.InfoBean.GooBarcodeBean> purBarcode=purinfoBean.getGoo_barcode();
        if (commodityBarcode==null||purBarcode==null){
            return false;
        }
        for (int i=0;i<commodityBarcode.size();i++){
            CommodityData.InfoBean.GooBarcodeBean barcodeBean=commodityBarcode.get(i);
            for (int j=0;j<purBarcode.size();j++){
                PurchaseData.InfoBean.GooBarcodeBean purbarcodeBean=purBarcode.get(j);
                if (barcodeBean.getGoo_barcode().equals(purbarcodeBean.getGoo_barcode())){
                    return true;
                }else {
                    b=false;
                }
            }
        }
        return b;
    }
    /**
     * Compares item numbers only when the purchase item has a non-empty one; the caller checks
     * that the commodity's number is non-empty before calling.
     */
    private boolean checkItemNum(CommodityData.InfoBean infoBean,PurchaseData.InfoBean purinfoBean){
        boolean b=false;
        if (purinfoBean.getGoo_number() != null && !purinfoBean.getGoo_number().equals("")) {
            b=infoBean.getGoo_number().equals(purinfoBean.getGoo_number())?true:false;
        }else {
            b=false;
        }
        return b;
    }
    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The scanner is released whenever the screen pauses and registered again in onResume.
        SanUtilUnregister();
    }


    @Override
    protected void onResume() {
        super.onResume();
        isToActivity = true;
        // The category drawer is reloaded on every resume, so categories edited elsewhere appear
        // on return.
        Api.getGoodsType(context, android_id, getGoodsType);
        // Mode 3 never reloads the list on resume, even when needRefresh is set.
        if (type!=3) {
            if (needRefresh){
                mListView.setSelection(0);
                onRefresh();
            }
        }
        // On API 23 and above the scanner is registered only while the write-settings permission
        // is granted; SanUtilUnregister applies the same check before unregistering.
        if(Build.VERSION.SDK_INT>=23) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.register();
                scanRegistered=true;
            }
        }else {
            mScanUtil.register();
            scanRegistered=true;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
        // Cleared only if it still points here, so the instance from a newer launch is left in
        // place.
        if (instance==this) {
            instance=null;
        }
    }
    /**
     * Ends both list animations and stamps the refresh time; every reply path of the list handlers
     * calls it.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    @Override
    public void onRefresh() {
        // Goes back to page 1 with order "1" and drops the sort state; the warehouse, category and
        // search text filters are kept.
        isRefresh = "1";
        mIndex = 1;
        order = "1";
        sort="";
        getdata(mIndex, order);
    }

    @Override
    public void onLoadMore() {
        isRefresh = "2";
        sort="";
        // A full last page means more rows may follow: 30 rows fetches page 3, while 37 rows stops
        // loading and turns load-more off. With an empty list no request is sent and onLoad is not
        // called.
        if (dataList.size() > 0) {
            if (dataList.size() % 15 == 0) {
                mIndex++;
                getdata(mIndex, order);
            } else {
                onLoad();
                mListView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * The parameters shadow the fields of the same names; callers pass the fields in.
     */
    private void getdata(int mIndex, String order) {
        // Always sends the current box text, so every caller filters by whatever is typed at that
        // moment.
        condition = et_name.getText().toString();
        // The same request goes out either way; only the handler that receives the reply differs.
        if (!isScan) {
            Api.getCommodityList(context, android_id, warehouse_id, goo_type_id, condition, mIndex + "", order, "1", getcommoditylist);
        }else {
            Api.getCommodityList(context, android_id, warehouse_id, goo_type_id, condition, mIndex + "", order, "1", scancommoditylist);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                SanUtilUnregister();
                finish();
                break;
            // Opens the add screen with type 1; the scanner is released first because onPause runs
            // only after the next screen starts.
            case R.id.btn_right:
                SanUtilUnregister();
                Bundle bundle=new Bundle();
                bundle.putInt("type",1);
                startActivity(new Intent(context, CommodityAddActivity.class).putExtras(bundle));
                break;
            case R.id.tv_clean:
                // Clearing the text fires the watcher, which refetches with an empty condition
                // after 500 ms.
                et_name.setText(null);
                last_search="";
                if (type == 4) {
                    Api.saveSupSearch(context, android_id, Supplier.getId(), last_search, saveSupSearch);
                }
                break;
            // Each sort button starts at page 1 and sets sort "1", so the reply replaces the rows
            // and scrolls to the top. Time sends "0" on the first tap and "1" on the second,
            // alternating after that.
            case R.id.btn_time:
                mIndex = 1;
                sort="1";
                if (!timePositive) {
                    timePositive = true;
                    btn_time.setChecked(timePositive);
                    order = "0";
                    getdata(mIndex,order);
                } else {
                    timePositive = false;
                    btn_time.setChecked(timePositive);
                    order = "1";
                    getdata(mIndex,order);
                }
                break;
            // Name sends "3" on the first tap and "2" on the next.
            case R.id.btn_name:
                mIndex = 1;
                sort="1";
                if (!namePositive) {
                    namePositive = true;
                    btn_name.setChecked(namePositive);
                    order = "3";
                    getdata(mIndex,order);
                } else {
                    namePositive = false;
                    btn_name.setChecked(namePositive);
                    order = "2";
                    getdata(mIndex,order);
                }
                break;
            // Price sends "4" on the first tap and "5" on the next.
            case R.id.btn_money:
                mIndex = 1;
                sort="1";
                if (!moneyPositive) {
                    moneyPositive = true;
                    btn_money.setChecked(moneyPositive);
                    order = "4";
                    getdata(mIndex,order);
                } else {
                    moneyPositive = false;
                    btn_money.setChecked(moneyPositive);
                    order = "5";
                    getdata(mIndex,order);
                }
                break;
            // Opens a new popup over the current warehouseList on each check, and dismisses it
            // when the button is tapped again.
            case R.id.btn_warehouse:
                if (!warehousePositive) {
                    warehousePositive = true;
                    btn_warehouse.setChecked(true);
                    popupWindow = new WasehousePopupWindow(context, btn_warehouse,warehouseList) ;
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.popupwindow_bg);
                    Drawable drawable = new BitmapDrawable(context.getResources(), bmp);
                    popupWindow.setBackgroundDrawable(drawable);
                    popupWindow.showAsDropDown(btn_warehouse, 0, 0, 0x11);
                    discountOnclick();
                }else {
                    warehousePositive = false;
                    btn_warehouse.setChecked(false);
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Attaches the touch rule for the warehouse popup.
     */
    private void discountOnclick() {
        // 仓库弹窗的触摸监听事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isHandled = false;
                // Touches at or below the popup's top edge go to the popup, and the item listener
                // is set again on each such touch. Choosing an entry stores its warehouse id and
                // name and refreshes; index 0 is the all-warehouses entry.
                if (event.getY() >= 0) {
                    popupWindow.setOnClickLitener(new OnItemClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            warehousePositive = false;
                            btn_warehouse.setChecked(false);
                            WarehouseListData.InfoBean infoBean=warehouseList.get(position);
                            warehouse_id=infoBean.getWarehouse_id();
                            btn_warehouse.setText(infoBean.getWarehouse_name());
                            onRefresh();
                        }
                    });
                }else {
                    // A touch above the popup closes it and consumes the event.
                    warehousePositive = false;
                    btn_warehouse.setChecked(false);
                    popupWindow.dismiss();
                    isHandled=true;
                }
                return isHandled;
            }
        });
    }

    /**
     * Handles the permission reply: state "1" stores the three flags and updates btn_right, while
     * states "0" and "2" show a message and leave through utils.exit. Any other state changes
     * nothing.
     */
    @SuppressLint("HandlerLeak")
    public Handler getPermission = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data=(String)msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    HomePermissionData permissionData=GsonUtil.parseJsonWithGson(data,HomePermissionData.class);
                    if (permissionData.getState().equals("1")){
                        HomePermissionData.InfoBean infoBean=permissionData.getInfo();
                        sharedPreferenceutils.setGoodsedit(infoBean.getGoodsedit());
                        sharedPreferenceutils.setGoodsdelete(infoBean.getGoodsdelete());
                        sharedPreferenceutils.setCostSel(infoBean.getCostSel());
                        if (sharedPreferenceutils.getGoodsedit().equals("1")) {
                            btn_right.setVisibility(View.VISIBLE);
                        } else {
                            btn_right.setVisibility(View.INVISIBLE);
                        }
                    }else if (permissionData.getState().equals("0")){
                        Toast.makeText(context, "获取权限失败,请重新登录", Toast.LENGTH_SHORT).show();
                        utils.exit(context);
                    }else if (permissionData.getState().equals("2")){
                        Toast.makeText(context,"使用期限过期，请缴纳服务费用",Toast.LENGTH_SHORT).show();
                        utils.exit(context);
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error=(String)msg.obj;
                    Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Handles a normal list reply.
     */
    @SuppressLint("HandlerLeak")
    public Handler getcommoditylist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityData commodityData = GsonUtil.parseJsonWithGson(data, CommodityData.class);
                    if (commodityData.getState().equals("1")) {
                        // Rows are cleared for a first-page fetch or a sort, and kept when a
                        // further page is appended.
                        if (isRefresh.equals("1") || sort.equals("1")) {
                            dataList.clear();
                        }
                        // Only a page of exactly 15 rows turns load-more on: a second page of 15
                        // keeps it on, and one of 7 turns it off.
                        if (commodityData.getInfo().size() > 0&& commodityData.getInfo().size()==15) {
                                mListView.setPullLoadEnable(true);
                        }else {
                            mListView.setPullLoadEnable(false);
                        }
                        // The count shows the server's total, not the number of rows loaded.
                        tv_all_count.setText("记录:"+commodityData.getTotalCount());
                        dataList.addAll(commodityData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();
                        if (sort.equals("1")){
                            mListView.setSelection(0);
                        }
                    } else if (commodityData.getState().equals("0")) {
                        // State "0" during load more keeps the rows and shows their count; on any
                        // other fetch the list is emptied and the count shows 0.
                        if (isRefresh.equals("2")) {
                            tv_all_count.setText("记录:"+dataList.size());
                        }else {
                            tv_all_count.setText("记录:"+0);
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        onLoad();
                        mListView.setPullLoadEnable(false);
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    onLoad();
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Nothing in the saved-search reply is used; it only closes the dialog, or shows the error.
     */
    @SuppressLint("HandlerLeak")
    public Handler saveSupSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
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
     * Same handling as getcommoditylist, used while isScan is set.
     */
    @SuppressLint("HandlerLeak")
    public Handler scancommoditylist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityData commodityData = GsonUtil.parseJsonWithGson(data, CommodityData.class);
                    if (commodityData.getState().equals("1")) {
                        if (isRefresh.equals("1") || sort.equals("1")) {
                            dataList.clear();
                        }
                        if (commodityData.getInfo().size() > 0&& commodityData.getInfo().size()==15) {
                            mListView.setPullLoadEnable(true);
                        }else {
                            mListView.setPullLoadEnable(false);
                        }
                        tv_all_count.setText("记录:"+commodityData.getTotalCount());
                        dataList.addAll(commodityData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();
                        if (sort.equals("1")){
                            mListView.setSelection(0);
                        }
                    } else if (commodityData.getState().equals("0")) {
                        // An empty result on a first-page fetch also clears isScan, so later
                        // fetches go back to getcommoditylist.
                        if (isRefresh.equals("2")) {
                            tv_all_count.setText("记录:"+dataList.size());
                        }else {
                            tv_all_count.setText("记录:"+0);
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                            isScan=false;
                        }
                        onLoad();
                        mListView.setPullLoadEnable(false);
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    onLoad();
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Handles the reply to a delete request from the confirmation dialog.
     */
    @SuppressLint("HandlerLeak")
    public Handler deletecommodity = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // After a delete, the list is reloaded from page 1 with order "1"; isRefresh
                    // "1" makes the reply replace all rows.
                    if (stateData.getState().equals("1")) {
                        isRefresh = "1";
                        mIndex = 1;
                        order = "1";
                        getdata(mIndex, order);
                    } else if (stateData.getState().equals("0")) {
                        // State "0" and any other state show different failure messages.
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "删除失败，当前信息已被使用", Toast.LENGTH_SHORT).show();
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
     * Builds the warehouse choices for the popup.
     */
    @SuppressLint("HandlerLeak")
    public Handler getList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WarehouseListData warehouseListData = GsonUtil.parseJsonWithGson(data, WarehouseListData.class);
                    if (warehouseListData.getState().equals("1")) {
                        warehouseList.clear();
                        // Disabled warehouses (enable "0") are removed in place, and i steps back
                        // so the shifted element is not skipped: [A(0), B(0), C(1)] removes A at i
                        // 0, removes B at i 0 again, then keeps C.
                        for (int i=0;i<warehouseListData.getInfo().size();i++){
                            WarehouseListData.InfoBean infoBean=warehouseListData.getInfo().get(i);
                            if (infoBean.getEnable().equals("0")){
                                warehouseListData.getInfo().remove(i);
                                i--;
                            }
                        }
                        // A synthetic entry with empty id is put first, so popup index 0 selects
                        // all warehouses.
                        WarehouseListData.InfoBean infoBean = new WarehouseListData.InfoBean();
                        infoBean.setWarehouse_id("");
                        infoBean.setWarehouse_name("全部");
                        warehouseList.add(infoBean);
                        warehouseList.addAll(warehouseListData.getInfo());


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
     * Rebuilds the drawer categories.
     */
    @SuppressLint("HandlerLeak")
    public Handler getGoodsType = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    ClassifyData classifyData = GsonUtil.parseJsonWithGson(data, ClassifyData.class);
                    if (classifyData.getState().equals("1")) {
                        List<ClassifyData.InfoBeanX> list = new ArrayList<>();
                        ClassifyData.InfoBeanX All = new ClassifyData.InfoBeanX();
                        // id "all" matches the default goo_type_id, so this entry means no
                        // category filter.
                        All.setId("all");
                        All.setGoo_type("全部");

                        // Unclassified uses an empty id as its filter value.
                        ClassifyData.InfoBeanX Unclassified = new ClassifyData.InfoBeanX();
                        Unclassified.setId("");
                        Unclassified.setGoo_type("未分类");
                        // goosTypeList is refilled in place because the drawer adapter holds that
                        // same list.
                        goosTypeList.clear();
                        goosTypeList.add(All);
                        goosTypeList.add(Unclassified);
                        goosTypeList.addAll(classifyData.getInfo());
                        commodityExTypeListAdapter.notifyDataSetChanged();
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
        // The first back press closes an open drawer; otherwise it finishes. Auto-repeated key
        // events go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
                drawerLayout.closeDrawer(rl_right_drawer_layout);
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //扫描工具
    private ScanUtil mScanUtil = new ScanUtil(this, new ScanUtil.ScanResult() {
        // An empty code shows a failure toast and changes nothing.
        @Override
        public void result(String code) {
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
            } else {
                // Both flags are set before the text changes, so the fetch the watcher schedules
                // is allowed and its reply goes to scancommoditylist.
                isToActivity = true;
                isScan=true;
                // Old rows are cleared right away so they do not show while the scan search runs.
                dataList.clear();
                adapter.notifyDataSetChanged();
                et_name.setText(code);
                et_name.setSelection(code.length());
            }
        }
    });
    //用来注销扫描监听
    private void SanUtilUnregister(){
        // Returns early when nothing is registered, so the many callers can invoke it in any
        // order.
        if (!scanRegistered) {
            return;
        }
        // The flag is cleared before the permission check, so on API 23 and above without the
        // permission nothing is unregistered, but the flag still reads false.
        scanRegistered=false;
        if(Build.VERSION.SDK_INT>=23){
            if (Settings.System.canWrite(context)){
                mScanUtil.unregister();
            }
        }else {
            mScanUtil.unregister();
        }
    }

}
