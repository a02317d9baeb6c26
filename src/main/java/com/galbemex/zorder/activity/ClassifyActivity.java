/*
 * Lets the user pick a goods category from a two-level list and hands the choice back to the
 * screen that started it. The launching intent supplies the current name, id and list positions.
 * onCreate shows that name and requests the category tree; the reply handler refills dataList,
 * finds the current name among second-level entries and rebuilds the adapter with those positions.
 * Taps on the adapter update goo_typeid, goo_type and the two positions, and leaving through
 * btn_left or the back key packs them into the result. The static isNeedRefresh flag and the
 * instance reference let the category management screens ask for a reload, which onResume
 * performs.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.ClassifyAdapter;
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.ClassifyData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;

import java.util.ArrayList;

/**
 * 商品分类
 */

public class ClassifyActivity extends BaseActivity implements View.OnClickListener{

    private Context context = this;
    private String android_id = "";
    private String goo_parent = "";
    private String goo_typeid = "";
    private String goo_type = "";
    private SharedPreferenceutils sharedPreferenceutils;
    private Dialog mWeiboDialog;
    private TextView btn_left,btn_right,tv_selected;
    private ListView listview;
    private ClassifyAdapter adapter;
    private ArrayList<ClassifyData.InfoBeanX> dataList = new ArrayList<>();
    /**
     * Index of the chosen first-level entry and of its chosen child; -1 means no entry at that
     * level.
     */
    private int firstposition  = -1,secondposition = -1;
    /**
     * Other screens set this after they save or delete a category, and onResume reloads the list
     * whenever it is true.
     */
    public static boolean isNeedRefresh = false; // 分类页面是否需要刷新
    /**
     * Points at the live instance, or is null once it is destroyed; other screens check it before
     * setting isNeedRefresh.
     */
    public static Activity instance = null;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AtyContainer.getInstance().addActivity(this);
        instance = this;

        // 获得SharedPreferences对象
        sharedPreferenceutils = new SharedPreferenceutils(context,"account");
        android_id = sharedPreferenceutils.getAndroid_id();

        // These extras seed the selection; the two positions default to -1 when they are absent.
        goo_type = getIntent().getStringExtra("goo_type");
        goo_typeid = getIntent().getStringExtra("goo_typeid");
        firstposition  = getIntent().getIntExtra("firstposition",-1);
        secondposition = getIntent().getIntExtra("secondposition",-1);

        initView();
        initAdapter();

        // The label is shown only for a non-empty incoming name; otherwise it is left as the
        // layout defines it.
        if (!goo_type.equals("")){
            tv_selected.setVisibility(View.VISIBLE);
            tv_selected.setText(goo_type);
        }

