/*
 * Edits the footer lines of a print template. The caller passes the template type, id and a
 * parcelable footer list, which is shown as a checkable list. A row tap toggles its check flag.
 * save() checks that the titles are filled, posts the lines as JSON, and on success returns the
 * new stencil id and the footer JSON with result code 1. init must run before initView because the
 * adapter is built from dataList and type.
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
import com.galbemex.zorder.adapter.PrintFooterAdapter;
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

/**
 * 打印纸页脚
 */
public class PrintFooterActivity extends BaseActivity implements View.OnClickListener{
    private Context context=this;

    private TextView btn_left,btn_right;//返回、保存
    private ListView listView;//listview
    /**
     * One entry per footer line. The same list is handed to the adapter, so the toggles and
     * notifyDataSetChanged show on screen directly.
     */
    private List<PrintHeaderData> dataList;
    private List<String> title;
    private PrintFooterAdapter adapter;
    private String android_id="";
    private String stencil_id="";//模板id
    private String type = "";//销售单/进货单
    private SharedPreferenceutils sharedPreferenceutils;
    private PrintStencilData.InfoBeanX.FooterBeanX infoBeanX;
    /**
     * Built in save() just before the request, so it is still null if validation stops the save.
     * print_save sends it back to the caller.
     */
    private JSONObject returnData = null;//返回上一个界面的数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils=new SharedPreferenceutils(context,"account");
        android_id=sharedPreferenceutils.getAndroid_id();
        // init fills type and dataList before initView builds the adapter from them.
        init();
        initView();
    }

    private void initView() {
        btn_left= (TextView) findViewById(R.id.btn_left);
        btn_right= (TextView) findViewById(R.id.btn_right);
        listView= (ListView) findViewById(R.id.listView);
        adapter=new PrintFooterAdapter(context,dataList,type);
        listView.setAdapter(adapter);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        adapter.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A tap flips only the check flag of that row. Title and enabled state are kept as
                // received.
                if(dataList.get(position).getCheck()){
                    dataList.get(position).setCheck(false);
                }else{
                    dataList.get(position).setCheck(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void init() {
        // Null extras become empty strings, so type.equals in save() and the request never get
        // null.
        type=getIntent().getStringExtra("type");//0...销售单打印模纸 1...进货单打印纸
        if(type==null){
            type="";
        }
        stencil_id=getIntent().getStringExtra("stencil_id");
        if(stencil_id==null){
            stencil_id="";
        }
        // Without this extra, dataList stays empty, and save() then posts an empty footer array.
        infoBeanX= getIntent().getParcelableExtra("infoBeanX");
        dataList=new ArrayList<PrintHeaderData>();
        if(infoBeanX!=null){
            for (int i=0;i<infoBeanX.getFooter().size();i++){
                PrintStencilData.InfoBeanX.FooterBeanX.FooterBean bean= infoBeanX.getFooter().get(i);
                PrintHeaderData printHeaderData= new PrintHeaderData();
                printHeaderData.setTitle(bean.getTitle_name());//标题
                printHeaderData.setEnabled(bean.isIs_enabled());//编辑状态
                printHeaderData.setCheck(bean.isIs_checked());//选中状态
                dataList.add(printHeaderData);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                save();
                break;
        }
    }
    private void save(){//保存
        // The last row is exempt only for type "0". For example, with 4 rows and type "0" rows 0–2
        // are checked, and with any other type all 4 are. With type "0" and no rows the bound is
        // -1, so nothing is checked.
        for(int i=0;i<dataList.size()-(type.equals("0")?1:0);i++){//循环列表内 销售的最后一项(页尾信息)可为空
            PrintHeaderData printHeaderData=dataList.get(i);
            if(printHeaderData.getTitle()==null||printHeaderData.getTitle().equals("")){//只要其中有一项没有内容,就提示
                Toast.makeText(context,"请输入名称",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Sent shape: {"footer":[{title_name,is_checked,is_enabled},...]}. returnData wraps it as
        // {"info":{"footer":{"footer":[...]}}}.
        JSONObject jsonObject=new JSONObject();//模板
        JSONArray jsonArray=new JSONArray();//页脚数组
        try {
            for(int i=0;i<dataList.size();i++){
                PrintHeaderData printHeaderData=dataList.get(i);
                JSONObject header=new JSONObject();//页脚
                header.put("title_name",printHeaderData.getTitle());//页脚名
                header.put("is_checked",printHeaderData.getCheck());//状态:选中/未选中
                header.put("is_enabled",printHeaderData.getEnabled());//是否允许编辑 (false:不允许编辑 true:允许编辑)
                jsonArray.put(header);
            }
            jsonObject.put("footer",jsonArray);
            JSONObject info=new JSONObject();//模板
            info.put("footer",jsonObject);

            returnData = new JSONObject();
            returnData.put("info",info);

          // Sends the "footer" section for this stencil and type. The reply goes to print_save.
          Api.savePrint(context,android_id,"footer",jsonObject,stencil_id,type,print_save);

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
                    if(printSaveData.getState().equals("1")){
                        Toast.makeText(context,"保存成功",Toast.LENGTH_SHORT).show();
                        Bundle bundle=new Bundle();
                        bundle.putString("returnData",returnData.toString());//转成大的json
                        // The stencil id comes from the server reply, not from the one passed in,
                        // so the caller receives the id the save produced.
                        bundle.putString("result",printSaveData.getStencil_id());//上传成功后 返回的
                        // Result code 1 is the success code that the caller checks for.
                        setResult(1,new Intent().putExtras(bundle));
                        finish();
                    }else{
                        Toast.makeText(context,printSaveData.getMsg(), Toast.LENGTH_SHORT).show();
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
        AtyContainer.getInstance().removeActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_footer;
    }
}
