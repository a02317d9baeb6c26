/*
 * Hosts the app's main screen: five fragments sit in stacked FrameLayouts, and a RadioGroup's
 * selection shows one container and hides the rest through the static checkRadio. onCreate
 * requests storage and camera permissions, resumes JPush and binds the stored phone as its alias,
 * and reports the push id through Api. It then builds the views and fragments, registers a local
 * broadcast receiver, starts an update check and may open a cloud order or customer list from the
 * "event" extra. Views, fragments and instance are static so other classes can switch tabs, and
 * onDestroy clears them only while this activity is still the current instance. The receiver and
 * the dialog buttons drive the permission and APK-install flows, and onActivityResult resumes
 * installation after the settings screen.
 */
package com.galbemex.zorder.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.galbemex.zorder.R;
import com.galbemex.zorder.permission.MPermission;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.PermissionHelper;
import com.galbemex.zorder.utils.PermissionInterface;
import com.galbemex.zorder.utils.PermissionUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.UpdateManager;

import java.io.File;
import java.util.Set;

/**
 * Implements PermissionInterface so a PermissionHelper built with this activity can read the
 * request code and permission list and report success or failure back here.
 */
public class MainActivity extends AppCompatActivity implements PermissionInterface {

    public static final int CHECK_PERMISSION = 1;

    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;

    /**
     * Static so the static checkRadio can reach them from other classes; they keep references into
     * this activity's view tree until onDestroy nulls them.
     */
    public static FrameLayout fl_home, fl_sale, fl_stock, fl_data, fl_statistics;
    /**
     * Set by init, either as new instances or recovered from the FragmentManager after recreation;
     * checkRadio and onKeyDown call into them.
     */
    private static HomeActivity homeActivity;
    private static SaleActivity saleActivity;
    private static StockActivity stockActivity;
    private static DataActivity dataActivity;
    private static StatisticsActivity statisticsActivity;
    private RadioGroup mRadioGroup;
    public static RadioButton rb_sy, rb_xs, rb_kc, rb_zl, rb_tj;

