/*
 * Lets the user choose which header fields of a print stencil are checked, saves that choice to
 * the server and hands the saved header back to the calling screen. onCreate runs init, which
 * turns the header passed in the intent into rows, and then initView, which shows those rows in a
 * list where a tap flips a row's check. The right button runs save, which checks that every row
 * has a title, builds the request from the rows and calls Api.savePrint with print_save as the
 * reply handler. On a successful reply the handler returns returnData and the server's stencil id
 * as result code 1 and closes the screen.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.PrintHeaderAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.PrintHeaderData;
import com.galbemex.zorder.module.PrintSaveData;
import com.galbemex.zorder.module.PrintStencilData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintHeaderActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id = "";
    private String stencil_id = "";
    private String type = "";
    /**
     * Header section of the stencil passed in by the caller; when it is absent the list starts
     * empty.
     */
    private PrintStencilData.InfoBeanX.HeaderBean infoBeanX;
    private List<String> title;
    /**
     * Rows shared by the adapter, the click toggle and save; the last row is always the QR code
     * entry when infoBeanX was given.
     */
    private List<PrintHeaderData> dataList;
    private TextView btn_left;
    private TextView btn_right;
    private ListView listView;
    private PrintHeaderAdapter adapter;
    /**
     * Built in save just before the request is sent and read by print_save on success, so it holds
     * the header that was actually submitted.
     */
    private JSONObject returnData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        // init must come before initView because the adapter is built with dataList, which init
        // creates.
        init();
        initView();
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new PrintHeaderAdapter(context, dataList);
        listView.setAdapter(adapter);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        // Tapping a row inverts its check flag in dataList and redraws the list so the new state
        // shows.
        adapter.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (dataList.get(position).getCheck()) {
                    dataList.get(position).setCheck(false);
                } else {
                    dataList.get(position).setCheck(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Missing extras become empty strings so they can be sent to Api.savePrint without null
     * checks.
     */
    private void init() {
        type = getIntent().getStringExtra("type");
        if (type == null) {
            type = "";
        }
        stencil_id = getIntent().getStringExtra("stencil_id");
        if (stencil_id == null) {
            stencil_id = "";
        }
        infoBeanX = getIntent().getParcelableExtra("infoBeanX");
        dataList = new ArrayList<>();
        if (infoBeanX != null) {
            // Each info entry becomes one row, in order; with three entries, rows 0 to 2 are info
            // and row 3 is the QR code added below.
            for (int i = 0; i < infoBeanX.getInfo().size(); i++) {
                PrintHeaderData printHeaderData = new PrintHeaderData();
                printHeaderData.setTitle(infoBeanX.getInfo().get(i).getTitle_name());
                printHeaderData.setEnabled(infoBeanX.getInfo().get(i).isIs_enabled());
                printHeaderData.setCheck(infoBeanX.getInfo().get(i).isIs_checked());
                dataList.add(printHeaderData);
            }
            // The QR code entry is appended after all info rows, and save depends on finding it at
            // the last index.
            PrintHeaderData printHeaderData = new PrintHeaderData();
            printHeaderData.setTitle(infoBeanX.getQR_code().getTitle_name());
            printHeaderData.setEnabled(infoBeanX.getQR_code().isIs_enabled());
            printHeaderData.setCheck(infoBeanX.getQR_code().isIs_checked());
            dataList.add(printHeaderData);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_header;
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
        }
    }

    private void save() {
        // With no rows nothing is sent; this also keeps dataList.get(size - 1) below from failing.
        if (dataList.isEmpty()) {
            return;
        }
        //遍历
        for (int i = 0; i < dataList.size(); i++) {
            PrintHeaderData printHeaderData = dataList.get(i);
            // Any row with a null or empty title stops the save with a prompt, before any JSON is
            // built.
            if ((printHeaderData.getTitle() == null) || (printHeaderData.getTitle().equals(""))) {
                Toast.makeText(context, "请输入名称", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < dataList.size(); i++) {
                // The last row is left out of the "info" array because it goes into "QR_code"
                // instead.
                if (i != dataList.size() - 1) {
                    PrintHeaderData printHeaderData = dataList.get(i);
                    JSONObject json = new JSONObject();
                    json.put("title_name", printHeaderData.getTitle());
                    json.put("is_checked", printHeaderData.getCheck());
                    json.put("is_enabled", printHeaderData.getEnabled());
                    jsonArray.put(json);
                }
            }
            jsonObject.put("info", jsonArray);
            JSONObject jsonObject1 = new JSONObject();
            PrintHeaderData printHeaderData = dataList.get(dataList.size() - 1);
            jsonObject1.put("title_name", printHeaderData.getTitle());
            jsonObject1.put("is_checked", printHeaderData.getCheck());
            jsonObject1.put("is_enabled", printHeaderData.getEnabled());
            // The QR code is sent with an empty "data" value.
            jsonObject1.put("data", "");
            jsonObject.put("QR_code", jsonObject1);
            JSONObject jsonObject2 = new JSONObject();
            // returnData wraps the same object as {"info":{"header":{...}}}, while the request
            // itself carries only the inner object.
            jsonObject2.put("header", jsonObject);
            returnData = new JSONObject();
            returnData.put("info",jsonObject2);
            // Sends the header under the section name "header"; the reply arrives on print_save.
            Api.savePrint(context, android_id, "header", jsonObject, stencil_id, type, print_save);
        } catch (JSONException e) {
            e.printStackTrace();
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
                    // State "1" means saved: result code 1 carries returnData and the stencil id
                    // from the server, then the screen closes; any other state shows the server's
                    // message and stays open.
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
