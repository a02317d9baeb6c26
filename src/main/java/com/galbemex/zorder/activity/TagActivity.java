/*
 * Lists customer levels from the server so the user can pick one, and lets rows be edited or
 * deleted through a swipe menu. onCreate reads the earlier choice from the "tagTitle" extra, then
 * onRefresh fetches the list; getcustomertypelist refills dataList and marks as chosen each row
 * that matches that choice. Tapping a row returns it as the "result" extra with result code 1. The
 * swipe menu opens TagAddActivity to edit a row (request 1), or asks through messageDialog before
 * deleting it. An edited row comes back through onActivityResult and is kept in infoBean, so the
 * back key or the left button can return it.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CustomerTypeLiistAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CustomerTypeListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TagActivity extends BaseActivity implements View.OnClickListener,
        XListViewSwipeMenu.IXListViewListener {
    private Context context = TagActivity.this;
    private String android_id = "";
    private SharedPreferenceutils sharedPreferenceutils;
    private Dialog mWeiboDialog;

    private TextView btn_left;
    private TextView btn_right;
    private XListViewSwipeMenu mListView;
    private CustomerTypeLiistAdapter adapter;
    /**
     * Backing list shared with the adapter; each change is followed by notifyDataSetChanged.
     * Item-click positions run one ahead of this list (i - 1), while swipe-menu positions index it
     * directly.
     */
    private List<CustomerTypeListData.InfoBean> dataList;

    /**
     * Sent as the filter argument in getdata. It is never assigned here, so it stays "".
     */
    private String id = "";
    /**
     * Row index of the delete now in progress. It is set when the dialog reports a click and is
     * read when the delete reply arrives.
     */
    private int pos = 0;
    private MessageDialog messageDialog;
    /**
     * Discount of the earlier choice, compared with each row's discount when the list loads.
     */
    private String tagTitle = "";
    /**
     * Compared with each row's id when the chosen row is marked. It is never assigned here, so it
     * matches only a row whose id is "".
     */
    private String tag_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        // One dialog is created here and reused for every delete confirmation.
        messageDialog = new MessageDialog(context);

        initView();
        init();
        //传递先前选中的折扣
        tagTitle=getIntent().getExtras().getString("tagTitle");
        // getExtras() must not be null, so the caller has to pass extras. tagTitle is read before
        // onRefresh so the first reply can mark the earlier choice, and getcustomertypelist closes
        // this dialog on either reply.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        onRefresh();
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        mListView = (XListViewSwipeMenu) findViewById(R.id.xListView);
        mListView.setXListViewListener(this);
        // Pull-up loading is off and onLoadMore is empty; a pull-down calls onRefresh.
        mListView.setPullLoadEnable(false);
        dataList = new ArrayList<>();
        adapter = new CustomerTypeLiistAdapter(context, dataList);
        mListView.setAdapter(adapter);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list view's position is one ahead of dataList, so tapping the first item
                // gives i = 1 and index 0.
                CustomerTypeListData.InfoBean bean = dataList.get(i - 1);
                // Marks only the tapped row as chosen before it is returned.
                for (int j = 0; j < dataList.size(); j++) {
                    if (j == i - 1) {
                        dataList.get(j).setChoose("1");
                    } else {
                        dataList.get(j).setChoose("0");
                    }
                }
                adapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                bundle.putSerializable("result", bean);
                setResult(1, new Intent().putExtras(bundle));//返回结果给予activity
                finish();
            }
        });

    }

    /**
     * Adds the edit item first and the delete item second; that order sets the index values the
     * click handler switches on.
     */
    private void init() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 第一个是修改按钮
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                openItem.setWidth(utils.dp2px(context, utils.Two_words));
                openItem.setTitle("修改");
                openItem.setTitleSize(14);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);


                // 第二个是删除按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE7, 0x55, 0x55)));
                deleteItem.setWidth(utils.dp2px(context, utils.Two_words));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            //position代表某行，index代表某个按钮
            //index0代表修改，index1代表删除
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        CustomerTypeListData.InfoBean infoBean = dataList.get(position);
                        String id = infoBean.getId();
                        // A row with id "1" is refused for editing, and the delete case below
                        // refuses it in the same way.
                        if (id.equals("1")) {
                            Toast.makeText(context, "编辑失败，默认级别不允许编辑", Toast.LENGTH_SHORT).show();
                        } else {
                            // tag_pos remembers the row so onActivityResult can replace it.
                            // Request code 1 with type 2 opens TagAddActivity to edit the given
                            // id.
                            tag_pos = position;
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 2);
                            bundle.putString("id", id);
                            startActivityForResult(new Intent(context, TagAddActivity.class).putExtras(bundle), 1);
                        }
                        break;

                    case 1:
                        CustomerTypeListData.InfoBean infoBean1 = dataList.get(position);
                        if (infoBean1.getId().equals("1")) {
                            Toast.makeText(context, "删除失败，默认级别不允许删除", Toast.LENGTH_SHORT).show();
                        } else {
                            // messageDialogOnclick sets the listener again on each delete, so the
                            // confirmed delete targets the row at the position the dialog reports.
                            messageDialog.show(position, 1);
                            messageDialogOnclick();
                        }
                        break;
                }
            }
        });
    }

    private void messageDialogOnclick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                pos = position;
                CustomerTypeListData.InfoBean infobean = dataList.get(position);
                String logisitcsId = infobean.getId();
                // pos is stored before the request, because deletecustomertype removes that index
                // only after the server answers with state "1".
                Api.deleteCustomerType(context, android_id, logisitcsId, deletecustomertype);
            }

        });

    }


    /**
     * Stops both pull animations and stamps the refresh time. It is called after every list reply
     * that is handled, whether it succeeded or failed.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    /**
     * Stays -1 until an edit starts; onActivityResult writes into dataList at this index.
     */
    private int tag_pos = -1;
    /**
     * Last row returned from an edit. When it is set, the back key and the left button return it
     * as the result.
     */
    private CustomerTypeListData.InfoBean infoBean = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an edit (request 1) answered with result 1 replaces the row at tag_pos. The add
        // screen is started with startActivity, so no result comes back here from it.
        if (requestCode == 1 && resultCode == 1) {
            Bundle bundle = data.getExtras();
            infoBean = (CustomerTypeListData.InfoBean) bundle.getSerializable("result");
            dataList.set(tag_pos, infoBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        getdata();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                // Without an edit no result is set, so the caller gets the activity's default
                // canceled result.
                if (infoBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("result", infoBean);
                    setResult(1, new Intent().putExtras(bundle));//返回结果给予activity
                }
                finish();
                break;

            case R.id.btn_right:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivity(new Intent(context, TagAddActivity.class).putExtras(bundle));
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles a first back press like the left button. Repeated key events and other keys fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (infoBean != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("result", infoBean);
                setResult(1, new Intent().putExtras(bundle));//返回结果给予activity
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getdata() {
        Api.getCustomerTypeList(context, android_id, id, getcustomertypelist);
    }

    /**
     * what 1 carries the JSON list reply and what 2 carries a text shown as a toast. Both close
     * the loading dialog.
     */
    @SuppressLint("HandlerLeak")
    public Handler getcustomertypelist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String info = "";
            switch (msg.what) {
                case 1:
                    info = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CustomerTypeListData customerTypeListData = GsonUtil.parseJsonWithGson(info, CustomerTypeListData.class);
                    if (customerTypeListData.getState().equals("1")) {
                        // The list is replaced rather than appended, so a refresh does not
                        // duplicate rows.
                        dataList.clear();
                        dataList.addAll(customerTypeListData.getInfo());
                        // A row is chosen when its discount equals tagTitle or its id equals
                        // tag_id. For example, with tagTitle "0.9" the rows whose discount is
                        // "0.9" get "1" and all others get "0". When tagTitle is null, the choose
                        // flags stay as the server sent them.
                        if (tagTitle!=null){
                            for(int i=0;i<dataList.size();i++){
                               //和之前保存的值相同的改成选中
                                if (tagTitle.equals(dataList.get(i).getDiscount())||tag_id.equals(dataList.get(i).getId())){
                                    (dataList.get(i)).setChoose("1");
                                }else {
                                    //不同的置换成0
                                    (dataList.get(i)).setChoose("0");
                                }
                            }

                        }
                        adapter.notifyDataSetChanged();
                        onLoad();
                    } else if (customerTypeListData.getState().equals("0")) {
                        Toast.makeText(context, "客户级别获取失败", Toast.LENGTH_SHORT).show();
                        onLoad();
                    }
                    break;

                case 2:
                    info = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                    onLoad();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Parses the delete reply with org.json rather than Gson. On state "1" it removes the row at
     * pos; otherwise it shows the server's info text. A JSON error is only printed.
     */
    @SuppressLint("HandlerLeak")
    public Handler deletecustomertype = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String info = "";
            switch (msg.what) {
                case 1:

                    info = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(info);
                        if (jsonObject.getString("state").equals("1")) {
                            // Only the local row is removed; the list is not fetched again.
                            dataList.remove(pos);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    info = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Returns the layout whose view ids initView looks up, including xListView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag;
    }
}