    private Bundle savedInstanceState;
    private UpdateManager updateManager;
    /**
     * Set in onCreate and cleared in onDestroy; onDestroy compares against it to decide whether
     * the static fields still belong to this activity.
     */
    public static Activity instance;
    /**
     * 基本权限请求
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    /**
     * Requested at startup with code 110; this set is separate from the storage-only set with code
     * 102 that PermissionHelper uses.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,};
    /**
     * Read from the "account" preferences in onCreate and sent with the phone number to
     * Api.savePush_ID.
     */
    private String android_id = "";
    private void requestBasicPermission() {
        MPermission.with(MainActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because init runs later and needs it to tell a fresh start from a recreation with
        // restored fragments.
        this.savedInstanceState = savedInstanceState;
        // Registered with AtyContainer here and removed again in onDestroy.
        AtyContainer.getInstance().addActivity(this);//在oncreate中调用
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        instance = this;

        // The result of this request arrives in onRequestPermissionsResult, which does not check
        // the request code.
        requestBasicPermission();

        // Push may have been stopped earlier, so it is resumed before the registration id and
        // alias are used.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }

        JPushInterface.getRegistrationID(getApplicationContext());
        // The stored phone is used both as the JPush alias and as the account id sent with the
        // push id; the alias callback takes no action on the result.
        final String accid = sharedPreferenceutils.getPhone();
        JPushInterface.setAlias(getApplication(), accid, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });

        // Passes handler, whose message codes 1 and 2 carry a String in obj.
        Api.savePush_ID(context, android_id, accid, handler);

        // Must come before initTitleBar and initView, since both look up views by id and
        // initTitleBar needs the content view's first child, which exists only once the layout is
        // inflated.
        setContentView(R.layout.activity_main);

        initTitleBar();
        initView();
        init();
        // Registered before the update check starts, so "checkPermission" and "installApk"
        // broadcasts already have a listener when checkUpdate runs.
        registerReceiver();
        updateManager = new UpdateManager(this);
        updateManager.checkUpdate();

        // Absent on a normal launch; "1" opens CloudOrderListActivity, "2" opens
        // CloudCustomerListActivity, and any other value opens nothing extra.
        String event = getIntent().getStringExtra("event");
        if (event != null) {
            if (event.equals("1")) {//订单
                startActivity(new Intent(context, CloudOrderListActivity.class));

            } else if (event.equals("2")) {//客户
                startActivity(new Intent(context, CloudCustomerListActivity.class));
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(checkPermissionReceiver);
        // If a newer MainActivity has already replaced instance, the static views and fragments
        // are now that activity's and are left alone.
        if (instance == this) {
            fl_home = fl_sale = fl_stock = fl_data = fl_statistics = null;
            rb_sy = rb_xs = rb_kc = rb_zl = rb_tj = null;
            homeActivity = null;
            saleActivity = null;
            stockActivity = null;
            dataActivity = null;
            statisticsActivity = null;
        }
        // Cleared in every case, even when instance pointed at another activity.
        instance = null;
    }

    private CheckPermissionReceiver checkPermissionReceiver;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String json = (String) msg.obj;
                    break;
                case 2:
                    String json2 = (String) msg.obj;
                    break;
            }
        }
    };

    /**
     * "checkPermission" builds a PermissionHelper with this activity as both host and callback and
     * requests getPermissions(); "installApk" goes to installApk.
     */
    public class CheckPermissionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("checkPermission")) {
                mPermissionHelper = new PermissionHelper(MainActivity.this, MainActivity.this);
                mPermissionHelper.requestPermissions();
            } else if (action.equals("installApk")) {
                installApk();
            }
        }
    }

    public void registerReceiver() {
        checkPermissionReceiver = new CheckPermissionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("checkPermission");
        filter.addAction("installApk");
        filter.setPriority(Integer.MAX_VALUE);
        // Registered with LocalBroadcastManager, so only broadcasts sent in this app's process
        // arrive; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(checkPermissionReceiver, filter);

    }

    /**
     * findViewById returns null when the layout lacks an id, and init checks each container for
     * null before giving it a fragment.
     */
    private void initView() {
        fl_home = (FrameLayout) findViewById(R.id.fl_home);
        fl_sale = (FrameLayout) findViewById(R.id.fl_sale);
        fl_stock = (FrameLayout) findViewById(R.id.fl_stock);
        fl_data = (FrameLayout) findViewById(R.id.fl_data);
        fl_statistics = (FrameLayout) findViewById(R.id.fl_statistics);

        rb_sy = (RadioButton) findViewById(R.id.radiobutton_main_sy);
        rb_xs = (RadioButton) findViewById(R.id.radiobutton_main_xs);
        rb_kc = (RadioButton) findViewById(R.id.radiobutton_main_kc);
        rb_zl = (RadioButton) findViewById(R.id.radiobutton_main_zl);
        rb_tj = (RadioButton) findViewById(R.id.radiobutton_main_tj);
        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_main);
    }

    private void init() {
        // After recreation the FragmentManager has already restored the fragments, so they are
        // looked up instead of added a second time; commitAllowingStateLoss commits even if state
        // has already been saved.
        if (fl_home != null) {
            // 避免多次加载Fragment
            if (savedInstanceState != null) {
                homeActivity = (HomeActivity) getSupportFragmentManager().findFragmentById(R.id.fl_home);
            } else {
                // 首页
                homeActivity = new HomeActivity();
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_home, homeActivity).commitAllowingStateLoss();
            }
        }
        if (fl_sale != null) {
            // 避免多次加载Fragment
            if (savedInstanceState != null) {
                saleActivity = (SaleActivity) getSupportFragmentManager().findFragmentById(R.id.fl_sale);
            } else {
                // 销售
                saleActivity = new SaleActivity();
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_sale, saleActivity).commitAllowingStateLoss();
            }
        }
        if (fl_stock != null) {
            // 避免多次加载Fragment
            if (savedInstanceState != null) {
                stockActivity = (StockActivity) getSupportFragmentManager().findFragmentById(R.id.fl_stock);
            } else {
                // 库存
                stockActivity = new StockActivity();
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_stock, stockActivity).commitAllowingStateLoss();
            }
        }
        if (fl_data != null) {
            // 避免多次加载Fragment
            if (savedInstanceState != null) {
                dataActivity = (DataActivity) getSupportFragmentManager().findFragmentById(R.id.fl_data);
            } else {
                // 资料
                dataActivity = new DataActivity();
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_data, dataActivity).commitAllowingStateLoss();
            }
        }
        if (fl_statistics != null) {
            // 避免多次加载Fragment
            if (savedInstanceState != null) {
                statisticsActivity = (StatisticsActivity) getSupportFragmentManager().findFragmentById(R.id.fl_statistics);
            } else {
                // 统计
                statisticsActivity = new StatisticsActivity();
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_statistics, statisticsActivity).commitAllowingStateLoss();
            }
        }

        // Maps button ids to tab indices: sy 0, xs 1, kc 2, zl 3, tj 4.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radiobutton_main_kc:
                        checkRadio(2);
                        break;
                    case R.id.radiobutton_main_sy:
                        checkRadio(0);
                        break;
                    case R.id.radiobutton_main_tj:
                        checkRadio(4);
                        break;
                    case R.id.radiobutton_main_xs:
                        checkRadio(1);
                        break;
                    case R.id.radiobutton_main_zl:
                        checkRadio(3);
                        break;
                }
            }
        });
    }
    /**
     * Needs every static view and fragment set, which holds between initView/init and onDestroy.
     * For n from 0 to 4 it checks that button, unchecks the other four, refreshes that fragment,
     * shows its container and hides the others; e.g. checkRadio(2) checks rb_kc, refreshes
     * stockActivity and shows only fl_stock. Any other n changes nothing.
     */
    public static void checkRadio(int n){
        switch (n) {
            case 0:
                rb_sy.setChecked(true);
                rb_xs.setChecked(false);
                rb_kc.setChecked(false);
                rb_zl.setChecked(false);
                rb_tj.setChecked(false);
                homeActivity.onRefresh();
                fl_home.setVisibility(View.VISIBLE);
                fl_sale.setVisibility(View.GONE);
                fl_stock.setVisibility(View.GONE);
                fl_data.setVisibility(View.GONE);
                fl_statistics.setVisibility(View.GONE);
                break;
            case 1:
                rb_sy.setChecked(false);
                rb_xs.setChecked(true);
                rb_kc.setChecked(false);
                rb_zl.setChecked(false);
                rb_tj.setChecked(false);
                saleActivity.onRefresh();
                fl_home.setVisibility(View.GONE);
                fl_sale.setVisibility(View.VISIBLE);
                fl_stock.setVisibility(View.GONE);
                fl_data.setVisibility(View.GONE);
                fl_statistics.setVisibility(View.GONE);
                break;
            case 2:
                rb_sy.setChecked(false);
                rb_xs.setChecked(false);
                rb_kc.setChecked(true);
                rb_zl.setChecked(false);
                rb_tj.setChecked(false);
                stockActivity.onRefresh();
                fl_home.setVisibility(View.GONE);
                fl_sale.setVisibility(View.GONE);
                fl_stock.setVisibility(View.VISIBLE);
                fl_data.setVisibility(View.GONE);
                fl_statistics.setVisibility(View.GONE);
                break;
            case 3:
                rb_sy.setChecked(false);
                rb_xs.setChecked(false);
                rb_kc.setChecked(false);
                rb_zl.setChecked(true);
                rb_tj.setChecked(false);
                dataActivity.onRefresh();
                fl_home.setVisibility(View.GONE);
                fl_sale.setVisibility(View.GONE);
                fl_stock.setVisibility(View.GONE);
                fl_data.setVisibility(View.VISIBLE);
                fl_statistics.setVisibility(View.GONE);
                break;
            case 4:
                rb_sy.setChecked(false);
                rb_xs.setChecked(false);
                rb_kc.setChecked(false);
                rb_zl.setChecked(false);
                rb_tj.setChecked(true);
                statisticsActivity.onRefresh();
                fl_home.setVisibility(View.GONE);
                fl_sale.setVisibility(View.GONE);
                fl_stock.setVisibility(View.GONE);
                fl_data.setVisibility(View.GONE);
                fl_statistics.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * 按键事件交给当前显示的页面处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Goes to the first visible container in the order home, sale, stock, data, statistics and
        // returns that fragment's result; e.g. with fl_stock shown, a back press goes to
        // stockActivity.onKeyDown. Only when none is visible does the default handling run.
        if (fl_home.getVisibility() == View.VISIBLE){
            return homeActivity.onKeyDown(keyCode, event);
        }else if (fl_sale.getVisibility() == View.VISIBLE){
            return saleActivity.onKeyDown(keyCode, event);
        }else if (fl_stock.getVisibility() == View.VISIBLE){
            return stockActivity.onKeyDown(keyCode, event);
        }else if (fl_data.getVisibility() == View.VISIBLE){
            return dataActivity.onKeyDown(keyCode, event);
        }else if (fl_statistics.getVisibility() == View.VISIBLE){
            return statisticsActivity.onKeyDown(keyCode, event);
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * FOR 沉浸式状态栏
     */
    private void initTitleBar() {
        // On API 21 and up the status bar is made transparent and the layout extends under it;
        // fitsSystemWindows on the root child adds padding so content starts below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
                mContentView.setClipToPadding(false);
            }
        } else if (Build.VERSION.SDK_INT == 19) {// 4.4沉浸式
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏

            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                // 设置预留状态栏
                mChildView.setFitsSystemWindows(true);
                // 为了防止状态栏和应用重合，使contentView不充满全屏
                mContentView.setClipToPadding(false);
            }
        }
    }

    /**
     * 102 must differ from the other codes this activity handles, 110 and 10086.
     */
    @Override
    public int getPermissionsRequestCode() {
        //设置权限请求requestCode，只有不跟onRequestPermissionsResult方法中的其他请求码冲突即可。
        return 102;
    }

    @Override
    public String[] getPermissions() {
        // Only the two storage permissions; camera is requested solely in the startup request.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void requestPermissionsSuccess() {
        // Sends message 1 to UpdateManager's handler; what that message does is defined in
        // UpdateManager.
        updateManager.mHandler.sendEmptyMessage(1);
    }

    @Override
    public void requestPermissionsFail() {
        permissionDialog();
    }

    private PermissionHelper mPermissionHelper;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A null result means no permission in the list is denied. Because requestCode is not
        // checked, this branch also runs for the startup request, signalling UpdateManager
        // whenever load_updata is set; any denial shows the dialog.
        if (PermissionUtil.getDeniedPermissions(this, permissions) == null) {  //用户全部同意权限
            if (updateManager.load_updata != null) {
                updateManager.mHandler.sendEmptyMessage(1);
            }
        } else {
            permissionDialog();
        }
        // Called last so the base class still receives the result after the handling above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The positive button is labelled 取消 and the negative 去允许, which re-requests through a new
     * PermissionHelper. getButton returns a button only after show(), so the cancel listener is
     * attached after the dialog is shown.
     */
    private void permissionDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("需要开启权限才能使用此功能")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("去允许", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mPermissionHelper = new PermissionHelper(MainActivity.this, MainActivity.this);
                        mPermissionHelper.requestPermissions();
                    }
                }).show();

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    private void installApk() {
        if (Build.VERSION.SDK_INT >= 26) {
            boolean canInstall = getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                install();
            } else {
                boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                if (haveInstallPermission) {
                    install();
                } else {

                    final AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("安装应用需要打开未知来源权限，请去设置中开启权限")
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNegativeButton("去允许", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //跳转到设置-允许安装未知来源-页面
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        startInstallPermissionSettingActivity();
                                    }
                                }
                            }).show();

                    // As in permissionDialog, the button exists only after show(), so its click
                    // handler is replaced here to cancel the dialog.
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    });
                }

            }
        } else if (Build.VERSION.SDK_INT >= 24) {
            install();
        } else {
            // Same location install() uses: <external storage>/zorder/apk/updata.apk.
            File pathFile = new File(Environment.getExternalStorageDirectory() + "/zorder/apk");
            File apkFile = new File(pathFile.getAbsolutePath()+"/updata.apk");
            if (apkFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        }
    }

    /**
     * Turns the APK path into a content URI through the FileProvider authority, which must match
     * the provider declared for the app. The read grant lets the installer open it; no existence
     * check is made before starting the installer.
     */
    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File pathFile = new File(Environment.getExternalStorageDirectory() + "/zorder/apk");
        File apkFile = new File(pathFile.getAbsolutePath()+"/updata.apk");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri = FileProvider.getUriForFile(context, "com.galbemex.zorder.FileProvider", apkFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 8.0开启安装未知来源权限
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // Opens the unknown-sources settings page for this package; the result comes back with
        // code 10086.
        Uri packageURI = Uri.parse("package:com.galbemex.zorder");
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On 10086 with RESULT_OK installApk runs again and re-checks the permission before
        // installing; any other result does nothing.
        switch (requestCode) {
            case 10086:
                if (resultCode == Activity.RESULT_OK) {//允许安装未知来源
                    installApk();
                }
                break;
        }
    }


}
