/*
 * Edits the list columns of a print stencil, meaning which columns are printed and how wide each
 * one is, and saves them to the server. onCreate runs init, which turns the list section from the
 * intent into width rows in dataList, and then initView and initViewpager, which set up two tabbed
 * fragment pages in a ViewPager. Tapping a tab or swiping between pages keeps the tab colours and
 * current_index in step. The right button runs save, which requires the total width to fit a
 * budget of 54 and every checked column to have a non-zero width, and then posts the rows.
 * print_save then returns the result to the caller as in the header editor.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.PrintListAdapter;
import com.galbemex.zorder.adapter.ViewPagerAdapter;
import com.galbemex.zorder.fragment.PrintListFragment;
import com.galbemex.zorder.fragment.PrintWidthFragment;
import com.galbemex.zorder.module.PrintSaveData;
import com.galbemex.zorder.module.PrintStencilData;
import com.galbemex.zorder.module.PrintWidthData;
import com.galbemex.zorder.print.WellTest;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.DepthPageTransformer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintListActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id = "";
    private String id = "";
    private String type = "";
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private ViewPagerAdapter viewPagerAdapter;
    private TextView tab01;
    private TextView tab02;
    private TextView[] tabs;
    /**
     * List section of the stencil passed in by the caller; when it is absent dataList stays empty.
     */
    private PrintStencilData.InfoBeanX.ListBeanX infoBeanX;
    /**
     * Index of the page shown now: 0 for tv01, 1 for tv02, kept in step by onPageSelected.
     */
    private int current_index = 0;
    private TextView btn_left;
    private TextView btn_right;
    private PrintListFragment printListFragment;
    private PrintWidthFragment printWidthFragment;
    private ListView listView;
    private PrintListAdapter adapter;
    private WellTest wt = null;
    private String stencil_id = "";
    /**
     * Column rows holding title, width, check and enabled flags, read by save and serialized in
     * this order.
     */
    public ArrayList<PrintWidthData> dataList;
    /**
     * Set in save just before sending and read by print_save on success.
     */
    private JSONObject returnData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        fragments = new ArrayList<>();
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        init();
        initView();
        // initViewpager needs the views from initView and fills the fragments list created above.
        initViewpager();
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tab01 = (TextView) findViewById(R.id.tv01);
        tab02 = (TextView) findViewById(R.id.tv02);
        tab01.setOnClickListener(this);
        tab02.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    private void init() {
        // Missing extras are replaced by empty strings below so they can be passed on and sent
        // without null checks.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        stencil_id = getIntent().getStringExtra("stencil_id");
        infoBeanX = getIntent().getParcelableExtra("infoBeanX");
        if (id == null) {
            id = "";
        }
        if (type == null) {
            type = "";
        }
        if (stencil_id == null) {
            stencil_id = "";
        }
        dataList = new ArrayList<>();
        if (infoBeanX != null) {
            // Each list entry becomes one width row carrying its title width, keeping the server's
            // order.
            for (int i = 0; i < infoBeanX.getList().size(); i++) {
                PrintStencilData.InfoBeanX.ListBeanX.ListBean listBean = infoBeanX.getList().get(i);
                PrintWidthData printWidthData = new PrintWidthData();
                printWidthData.setTitle(listBean.getTitle_name());
                printWidthData.setEnabled(listBean.isIs_enabled());
                printWidthData.setCheck(listBean.isIs_checked());
                printWidthData.setNumber(listBean.getTitle_width());
                dataList.add(printWidthData);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_list;
    }

    private void initViewpager() {
        printListFragment = new PrintListFragment();
        printWidthFragment = new PrintWidthFragment();
        // Both fragments receive the same arguments bundle holding the stencil "id".
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        printListFragment.setArguments(bundle);
        printWidthFragment.setArguments(bundle);
        fragments.add(printListFragment);
        fragments.add(printWidthFragment);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        tabs = new TextView[]{tab01, tab02};
        // A limit of 2 keeps both pages alive while the other one is shown.
        viewPager.setOffscreenPageLimit(tabs.length);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Colours the new tab red and then resets the previous one to black before
                // current_index moves to the new page.
                tabs[position].setTextColor(Color.rgb(231, 85, 85));
                tabs[current_index].setTextColor(Color.rgb(0, 0, 0));
                current_index = position;
                //收起键盘
                utils.pickKey(context, viewPager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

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
                save();
                break;
            case R.id.tv01:
                // A tab tap only changes pages when that page is not already shown; the page
                // listener then updates the tab colours.
                if (current_index != 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.tv02:
                if (current_index != 1) {
                    viewPager.setCurrentItem(1);
                }
                break;
        }
    }

    private void save() {
        // Width budget: every row's width is subtracted, one more for each checked row, and one
        // more at the end. For two checked rows of widths 20 and 25 the result is 54 - 21 - 26 - 1
        // = 6, which passes; widths 30 and 25 give -4 and are rejected.
        int minus = 54;
        //遍历
        for (int i = 0; i < dataList.size(); i++) {
            PrintWidthData printWidthData = dataList.get(i);
            if (printWidthData.getCheck()) {
                minus--;
            }
            // A row's width counts against the budget whether or not the row is checked.
            minus = minus - printWidthData.getNumber();
        }
        minus--;
        // Only when the budget is not negative are the widths checked one by one; otherwise the
        // toast in the else branch is shown and nothing is sent.
        if (minus >= 0) {
            for (int i = 0; i < dataList.size(); i++) {
                PrintWidthData printWidthData = dataList.get(i);
                if (printWidthData.getCheck()) {
                    // A checked column with width 0 stops the save with a prompt naming that
                    // column.
                    if (printWidthData.getNumber() == 0) {
                        Toast.makeText(context, "请设置" + printWidthData.getTitle() + "的宽度", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < dataList.size(); i++) {
                    PrintWidthData printWidthData = dataList.get(i);
                    JSONObject json = new JSONObject();
                    json.put("title_name", printWidthData.getTitle());
                    json.put("title_width", printWidthData.getNumber());
                    json.put("is_checked", printWidthData.getCheck());
                    json.put("is_enabled", printWidthData.getEnabled());
                    jsonArray.put(json);
                }
                // All rows, checked or not, are sent under "list".
                jsonObject.put("list", jsonArray);
                JSONObject jsonObject1 = new JSONObject();
                // returnData wraps the same object as {"info":{"list":{"list":[...]}}}, while the
                // request carries only the inner object.
                jsonObject1.put("list", jsonObject);
                returnData = new JSONObject();
                returnData.put("info",jsonObject1);
                // Sends the rows under the section name "list"; the reply arrives on print_save.
                Api.savePrint(context, android_id, "list", jsonObject, stencil_id, type, print_save);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "分开宽度不能为负数", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler print_save = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    PrintSaveData printSaveData = GsonUtil.parseJsonWithGson(data, PrintSaveData.class);
                    // State "1" means saved: result code 1 returns returnData and the server's
                    // stencil id, then the screen closes; otherwise the server's message is shown.
                    if (printSaveData.getState().equals("1")) {
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                        Bundle bundle = new Bundle();
                        bundle.putString("returnData", returnData.toString());
                        bundle.putString("result", printSaveData.getStencil_id());
                        setResult(1, new Intent().putExtras(bundle));
                        finish();
                    } else {
                        Toast.makeText(context, printSaveData.getMsg(), Toast.LENGTH_SHORT).show();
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
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        AtyContainer.getInstance().removeActivity(this);
    }
}
