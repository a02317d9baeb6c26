/*
 * Fragment that shows a menu of purchase, library and allocation screens and hides or shows its
 * buttons from permission flags the server returns. onCreateView inflates the layout, reads the
 * stored device id and wires every button to this fragment. Each onResume or onRefresh calls
 * Api.getPermission with the getPermission handler. The handler saves the returned flags into the
 * "account" preferences, then reads them back to set button visibility. State "0" or "2" shows a
 * message and exits. Clicks open the matching activity, while the left button and the back key
 * call utils.toActivity.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.fragment.BaseFragment;
import com.galbemex.zorder.module.HomePermissionData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.MessageDialog;

public class StockActivity extends BaseFragment implements View.OnClickListener {
    private SharedPreferenceutils sharedPreferenceutils;
    private Context context;
    /**
     * Stays empty until onCreateView reads the stored id; onResume runs after onCreateView, so the
     * permission request always gets the loaded value.
     */
    private String android_id = "";
    private MessageDialog messageDialog;
    private TextView btn_left;
    private TextView btn_stock, btn_stock_info;
    private TextView btn_stock_view;
    private TextView btn_library_view;
    private TextView btn_library_list_view;
    private TextView btn_warehouse_allocation;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.activity_stock, container, false);
        // The same "account" store is written by the permission handler, so flags saved there
        // outlive this fragment.
        sharedPreferenceutils = new SharedPreferenceutils(getActivity(), "account");
        context = getActivity();
        android_id = sharedPreferenceutils.getAndroid_id();
        initView(viewLayout);
        messageDialog = new MessageDialog(getActivity());
        return viewLayout;
    }

    private void initView(View viewLayout) {
        btn_left = (TextView) viewLayout.findViewById(R.id.btn_left);


        btn_stock = (TextView) viewLayout.findViewById(R.id.btn_stock);

        btn_stock_info = (TextView) viewLayout.findViewById(R.id.btn_stock_info);

        btn_stock_view = (TextView) viewLayout.findViewById(R.id.btn_stock_view);

        btn_library_view = (TextView) viewLayout.findViewById(R.id.btn_library_view);
        btn_library_list_view = (TextView) viewLayout.findViewById(R.id.btn_library_list_view);
        btn_warehouse_allocation = (TextView) viewLayout.findViewById(R.id.btn_warehouse_allocation);

        // All seven buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        btn_left.setOnClickListener(this);
        btn_stock.setOnClickListener(this);
        btn_stock_info.setOnClickListener(this);
        btn_stock_view.setOnClickListener(this);
        btn_library_view.setOnClickListener(this);
        btn_library_list_view.setOnClickListener(this);
        btn_warehouse_allocation.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeating the request on every resume lets the menu pick up permission changes after
        // returning from a child screen. The reply arrives later through the handler: what 1
        // carries a JSON string, and what 2 carries an error text.
        Api.getPermission(context, android_id, getPermission);

    }

    /**
     * 判断是否有仓库权限和库位权限
     */
    @SuppressLint("HandlerLeak")
    public Handler getPermission = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    HomePermissionData homePermissionData = GsonUtil.parseJsonWithGson(data, HomePermissionData.class);
                    // A state other than "1", "0" or "2" leaves both the stored flags and the
                    // buttons unchanged.
                    if (homePermissionData.getState().equals("1")) {
                        HomePermissionData.InfoBean infoBean = homePermissionData.getInfo();
                        // The flags are stored first and read back from preferences below, so the
                        // visibility checks use the values just received.
                        sharedPreferenceutils.setPurchaseview(infoBean.getPurchaseview());
                        sharedPreferenceutils.setStorage(infoBean.getStorage());
                        sharedPreferenceutils.setLibrary(infoBean.getLibrary());
                        sharedPreferenceutils.setLibraryMoney(infoBean.getLibrary_money());

                        // Only the exact value "0" hides the three purchase buttons; any other
                        // storage value shows them.
                        if (sharedPreferenceutils.getStorage().equals("0")) {
                            btn_stock.setVisibility(View.GONE);
                            btn_stock_info.setVisibility(View.GONE);
                            btn_stock_view.setVisibility(View.GONE);
                        } else {
                            btn_stock.setVisibility(View.VISIBLE);
                            btn_stock_info.setVisibility(View.VISIBLE);
                            btn_stock_view.setVisibility(View.VISIBLE);
                        }

                        // This check runs after the storage block and overrides btn_stock_view, so
                        // purchaseview alone decides it. With storage "1" and purchaseview "0" it
                        // is hidden; with storage "0" and purchaseview "1" it is shown.
                        if (sharedPreferenceutils.getPurchaseview().equals("1")) {
                            btn_stock_view.setVisibility(View.VISIBLE);
                        } else {
                            btn_stock_view.setVisibility(View.GONE);
                        }
                        // Only the two library buttons follow this flag; btn_left and
                        // btn_warehouse_allocation are never hidden by this handler.
                        if (sharedPreferenceutils.getLibrary().equals("1")) {
                            btn_library_view.setVisibility(View.VISIBLE);
                            btn_library_list_view.setVisibility(View.VISIBLE);
                        } else {
                            btn_library_view.setVisibility(View.GONE);
                            btn_library_list_view.setVisibility(View.GONE);
                        }

                    } else if (homePermissionData.getState().equals("0")) {
                        // The reply can arrive after the fragment is detached, when getActivity
                        // returns null, so the toast is shown only while attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "获取权限失败,请重新登录", Toast.LENGTH_SHORT).show();
                        }
                        utils.exit(getActivity());
                    } else if (homePermissionData.getState().equals("2")) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "使用期限过期，请缴纳服务费用", Toast.LENGTH_SHORT).show();
                        }
                        utils.exit(getActivity());
                    }

                    break;
                case 2:
                    // For what 2, msg.obj is shown as-is as the toast text.
                    String error = (String) msg.obj;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    /**
     * Sends the same request as onResume, so the handler refreshes both the stored flags and the
     * button visibility.
     */
    public void onRefresh() {
        Api.getPermission(context, android_id, getPermission);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Uses the same navigation as the back key in onKeyDown.
                utils.toActivity();
                break;
            case R.id.btn_stock:
               startActivity(new Intent(getActivity(), PurchaseActivity.class));
                break;
            case R.id.btn_stock_info:
                startActivity(new Intent(getActivity(), PurchaseListActivity.class));
                break;
            case R.id.btn_stock_view:
                startActivity(new Intent(getActivity(), PurchaseSeeActivity.class));
                break;
            case R.id.btn_library_view:
               startActivity(new Intent(getActivity(), LibraryActivity.class));
                break;
            case R.id.btn_library_list_view:
                startActivity(new Intent(getActivity(), HistoryLibraryActivity.class));
                break;
            case R.id.btn_warehouse_allocation:
                startActivity(new Intent(getActivity(), AllocationActivity.class));
                break;

        }
    }

    /**
     * Returns true for every key, so each key it receives counts as consumed. Only the first back
     * press acts; held-key repeats, with a repeat count above zero, are ignored.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            utils.toActivity();
        }
        return true;
    }

}
