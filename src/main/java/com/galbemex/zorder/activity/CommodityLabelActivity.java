/*
 * Edits up to five goods labels, each a text input paired with a check toggle at the same index.
 * The label list either comes serialized in the launching Intent under "label_infoBean" or, when
 * absent, is fetched through Api.getLabelList, whose getlabellist Handler fills dataList and the
 * inputs. Toggles flip the check flag of the InfoBean at the same index. save checks every checked
 * row for a non-empty title that differs from all earlier inputs, then returns the whole list as
 * "result" with result code 1.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.LabelListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.view.NullMenuEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑 货品标签
 */

public class CommodityLabelActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private String android_id = "";

    private TextView btn_left;
    private TextView btn_right;
    private NullMenuEditText et_label1;
    private NullMenuEditText et_label2;
    private NullMenuEditText et_label3;
    private NullMenuEditText et_label4;
    private NullMenuEditText et_label5;
    private DrawableCheckedTextView ctv_status1;
    private DrawableCheckedTextView ctv_status2;
    private DrawableCheckedTextView ctv_status3;
    private DrawableCheckedTextView ctv_status4;
    private DrawableCheckedTextView ctv_status5;

    private Dialog mWeiboDialog;
    private SharedPreferenceutils sharedPreferenceutils;

    /**
     * Index i in editTextList, textViewList and dataList refers to the same label slot.
     */
    private List<NullMenuEditText> editTextList;//放输入框的集合
    private List<DrawableCheckedTextView> textViewList;//放勾选框的集合

    private List<LabelListData.InfoBean> dataList;//标签数据集合
    private String resulr1 = "";
    private String resulr2 = "";
    private String resulr3 = "";
    private String resulr4 = "";
    private String resulr5 = "";
    private String[] resulArray;//封装标签的checkbox选择状态

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();

        // initView must run before initList, because initList stores the view references initView
        // finds; in the other order both lists would hold nulls.
        initView();
        initList();
        // Replaces the empty list made in initList with the list passed by the caller.
        dataList = (List<LabelListData.InfoBean>) getIntent().getSerializableExtra("label_infoBean");
        if (dataList == null) {
            dataList = new ArrayList<>();
            // Until the reply arrives, dataList stays empty, so the i < dataList.size() check in
            // checkOnclick makes toggles do nothing.
            Api.getLabelList(context, android_id, getlabellist);
        } else {
            initLabel(dataList);
        }
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);

        et_label1 = (NullMenuEditText) findViewById(R.id.et_label1);
        et_label2 = (NullMenuEditText) findViewById(R.id.et_label2);
        et_label3 = (NullMenuEditText) findViewById(R.id.et_label3);
        et_label4 = (NullMenuEditText) findViewById(R.id.et_label4);
        et_label5 = (NullMenuEditText) findViewById(R.id.et_label5);

        ctv_status1 = (DrawableCheckedTextView) findViewById(R.id.ctv_status1);
        ctv_status2 = (DrawableCheckedTextView) findViewById(R.id.ctv_status2);
        ctv_status3 = (DrawableCheckedTextView) findViewById(R.id.ctv_status3);
        ctv_status4 = (DrawableCheckedTextView) findViewById(R.id.ctv_status4);
        ctv_status5 = (DrawableCheckedTextView) findViewById(R.id.ctv_status5);


        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        ctv_status1.setOnClickListener(this);
        ctv_status2.setOnClickListener(this);
        ctv_status3.setOnClickListener(this);
        ctv_status4.setOnClickListener(this);
        ctv_status5.setOnClickListener(this);
    }

    private void initList() {
        editTextList = new ArrayList<>();
        textViewList = new ArrayList<>();
        resulArray = new String[]{resulr1, resulr2, resulr3, resulr4, resulr5};
        dataList = new ArrayList<>();

        editTextList.add(et_label1);
        editTextList.add(et_label2);
        editTextList.add(et_label3);
        editTextList.add(et_label4);
        editTextList.add(et_label5);

        textViewList.add(ctv_status1);
        textViewList.add(ctv_status2);
        textViewList.add(ctv_status3);
        textViewList.add(ctv_status4);
        textViewList.add(ctv_status5);
    }

    //用传入的标签数据初始化数值
    private void initLabel(List<LabelListData.InfoBean> dataList) {
        // Precondition: at most five entries, one per input. A sixth would make editTextList.get
        // throw.
        for (int i = 0; i < dataList.size(); i++) {
            LabelListData.InfoBean infoBean = dataList.get(i);
            editTextList.get(i).setText(infoBean.getTitle());
            // Puts the cursor at the end of the filled-in title.
            editTextList.get(i).setSelection(infoBean.getTitle().length());
            // Only turns toggles on; unchecked entries keep the toggle's layout state.
            if (infoBean.isIscheck()) {
                textViewList.get(i).setChecked(true);
            }
        }
    }


    //获取标签数据
    @SuppressLint("HandlerLeak")
    public Handler getlabellist = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    LabelListData labelListData = GsonUtil.parseJsonWithGson(data, LabelListData.class);
                    LabelListData listData = new LabelListData(labelListData);
                    // dataList is replaced before the state is checked, so it takes the reply's
                    // info even when the state is not "1".
                    dataList.clear();
                    dataList.addAll(listData.getInfo());
                    if (listData.getState().equals("1")) {
                        // This path fills only the titles; unlike initLabel it does not apply the
                        // check flags to the toggles.
                        for (int i = 0; i < listData.getInfo().size(); i++) {
                            LabelListData.InfoBean infoBean = listData.getInfo().get(i);
                            editTextList.get(i).setText(infoBean.getTitle());
                            editTextList.get(i).setSelection(infoBean.getTitle().length());
                        }
                    } else if (listData.getState().equals("0")) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                save();
                break;
            // All five toggles share checkOnclick, which finds the slot index by matching view
            // ids.
            case R.id.ctv_status1:
                checkOnclick(v);
                break;
            case R.id.ctv_status2:
                checkOnclick(v);
                break;
            case R.id.ctv_status3:
                checkOnclick(v);
                break;
            case R.id.ctv_status4:
                checkOnclick(v);
                break;
            case R.id.ctv_status5:
                checkOnclick(v);
                break;
        }
    }

    //处理点击状态
    private void checkOnclick(View view) {
        for (int i = 0; i < textViewList.size(); i++) {
            // The size check skips toggles that have no label entry, for example while the fetched
            // list is still empty.
            if (textViewList.get(i).getId() == view.getId() && i < dataList.size()) {
                LabelListData.InfoBean infoBean = dataList.get(i);
                if (infoBean.isIscheck()) {
                    infoBean.setIscheck(false);
                    // goo_label_id follows the flag: "" when unchecked and "1" when checked.
                    infoBean.setGoo_label_id("");
                    resulArray[i] = "0";
                } else {
                    infoBean.setIscheck(true);
                    infoBean.setGoo_label_id("1");
                    resulArray[i] = "1";
                }
                // The toggle's drawn state follows the model flag, not the other way round.
                textViewList.get(i).setChecked(infoBean.isIscheck());
            }
        }
    }

    //保存
    private void save() {

        //要判断选中之后是否输入过了  然后判断输入的是否是重复的
        for (int i = 0; i < dataList.size(); i++) {
            LabelListData.InfoBean infoBean = dataList.get(i);
            // Unchecked rows are neither checked nor updated from their input, so they keep the
            // title they were loaded with.
            if (infoBean.isIscheck()) {
                //判断这一项是否是勾选了的
                if (editTextList.get(i).getText().toString().equals("")) {
                    Toast.makeText(context, "请输入货品标签" + (i + 1) + "名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                infoBean.setTitle(editTextList.get(i).getText().toString());
                if (i != 0) {
                    //判断是否和之前的值一样
                    for (int j = 0; j < i; j++) {
                        if (editTextList.get(i).getText().toString().equals(editTextList.get(j).getText().toString())) {
                            Toast.makeText(context, "货品标签重复，请处理后继续", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    infoBean.setTitle(editTextList.get(i).getText().toString());
                }
            }
        }

        Bundle bundle = new Bundle();
        // The whole list goes back to the caller, unchecked entries included.
        bundle.putSerializable("result", (Serializable) dataList);
        setResult(1, new Intent().putExtras(bundle));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes this activity out of the shared AtyContainer that onCreate added it to.
        AtyContainer.getInstance().removeActivity(this);
    }
}
