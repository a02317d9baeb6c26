/*
 * Shows the second-level categories under the parent id passed in the intent as "goo_parent", and
 * lets the user add, edit and delete them. Api.getSecondType fills dataList through the getsecond
 * handler, and the adapter draws that same list. Adding and editing both open a ClassifyDialog
 * whose confirm calls Api.saveGoodsType with the shared id field: "" for a new entry, or the
 * item's id for an edit. A successful save reloads the whole list, while a successful delete
 * removes the row at pos locally. Each handler takes what=1 with a JSON string or what=2 with an
 * error text, closes the loading dialog, and may set ClassifyActivity.isNeedRefresh.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.ClassifyAddAdapter;
import com.galbemex.zorder.inter.ItemClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.ClassifySecondTypeData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.ClassifyDialog;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类二级添加
 */
public class ClassifyAddSecondActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 全局上下文
     */
    private Context context = this;

    /**
     * Back button; onClick finishes the activity.
     */
    private TextView btn_left;

    /**
     *二级列表
     */
    private XListViewSwipeMenu mListView;
    /**
     * Built over dataList, so refilling that list and calling notifyDataSetChanged is how the rows
     * change.
     */
    private ClassifyAddAdapter adapter;

    /**
     * 提示进度条
     */
    private Dialog mWeiboDialog;

    /**
     *本地存储信息
     */
    private SharedPreferenceutils sharedPreferenceutils;

    /**
     * 手机唯一识别码
     */
    private String android_id = "";

    /**
     * 父类ID
     */
    private String goo_parent = "";

    /**
     * 分类修改时，携带ID
     */
    private String id = "";

    /**
     * 分类点击时对应的item position
     */
    private int pos = 0;

    /**
     * 消息提示框
     */
    private MessageDialog messageDialog;

    /**
     * 新增分类dialog
     */
    private ClassifyDialog classifyDialog;

    /**
     * 数据集合
     */
    private List<ClassifySecondTypeData.InfoBean> dataList = new ArrayList<>();

    /**
     * Opens the add dialog with id reset to "".
     */
    private TextView btn_right;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify_add_second;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        // android_id is read before init because init sends the first request with it.
        android_id = sharedPreferenceutils.getAndroid_id();

        // initView must run first, since init sets the adapter and menu on the mListView it finds.
        initView();
        init();
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);

        mListView = (XListViewSwipeMenu) findViewById(R.id.listview);
        // Pull refresh and load more are off, so the list reloads only after a successful save.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    private void init() {
        // getStringExtra gives null if the extra is absent, and that value is then sent with both
        // the load and the save requests.
        goo_parent = getIntent().getStringExtra("goo_parent");
        // The response is handled by getsecond, which replaces dataList on state "1".
        Api.getSecondType(context, android_id, goo_parent, getsecond);
        messageDialog = new MessageDialog(context);

        adapter = new ClassifyAddAdapter(context, null, dataList, 2);
        mListView.setAdapter(adapter);

        // The creator reads the permission flags each time it builds a menu, so the menu can hold
        // zero, one or two items.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
                        0xC9, 0xCE)));
                openItem.setWidth(utils.dp2px(context, utils.Two_words));

                openItem.setTitle("修改");
                openItem.setTitleSize(14);
                openItem.setTitleColor(Color.WHITE);
                // The edit item is added only when the stored edit flag is "1", which shifts the
                // index of the delete item.
                if (sharedPreferenceutils.getGoodsedit().equals("1")) {
                    menu.addMenuItem(openItem);
                }

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE7, 0x55,
                        0x55)));
                deleteItem.setWidth(utils.dp2px(context, utils.Two_words));

                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                if (sharedPreferenceutils.getGoodsdelete().equals("1")) {
                    menu.addMenuItem(deleteItem);
                }
            }
        };

        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position,
                                        SwipeMenu menu, int index) {
                // Without the edit item, the delete item sits at index 0.
                if (!sharedPreferenceutils.getGoodsedit().equals("1")) {
                    // Example: with edit hidden and delete shown, tapping delete gives index 0,
                    // which becomes 1 and reaches the delete case.
                    index++;
                }
                switch (index) {
                    case 0:
                        // The swipe position indexes dataList directly.
                        ClassifySecondTypeData.InfoBean infoBean = dataList.get(position);
                        classifyDialog = new ClassifyDialog(context);
                        classifyDialog.title("修改二级分类");
                        classifyDialog.message(infoBean.getGoo_type());
                        classifyDialog.show();
                        // Stored in the field so the later saveGoodsType call sends this id and
                        // updates the entry instead of creating one.
                        id = infoBean.getId();
                        // The listener is attached to the new dialog instance just created, so it
                        // must be set again each time a dialog is made.
                        classifyDialogOnclick();
                        break;
                    case 1:
                        // The listener set next reads the row from the position it receives.
                        messageDialog.show(position, 1);
                        // The single messageDialog from init gets a fresh listener on every delete
                        // tap, replacing the earlier one.
                        messageDialogOnclick();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * 确定删除按钮点击事件 回调函数
     */
    private void messageDialogOnclick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Kept so deleteGoodType can remove this same row once the server confirms.
                pos = position;
                ClassifySecondTypeData.InfoBean infoBean = dataList.get(position);
                // This local id shadows the field, so a delete leaves the edit id untouched.
                String id = infoBean.getId();

                //弹出提示框
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(
                        context, "请稍后...");
                Api.deleteGoodsType(context, android_id, id, deleteGoodType);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // Clears any id left over from an earlier edit, so this save creates a new
                // category.
                id = "";
                classifyDialog = new ClassifyDialog(context);
                classifyDialog.title("新增二级分类");
                classifyDialog.show();

                classifyDialogOnclick();
                break;
        }

    }

    private void classifyDialogOnclick() {
        classifyDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                /**
                 * 输入修改时弹出提示进度条
                 */
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(
                        context, "请稍后...");
                // The same call serves both add and edit, with data being the text typed in the
                // dialog; an empty id means a new entry.
                Api.saveGoodsType(context, android_id, data, goo_parent, id,
                        save);
            }
        });
    }

    /**
     * 新增或修改二级分类回调函数
     */
    @SuppressLint("HandlerLeak")
    public Handler save = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    //关闭提示框
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    // 解析数据
                    StateData stateData = GsonUtil
                            .parseJsonWithGson(data, StateData.class);
                    // State "1" reloads the list from the server rather than patching it, so an
                    // added or renamed entry appears as stored. State "0" means failure and "2"
                    // means a duplicate; any other state shows nothing.
                    if (stateData.getState().equals("1")) {
                        Api.getSecondType(context, android_id, goo_parent, getsecond);

                        // The flag is set only while the parent screen exists.
                        if (ClassifyActivity.instance != null) {
                            // 父类Activity在运行
                            ClassifyActivity.isNeedRefresh = true;
                        }
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT)
                                .show();
                    } else if (stateData.getState().equals("2")) {
                        Toast.makeText(context, "该分类已存在", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case 2:
                    // 关闭提示框
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 分类读取方法回调函数
     */
    @SuppressLint("HandlerLeak")
    public Handler getsecond = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    //关闭提示框
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    // 解析数据
                    ClassifySecondTypeData classifySecondTypeData = GsonUtil
                            .parseJsonWithGson(data, ClassifySecondTypeData.class);
                    if (classifySecondTypeData.getState().equals("1")) {
                        // Clear plus addAll keeps the same list object the adapter was given. Any
                        // state other than "1" leaves the shown rows unchanged.
                        dataList.clear();
                        dataList.addAll(classifySecondTypeData.getInfo());
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // 关闭提示框
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 删除分类回调函数
     */
    @SuppressLint("HandlerLeak")
    public Handler deleteGoodType = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data,
                            StateData.class);
                    if (stateData.getState().equals("1")) {
                        // Removes by the position saved at confirmation instead of reloading. A
                        // state of "0" shows a failure toast, and other states show nothing.
                        dataList.remove(pos);
                        adapter.notifyDataSetChanged();

                        if (ClassifyActivity.instance != null) {
                            // 父类Activity在运行
                            ClassifyActivity.isNeedRefresh = true;
                        }
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case 2:
                    // 关闭提示框
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
