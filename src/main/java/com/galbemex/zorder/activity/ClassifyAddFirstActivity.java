/*
 * Manages first-level goods categories: it lists them, adds, renames and deletes them on the
 * server, and opens the second-level screen for a row. The list is fetched through getGoodsType
 * and refilled in place in dataList, which is the list the adapter was built over. Swipe menu
 * items appear according to the edit and delete permissions in shared preferences. Add and rename
 * share one dialog path, told apart by the id field, and both report to the save handler, which
 * reloads the list. A deletion stores its row in pos and removes that row locally once the server
 * confirms; each successful save or delete also sets ClassifyActivity.isNeedRefresh while that
 * screen exists.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.ClassifyAddAdapter;
import com.galbemex.zorder.inter.ItemClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.ClassifyData;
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
 * 一级分类管理
 */

public class ClassifyAddFirstActivity extends BaseActivity implements View.OnClickListener{

    private Context context = this;
    private String android_id = "";
    private SharedPreferenceutils sharedPreferenceutils;
    private Dialog mWeiboDialog;
    private TextView btn_left,btn_right;
    private XListViewSwipeMenu mListView;
    private ClassifyAddAdapter adapter;
    private MessageDialog messageDialog;
    private List<ClassifyData.InfoBeanX> dataList = new ArrayList<>();
    private ClassifyDialog classifyDialog; //自定义分类
    /**
     * btn_right empties this before an add and the edit menu sets it to the row's id; its value is
     * read when the dialog confirms.
     */
    private String id = ""; //记录当前一级分类的id，为修改用
    /**
     * Row index of the pending deletion, which deleteGoodType reads to remove that row after the
     * server agrees.
     */
    private int pos = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify_add_first;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);

        sharedPreferenceutils = new SharedPreferenceutils(context,"account");
        android_id = sharedPreferenceutils.getAndroid_id();

        messageDialog = new MessageDialog(context);

        initView();
        init();
    }

    private void initView(){
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        mListView = (XListViewSwipeMenu) findViewById(R.id.listview);
        // Pull-to-refresh and load-more are turned off, so the list reloads only after a save.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    private void init(){
        //数据
        Api.getGoodsType(context,android_id,getGoodsType);

        //适配器
        adapter = new ClassifyAddAdapter(context,dataList,null,1);
        mListView.setAdapter(adapter);

        //先滑动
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
                openItem.setWidth(utils.dp2px(context,utils.Two_words));
                // set item title
                openItem.setTitle("修改");
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                //判断修改权限
                if(sharedPreferenceutils.getGoodsedit().equals("1")){
                    menu.addMenuItem(openItem);
                }

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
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
                //判断删除权限
                if(sharedPreferenceutils.getGoodsdelete().equals("1")){
                    menu.addMenuItem(deleteItem);
                }

            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        // listener item click event
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index follows the order in the creator: edit is added first, delete second.
                // Without edit permission delete sits at index 0, so it is shifted to case 1.
                switch (sharedPreferenceutils.getGoodsedit().equals("1") ? index : index + 1) {
                    case 0:
                        //修改
                        ClassifyData.InfoBeanX infoBean = dataList.get(position);
                        // open
                        classifyDialog = new ClassifyDialog(context);
                        classifyDialog.title("修改一级分类");
                        classifyDialog.message(infoBean.getGoo_type());
                        classifyDialog.show();
                        id = infoBean.getId(); //记录当前修改个的id
                        // Registers the confirm listener on this new dialog; without it the
                        // entered value would never be sent.
                        classifyDialogOnclick();
                        break;
                    case 1:
                        // delete
                        //提示
                        messageDialog.show(position,1);
                        messageDialogOnclick();
                        break;
                }
            }
        });


        //条目点击进入二级分类管理
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int listposition, long id) {

                // Item positions are offset by one from dataList; for example, listposition 1
                // opens dataList[0].
                int position = listposition-1;
                //跳转到二级分类界面
                ClassifyData.InfoBeanX bean = dataList.get(position);
                // The row's id is passed as the goo_parent extra.
                startActivity(new Intent(context,ClassifyAddSecondActivity.class).putExtra("goo_parent",bean.getId()));
            }
        });
    }

    private void messageDialogOnclick(){
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Stored for deleteGoodType, which removes this row once the server confirms.
                pos = position;
                ClassifyData.InfoBeanX infoBean = dataList.get(position);
                // The row's id is what deleteGoodsType receives as the entry to delete.
                String goo_pic = infoBean.getId();

                // deleteGoodType closes this loading dialog on both msg.what 1 and msg.what 2.
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                Api.deleteGoodsType(context,android_id,goo_pic,deleteGoodType);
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
                // Emptied so the following save is sent without an existing row id, unlike the
                // edit path.
                id = "";
                //新增
                classifyDialog = new ClassifyDialog(context);
                classifyDialog.title("新增一级分类");
                classifyDialog.show();
                classifyDialogOnclick();
                break;
        }
    }

    private void classifyDialogOnclick(){
        classifyDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                // id is read when the confirm fires, so it holds whatever the add or edit path
                // last set.
                Api.saveGoodsType(context,android_id,data,"0",id,save);

            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler save = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 成功
                    String result = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = (StateData) GsonUtil.parseJsonWithGson(result,StateData.class);
                    // State "1" triggers a full reload rather than a local edit, so added and
                    // renamed rows show as the server returns them. States "0" and "2" only show a
                    // toast, and any other state does nothing beyond closing the loading dialog.
                    if (stateData.getState().equals("1")) {
                        //获取分类
                        Api.getGoodsType(context,android_id,getGoodsType);
                        // The flag is set only while a ClassifyActivity instance exists, and that
                        // screen then reloads in onResume.
                        if(ClassifyActivity.instance != null){
                            ClassifyActivity.isNeedRefresh = true;//分类页面需要刷新
                        }
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
                    }else if (stateData.getState().equals("2")) {
                        Toast.makeText(context,"该分类已存在",Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 2:// 失败
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();

                    break;

                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler getGoodsType = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 成功
                    String result = (String) msg.obj;
                    ClassifyData classifyData = (ClassifyData)GsonUtil.parseJsonWithGson(result,ClassifyData.class);
                    // The list is refilled in place so the adapter's list stays the same object; a
                    // state other than "1" keeps the old rows.
                    if (classifyData.getState().equals("1")) {
                        dataList.clear();
                        dataList.addAll(classifyData.getInfo());
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:// 失败
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();

                    break;

                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler deleteGoodType = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 成功
                    String result = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = (StateData) GsonUtil.parseJsonWithGson(result,StateData.class);
                    if (stateData.getState().equals("1")) {
                        // The row is removed locally by the stored pos instead of reloading, so
                        // pos must still point at the deleted row when this reply arrives.
                        dataList.remove(pos);
                        adapter.notifyDataSetChanged();
                        if(ClassifyActivity.instance != null){
                            ClassifyActivity.isNeedRefresh = true;//分类页面需要刷新
                        }
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                    }else if (stateData.getState().equals("2")) {
                        Toast.makeText(context,"当前一级分类下有二级分类，不可删除",Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 2:// 失败
                    // The loading dialog is closed on this branch too, so it does not stay up
                    // after a failed request.
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();

                    break;

                default:
                    break;
            }
        }
    };
}