        // The reply arrives through getGoodsType, which fills dataList and rebuilds the adapter.
        Api.getGoodsType(context,android_id,getGoodsType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded only when another screen has flagged a change.
        if (isNeedRefresh) {
            Api.getGoodsType(context,android_id,getGoodsType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
        // The static reference is cleared only if it still points here, so destroying an older
        // instance cannot null out a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    private void initView(){
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_selected = (TextView) findViewById(R.id.tv_selected);
        listview = (ListView) findViewById(R.id.listview);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    //适配器
    private void initAdapter(){
        // The adapter receives the positions when it is constructed, which is why the handler
        // rebuilds it after recalculating them instead of just notifying it.
        adapter = new ClassifyAdapter(context,dataList,firstposition,secondposition);
        listview.setAdapter(adapter);
        // The same-named setter is called with two listener types: this one reports a child tap
        // with both indexes as strings, and the next one reports a first-level tap as an int.
        adapter.setOnClickLitener(new OnDataClickListener() {
            @Override
            public void onDataClick(View view, String firstPosition, String secondPosition,String three) {
                // Integer.parseInt throws NumberFormatException if the adapter passes a
                // non-numeric string.
                int firstPosition2 = Integer.parseInt(firstPosition);
                int secondPosition2 = Integer.parseInt(secondPosition);

                //记录下来
                firstposition = firstPosition2;
                secondposition = secondPosition2;

                ClassifyData.InfoBeanX info = dataList.get(firstPosition2);

                // A negative child index clears the selection, hiding the label and emptying the
                // id and name that will be returned. For example, ("2","1") selects
                // dataList[2].getInfo()[1], while ("2","-1") returns an empty choice.
                if(secondPosition2 >= 0){
                    ClassifyData.InfoBeanX.InfoBean infoBean = info.getInfo().get(secondPosition2);
                    goo_typeid = infoBean.getId();
                    goo_type = infoBean.getGoo_type();
                    tv_selected.setVisibility(View.VISIBLE);
                    tv_selected.setText(goo_type);
                }else{
                    goo_typeid = "";
                    goo_type = "";
                    tv_selected.setVisibility(View.GONE);
                    tv_selected.setText(null);
                }
            }
        });

        adapter.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                //记录下来
                firstposition = position;
                secondposition = -1;
                // A negative position only hides the label; goo_typeid and goo_type keep their
                // previous values and are still returned.
                if(position>=0){
                    ClassifyData.InfoBeanX info = dataList.get(position);
                    goo_typeid = info.getId();
                    goo_type = info.getGoo_type();
                    tv_selected.setVisibility(View.VISIBLE);
                    tv_selected.setText(goo_type);
                }else{
                    tv_selected.setVisibility(View.GONE);
                    tv_selected.setText(null);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The current choice is returned with result code 1, not RESULT_OK (which is -1), so
            // the caller must check for 1. The two positions travel alongside the id and name.
            case R.id.btn_left:
                ClassifyData.InfoBeanX infoBean = new ClassifyData.InfoBeanX();
                infoBean.setId(goo_typeid);
                infoBean.setGoo_type(goo_type);
                Bundle bundle = new Bundle();
                bundle.putSerializable("result", infoBean);
                bundle.putInt("firstposition",firstposition);
                bundle.putInt("secondposition",secondposition);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(1,intent);
                finish();
                break;

            case R.id.btn_right:
                //新增
                startActivity(new Intent(context,ClassifyAddFirstActivity.class));
                break;
        }
    }

    /**
     捕捉回退事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press returns the same result as btn_left, so leaving either way keeps
        // the selection. Repeated presses and other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            //如果返回没选择，处理
            ClassifyData.InfoBeanX infoBean = new ClassifyData.InfoBeanX();
            infoBean.setId(goo_typeid);
            infoBean.setGoo_type(goo_type);
            Bundle bundle = new Bundle();
            bundle.putSerializable("result", infoBean);
            bundle.putInt("firstposition",firstposition);
            bundle.putInt("secondposition",secondposition);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(1,intent);
            finish();


        } else {
            return super.onKeyDown(keyCode, event);
        }
        // The event is consumed so the default back handling is skipped.
        return true;
    }

    @SuppressLint("HandlerLeak")
    public Handler getGoodsType = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When msg.what is 1, msg.obj carries the JSON reply; when it is 2, msg.obj carries an
            // error text.
            switch (msg.what) {
                case 1:// 成功
                    String result = (String) msg.obj;
                    ClassifyData classifyData = (ClassifyData)GsonUtil.parseJsonWithGson(result,ClassifyData.class);
                    // Any state other than "1" leaves the list and the positions unchanged.
                    if (classifyData.getState().equals("1")) {
                        dataList.clear();
                        dataList.addAll(classifyData.getInfo());

                        //获取分类数据成功后，才进行判断是哪个一级分类下的二级分类
                        for (int i = 0; i < dataList.size(); i++) {
                            ClassifyData.InfoBeanX bean = dataList.get(i);
                            // Entries whose child list is null are skipped by the loop condition.
                            for (int j = 0; bean.getInfo() != null && j < bean.getInfo().size(); j++) {
                                ClassifyData.InfoBeanX.InfoBean info = bean.getInfo().get(j);
                                if (info.getGoo_type().equals(goo_type)) {
                                    //一级分类 和二级分类的下标位置
                                    firstposition = i;
                                    secondposition = j;
                                }
                            }
                        }

                        //修改完分类后，在初始话下适配器
                        initAdapter();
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

}
