/*
 * Lets the user pick a Bluetooth device from two lists: devices already paired with this phone,
 * and unpaired devices found by a scan. The constructor runs in a fixed order: it gets the default
 * adapter, fills the paired list, builds the window, binds both lists to BluetoothDialogAdapter
 * instances and registers BluetoothReceiver. The receiver appends each unpaired device it finds
 * and resets the scan button when discovery ends. Picking a device from either list sends its name
 * and address to the OnDataClickListener, stops discovery, unregisters the receiver and closes the
 * dialog. The cancel button and the system cancel path also unregister the receiver.
 */
package com.galbemex.zorder.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.BluetoothDialogAdapter;
import com.galbemex.zorder.inter.OnDataClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothDialog {
    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private TextView tv_pair, tv_clean, tv_new, tv_ensure;
    private ListView listView_pair, listView_new;
    private ProgressBar progressBar1;

    private OnDataClickListener mOnClickLitener;

    private WindowManager windowManager;
    private DisplayMetrics dm;
    private int mStyle = R.style.UserinfoDialogStyle;
    private int position = 0;
    private String message = "";
    /**
     * The receiver is registered in the constructor rather than in show, so scan results arrive as
     * soon as the dialog object exists. Each shown close path unregisters it.
     */
    private BluetoothReceiver bluetoothReceiver;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDialogAdapter adapter;
    private BluetoothDialogAdapter newadapter;

    /**
     * Paired devices, filled once in the constructor; a tapped position in listView_pair indexes
     * into this list.
     */
    private List<BluetoothDevice> bluetoothDeviceList;
    /**
     * Unpaired devices reported by discovery and appended by BluetoothReceiver; a tapped position
     * in listView_new indexes into this list.
     */
    private List<BluetoothDevice> newbluetoothDeviceList;

    public BluetoothDialog(@NonNull Context context) {
        this.mContext = context;
        bluetoothDeviceList = new ArrayList<>();
        newbluetoothDeviceList = new ArrayList<>();
        // initBluetooth must run first. It sets mBluetoothAdapter, which searchPairedBluetooth and
        // init read, and it returns false when the phone has no adapter.
        boolean isinit = initBluetooth();
        if (isinit) {
            // The paired list is filled here, before init hands it to the paired-list adapter.
            searchPairedBluetooth();
        }
        // initView must come before init, because init uses the list, label and button views that
        // initView looks up.
        initView();
        init();
        registerReceiver();
    }

    public void setOnClickLitener(OnDataClickListener mOnClickLitener) {
        this.mOnClickLitener = mOnClickLitener;
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        mDialog = new Dialog(mContext, mStyle);
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_bluetooth_dialog, null);

        dm = new DisplayMetrics();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);//获取整个屏幕显示区域的尺寸

        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, height fitted to the
        // content.
        lp.width = -1;
        lp.height = -2;
        lp.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(lp);
        mDialog.setContentView(mView);
        // This dialog stays cancelable, so a back press or outside touch lands here and
        // unregisters the receiver.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mContext.unregisterReceiver(bluetoothReceiver);
            }
        });

        tv_pair = (TextView) mView.findViewById(R.id.tv_pair);
        tv_new = (TextView) mView.findViewById(R.id.tv_new);
        progressBar1 = (ProgressBar) mView.findViewById(R.id.progressBar1);
        listView_pair = (ListView) mView.findViewById(R.id.listView_pair);
        listView_new = (ListView) mView.findViewById(R.id.listView_new);
        tv_ensure = (TextView) mView.findViewById(R.id.tv_ensure);
        tv_clean = (TextView) mView.findViewById(R.id.tv_clean);
    }

    private void init() {
        adapter = new BluetoothDialogAdapter(mContext, bluetoothDeviceList);
        listView_pair.setAdapter(adapter);
        newadapter = new BluetoothDialogAdapter(mContext, newbluetoothDeviceList);
        listView_new.setAdapter(newadapter);
        // If a scan is already running when the dialog is built, the UI starts in its scanning
        // state. The button stays disabled until BluetoothReceiver sees ACTION_DISCOVERY_FINISHED.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
            tv_new.setText("扫描中...");
            tv_ensure.setText("扫描中...");
            progressBar1.setVisibility(View.VISIBLE);
            tv_ensure.setEnabled(false);
        }
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting a scan leaves the button enabled. A tap while a scan is running only
                // refreshes the scanning labels and disables the button. Either way,
                // BluetoothReceiver re-enables it when discovery finishes.
                if (!mBluetoothAdapter.isDiscovering()) {
                    mBluetoothAdapter.startDiscovery();
                    tv_new.setText("扫描中...");
                    tv_ensure.setText("扫描中...");
                    progressBar1.setVisibility(View.VISIBLE);
                } else {
                    tv_new.setText("扫描中...");
                    tv_ensure.setText("扫描中...");
                    progressBar1.setVisibility(View.VISIBLE);
                    tv_ensure.setEnabled(false);
                }
            }
        });
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discovery is cancelled so the radio stops scanning, and the receiver is released
                // because the dialog is closing.
                mBluetoothAdapter.cancelDiscovery();
                mContext.unregisterReceiver(bluetoothReceiver);
                dismiss();
            }
        });
        listView_pair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BluetoothDevice bluetoothDevice = bluetoothDeviceList.get(position);
                // The third argument is always an empty string when a device is picked.
                mOnClickLitener.onDataClick(view, bluetoothDevice.getName(), bluetoothDevice.getAddress(), "");
                mBluetoothAdapter.cancelDiscovery();
                // After this the receiver gets no more results, so a dialog shown again needs
                // registerReceiver called again before it can list new devices.
                mContext.unregisterReceiver(bluetoothReceiver);
                // Resetting the labels, spinner and button returns the view to its idle state in
                // case the same dialog is shown again.
                tv_new.setText("新设备");
                tv_ensure.setText("扫描");
                progressBar1.setVisibility(View.GONE);
                tv_ensure.setEnabled(true);
                dismiss();
            }
        });
        listView_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BluetoothDevice bluetoothDevice = newbluetoothDeviceList.get(position);
                mOnClickLitener.onDataClick(view, bluetoothDevice.getName(), bluetoothDevice.getAddress(), "");
                mBluetoothAdapter.cancelDiscovery();
                mContext.unregisterReceiver(bluetoothReceiver);
                tv_new.setText("新设备");
                tv_ensure.setText("扫描");
                progressBar1.setVisibility(View.GONE);
                tv_ensure.setEnabled(true);
                dismiss();
            }
        });
    }

    public void registerReceiver(){
        bluetoothReceiver = new BluetoothReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The highest priority puts this receiver first among receivers of any ordered broadcast
        // for these actions.
        filter.setPriority(Integer.MAX_VALUE);//设置优先级
        mContext.registerReceiver(bluetoothReceiver, filter);//注册蓝牙广播
    }

    private boolean initBluetooth() {
        boolean isinit = false;
        //初始化蓝牙设备
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the phone has no Bluetooth hardware; the user sees a toast
        // and the paired list stays empty.
        if (mBluetoothAdapter != null) {
            isinit = true;
        } else {
            Toast.makeText(mContext, "本机没有蓝牙设备", Toast.LENGTH_SHORT).show();
        }
        return isinit;
    }

    public void searchPairedBluetooth() {
        // getBondedDevices returns a Set, so the order of the paired list follows the set's
        // iteration order.
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices(); //获取已配对设备
        for (BluetoothDevice bluetoothDevice : devices) {
            bluetoothDeviceList.add(bluetoothDevice);
        }
    }

    public class BluetoothReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice btd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);//获得蓝牙设备
                // Only devices that are not yet bonded are added, because bonded ones already
                // appear in the paired list. A device the scan reports more than once is appended
                // each time.
                if (btd.getBondState() != BluetoothDevice.BOND_BONDED){
                    newbluetoothDeviceList.add(btd);
                    // Notifying the adapter makes listView_new redraw with the new entry.
                    newadapter.notifyDataSetChanged();
                }
            }else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)){
                // Discovery has ended, whether it ran out or was stopped by cancelDiscovery. The
                // labels, spinner and button return to their idle state.
                tv_new.setText("新设备");
                tv_ensure.setText("扫描");
                progressBar1.setVisibility(View.GONE);
                tv_ensure.setEnabled(true);
            }
        }
    }

    //展示
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * 关闭Dialog
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 判断当前Dialog是否显示
     */
    public boolean isShow() {
        return mDialog.isShowing();
    }

}
