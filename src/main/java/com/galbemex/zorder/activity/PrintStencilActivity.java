/*
 * Edits one print template of type "0" (sales) or "1" (stock-in), split into header, item-list and
 * footer sections held in infoBeanX. On create, an empty stencil_id loads the built-in defaults
 * for the type. Otherwise Api fetches the template, and the getPrint handler fills infoBeanX
 * section by section, falling back to the defaults for any missing section. Tapping a section
 * passes type, stencil_id and that section to a sub-screen, whose result replaces that one section
 * and updates stencil_id. The display lists handerData, listData and footerData are rebuilt from
 * infoBeanX and handed to WellTest to produce the preview lines.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.PrintHeaderData;
import com.galbemex.zorder.module.PrintStencilData;
import com.galbemex.zorder.module.PrintStencilDefaultData;
import com.galbemex.zorder.module.PrintWidthData;
import com.galbemex.zorder.print.WellTest;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 模板设置
 *
 */
public class PrintStencilActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;//上下文

    private TextView btn_left;// 左按钮
    private TextView tv_title;// 标题

    private TextView tv_header;//表头
    private TextView tv_list;//列表
    private TextView tv_footer;//表尾
    private TextView tv_preview;//预览

    /**
     * Flattened copies of the infoBeanX sections. They stay null until initData or the matching
     * init method runs, and each rebuild replaces them with new lists rather than updating them.
     */
    public ArrayList<PrintHeaderData> handerData;//表头数据
    public ArrayList<PrintWidthData> listData;//列表数据
    public ArrayList<PrintHeaderData> footerData;//表尾数据

    private SharedPreferenceutils sharedPreferenceutils;// 本地数据工具类

    /**
     * Holds the current template. onCreate sets an empty instance first so the handler and
     * onActivityResult can call its setters even when no defaults were loaded.
     */
    private PrintStencilData.InfoBeanX infoBeanX;

    /**
     * type and stencil_id come from the intent and are forced to "" when absent, so later equals
     * calls never see null. stencil_id also decides in getdata whether to fetch the template or
     * use the defaults.
     */
    private String type = "";//模板类型
    private String android_id = "";
    private String stencil_id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_stencil;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);

        // Reads the device id saved under the "account" preferences; it is sent with the template
        // request.
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();

        infoBeanX = new PrintStencilData.InfoBeanX();

        // initView must run before init, which writes into tv_title. init must run before getdata,
        // which reads type and stencil_id.
        initView();
        init();
        getdata();
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_list = (TextView) findViewById(R.id.tv_list);
        tv_footer = (TextView) findViewById(R.id.tv_footer);
        tv_preview = (TextView) findViewById(R.id.tv_preview);

        btn_left.setOnClickListener(this);
        tv_header.setOnClickListener(this);
        tv_list.setOnClickListener(this);
        tv_footer.setOnClickListener(this);
        tv_preview.setOnClickListener(this);
    }

    private void init() {
        type = getIntent().getStringExtra("type");// 模板类型
        if (type == null) {
            type = "";
        }
        stencil_id = getIntent().getStringExtra("stencil_id");// 模板Id
        if (stencil_id == null) {
            stencil_id = "";
        }

        // Any other type leaves the title the layout already has.
        if (type.equals("0")) {
            tv_title.setText("销售模版");
        } else if (type.equals("1")) {
            tv_title.setText("入库模版");
        }
    }

    /**
     * Rebuilds all three display lists even when only one section changed, because each builder
     * starts a new list.
     */
    private void initData() {
        initHeaderData();
        initListData();
        initFooterData();
    }

    //表头数据
    private void initHeaderData() {
        handerData = new ArrayList<PrintHeaderData>();
        // A null header section or an empty info list leaves handerData empty rather than null.
        if (infoBeanX != null && infoBeanX.getHeader() != null && infoBeanX.getHeader().getInfo().size() != 0) {
            for (int i = 0; i < infoBeanX.getHeader().getInfo().size(); i++) {
                PrintStencilData.InfoBeanX.HeaderBean.InfoBean bean = infoBeanX.getHeader().getInfo().get(i);

                PrintHeaderData printHeaderData = new PrintHeaderData();
                printHeaderData.setTitle(bean.getTitle_name());
                printHeaderData.setEnabled(bean.isIs_enabled());
                printHeaderData.setCheck(bean.isIs_checked());
                handerData.add(printHeaderData);
            }
        }
    }

    //商品列表数据
    private void initListData() {
        listData = new ArrayList<PrintWidthData>();
        // Same pattern as the header: a missing or empty list section gives an empty listData.
        if (infoBeanX != null && infoBeanX.getList() != null && infoBeanX.getList().getList().size() != 0) {
            for (int i = 0; i < infoBeanX.getList().getList().size(); i++) {
                PrintStencilData.InfoBeanX.ListBeanX.ListBean bean = infoBeanX.getList().getList().get(i);

                PrintWidthData printWidthData = new PrintWidthData();
                printWidthData.setTitle(bean.getTitle_name());
                printWidthData.setEnabled(bean.isIs_enabled());
                printWidthData.setCheck(bean.isIs_checked());
                // Only list entries carry a column width, stored via setNumber.
                printWidthData.setNumber(bean.getTitle_width());
                listData.add(printWidthData);
            }
        }
    }

    //表尾数据
    private void initFooterData() {
        footerData = new ArrayList<PrintHeaderData>();
        // A missing or empty footer section gives an empty footerData.
        if (infoBeanX != null && infoBeanX.getFooter() != null && infoBeanX.getFooter().getFooter().size() != 0) {
            for (int i = 0; i < infoBeanX.getFooter().getFooter().size(); i++) {
                PrintStencilData.InfoBeanX.FooterBeanX.FooterBean bean = infoBeanX.getFooter().getFooter().get(i);

                PrintHeaderData printHeaderData = new PrintHeaderData();
                printHeaderData.setTitle(bean.getTitle_name());
                printHeaderData.setEnabled(bean.isIs_enabled());
                printHeaderData.setCheck(bean.isIs_checked());
                footerData.add(printHeaderData);
            }
        }
    }

    public void onClick(View v) {
        // A fresh bundle is made per click. Request codes 1, 2 and 3 tie the header, list and
        // footer screens to the matching branches of onActivityResult.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            // 表头
            case R.id.tv_header:
                bundle.putString("type", type);
                bundle.putString("stencil_id", stencil_id);
                // If the section is null no parcel is added, and the sub-screen receives only type
                // and stencil_id.
                if (infoBeanX != null && infoBeanX.getHeader() != null) {
                    bundle.putParcelable("infoBeanX", infoBeanX.getHeader());
                }
                startActivityForResult(new Intent(context, PrintHeaderActivity.class).putExtras(bundle), 1);
                break;
            // 列表
            case R.id.tv_list:
                bundle.putString("type", type);
                bundle.putString("stencil_id", stencil_id);
                if (infoBeanX != null && infoBeanX.getList() != null) {
                    bundle.putParcelable("infoBeanX", infoBeanX.getList());
                }
                startActivityForResult(new Intent(context, PrintListActivity.class).putExtras(bundle), 2);
                break;
            // 表尾
            case R.id.tv_footer:
                bundle.putString("type", type);
                bundle.putString("stencil_id", stencil_id);
                if (infoBeanX != null && infoBeanX.getFooter() != null) {
                    bundle.putParcelable("infoBeanX", infoBeanX.getFooter());
                }
                startActivityForResult(new Intent(context, PrintFooterActivity.class).putExtras(bundle), 3);
                break;
            // 预览
            case R.id.tv_preview:
                // Builds the preview from the display lists as last rebuilt, not from infoBeanX
                // directly. The lines WellTest returns are cast to Serializable so they can travel
                // in the intent.
                WellTest wellTest = new WellTest();
                wellTest.preview(handerData, listData, footerData, type);// 打印预览

                List<String> data = wellTest.get();

                startActivity(new Intent(context, PrintPreviewActivity.class)
                        .putExtra("data", (Serializable) data));// 预览界面
                break;
        }
    }

    // 返回页面刷新数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 is handled. The sub-screen returns the saved template id in
        // "result" and the full template JSON in "returnData", and only the section that screen
        // edited is copied into infoBeanX. Example: requestCode 2 replaces just the list section,
        // then initData rebuilds all three lists.
        String returnData = "";// 返回aty的数据
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    stencil_id = data.getStringExtra("result");// 模板id
                    returnData = data.getStringExtra("returnData");// 数据

                    PrintStencilData printStencilData = GsonUtil.parseJsonWithGson(returnData, PrintStencilData.class);
                    infoBeanX.setHeader(printStencilData.getInfo().getHeader());
                    initData();
                }
                break;
            case 2:
                if (resultCode == 1) {
                    stencil_id = data.getStringExtra("result");// 模板id
                    returnData = data.getStringExtra("returnData");// 数据

                    PrintStencilData printStencilData = GsonUtil.parseJsonWithGson(returnData, PrintStencilData.class);
                    infoBeanX.setList(printStencilData.getInfo().getList());
                    initData();
                }
                break;
            case 3:
                if (resultCode == 1) {
                    stencil_id = data.getStringExtra("result");// 模板id
                    returnData = data.getStringExtra("returnData");// 数据

                    PrintStencilData printStencilData = GsonUtil.parseJsonWithGson(returnData, PrintStencilData.class);
                    infoBeanX.setFooter(printStencilData.getInfo().getFooter());
                    initData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取打印模板设置数据
     */
    private void getdata() {
        // An empty id means a new template: the defaults load synchronously and the lists are
        // built at once. Otherwise the lists are built later in getPrint, once the response
        // arrives.
        if (stencil_id.equals("")) {
            getLocationData();
            initData();
        } else {
            Api.getPrintStencilData(context, android_id, stencil_id, getPrint);
        }
    }

    /**
     * 获取本地打印模板设置数据
     */
    private void getLocationData() {
        // For a type other than "0" or "1", infoBeanX is left untouched. If building the defaults
        // throws JSONException, infoBeanX also stays as it was.
        try {
            if (type.equals("0")) {// 销售
                PrintStencilDefaultData printStencilDefaultData = new PrintStencilDefaultData();
                String saleData = printStencilDefaultData.saleJson.toString();
                PrintStencilData stencilData = GsonUtil.parseJsonWithGson(saleData, PrintStencilData.class);
                infoBeanX = stencilData.getInfo();
            } else if (type.equals("1")) {// 入库
                PrintStencilDefaultData printStencilDefaultData = new PrintStencilDefaultData();
                String stockData = printStencilDefaultData.stockJson.toString();
                PrintStencilData stencilData = GsonUtil.parseJsonWithGson(stockData, PrintStencilData.class);
                infoBeanX = stencilData.getInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Returns the built-in defaults for the type and leaves infoBeanX as it was.
    private PrintStencilData.InfoBeanX getDefaultInfo() {
        // getLocationData writes its result into infoBeanX, so the current value is saved first
        // and restored after the defaults are captured. For an unknown type getLocationData
        // changes nothing, and this returns the current template itself.
        PrintStencilData.InfoBeanX current = infoBeanX;
        getLocationData();
        PrintStencilData.InfoBeanX defaults = infoBeanX;
        infoBeanX = current;
        return defaults;
    }

    @SuppressLint("HandlerLeak")
    public Handler getPrint = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 carries the response JSON and what 2 an error text. The Handler is created
            // during activity construction, so messages are handled on the main thread.
            switch (msg.what) {
                case 1:// TODO 获取成功
                    String data = (String) msg.obj;

                    PrintStencilData printStencilData = GsonUtil.parseJsonWithGson(data, PrintStencilData.class);
                    // State "1" means success. Any other state shows the server's msg and leaves
                    // the current template untouched.
                    if (printStencilData.getState().equals("1")) {
                        PrintStencilData.InfoBeanX info = printStencilData.getInfo();
                        // Each section is taken from the response when present, else from the
                        // defaults for the type. So a template saved with only a header still
                        // shows the default list and footer. A null info changes nothing and
                        // builds no lists.
                        if (info != null) {
                            if (info.getHeader() != null) {
                                infoBeanX.setHeader(info.getHeader());
                                initHeaderData();
                            } else {
                                // Each fallback reparses the whole default template, so one
                                // response can cause up to three parses.
                                infoBeanX.setHeader(getDefaultInfo().getHeader());
                                initHeaderData();
                            }
                            if (info.getList() != null) {
                                infoBeanX.setList(info.getList());
                                initListData();
                            } else {
                                infoBeanX.setList(getDefaultInfo().getList());
                                initListData();
                            }
                            if (info.getFooter() != null) {
                                infoBeanX.setFooter(info.getFooter());
                                initFooterData();
                            } else {
                                infoBeanX.setFooter(getDefaultInfo().getFooter());
                                initFooterData();
                            }
                        }
                    } else {
                        Toast.makeText(context, printStencilData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2: //TODO 获取失败
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from AtyContainer, pairing the add in onCreate.
        AtyContainer.getInstance().removeActivity(this);
    }
}
