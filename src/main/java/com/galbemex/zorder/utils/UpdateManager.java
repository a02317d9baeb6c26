/*
 * Checks a remote JSON version file on a background thread and, when its version number is higher
 * than the installed versionCode, shows an update dialog through mHandler. The dialog's download
 * button streams the APK at the JSON's url into external storage on another thread, which posts
 * progress messages back to mHandler. mHandler updates the button text and, when the download
 * ends, sends a local "installApk" broadcast. apkUrl and forcedUpdate stay empty until checkUpdate
 * parses a response, and the dialog and downloader read them afterwards. interceptFlag is shared
 * between the dialog's close button and the download loop so that closing the dialog stops the
 * download.
 */
package com.galbemex.zorder.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class UpdateManager {

    /**
     * Message codes handled by mHandler. DOWN_START is public so outside code can send it and have
     * downloadApk start from the handler's thread.
     */
    private static final int DOWN_SHOWDIALOG = 0;
    public static final int DOWN_START = 1;
    private static final int DOWN_UPDATE = 2;
    private static final int DOWN_OVER = 3;
    private String apkUrl = "";
    private Dialog noticeDialog;

    /**
     * These streams are fields so the download runnable's catch blocks can close them. They hold
     * the streams of the most recent download.
     */
    private InputStream is;
    private FileOutputStream fos;
    /**
     * Percentage written by the download thread and read by mHandler when it handles DOWN_UPDATE.
     */
    private int progress;
    /**
     * Set true by the close button and checked by the download loop after each chunk. Only the
     * download's catch blocks reset it to false.
     */
    private boolean interceptFlag = false;

    /**
     * Assigned when the dialog is built. The handler writes progress text into it.
     */
    public TextView load_updata;
    private Activity mContext;

    /**
     * "1" hides the dialog's close button and "0" shows it. Any other value leaves the layout's
     * own visibility.
     */
    private String forcedUpdate = "";

    public UpdateManager(Activity context) {
        this.mContext = context;
    }

    public void checkUpdate() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                Log.v("tag", "1111111111");
                // The system property zorder.update_url overrides the default version-file
                // address.
                String path = System.getProperty("zorder.update_url", "http://www.update-host.example:80/zdd/version.txt");
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(path);
                    conn = (HttpURLConnection) url.openConnection();// 获取连接对象
                    conn.setRequestMethod("GET");// 设置请求的方式
                    conn.setConnectTimeout(5000);// 设置连接的超时时间
                    conn.setReadTimeout(5000);// 设置获取数据的超时时间
                    Log.d("code:", conn.getResponseCode() + "");
                    if (conn.getResponseCode() == 200) {// 获取响应码
                        InputStream is = conn.getInputStream();// 获取服务器返回来的输入流提供的数据
                        InputStreamReader inputread = new InputStreamReader(is);
                        BufferedReader br = new BufferedReader(inputread);

                        StringBuilder builder = new StringBuilder();

                        // Joins all lines without separators, which is enough for a single JSON
                        // object.
                        while (true) {
                            String line = br.readLine();
                            if (line != null) {
                                builder.append(line);// 将服务器返回的json数据封装成字符串
                            } else {
                                break;
                            }
                        }
                        br.close();
                        is.close();
                        // Expects the string fields url, forcedUpdate and version. A missing field
                        // or a non-numeric version throws, and the outer catch ignores it, so no
                        // dialog is shown.
                        JSONObject testjson = new JSONObject(builder.toString());
                        apkUrl = testjson.getString("url");
                        forcedUpdate = testjson.getString("forcedUpdate");

                        int versionCode = getVersionCode(mContext);
                        // Example: a server version of "12" against an installed 11 gives 12 > 11,
                        // so the dialog is shown. An equal or lower server version does nothing.
                        int serviceCode = Integer.valueOf(testjson.getString("version"));

                        if (serviceCode > versionCode) {
                            // Hands off to mHandler so the dialog is built on the handler's
                            // thread, not on this worker thread.
                            mHandler.sendEmptyMessage(DOWN_SHOWDIALOG);
                        }

                    }
                } catch (Exception e) {
                    // 检查更新失败时忽略
                } finally {
                    // Runs on both success and failure, so the connection is released either way.
                    conn.disconnect();
                }

            }
        };
        thread.start();

    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * UpdateManager, so that thread needs a Looper.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DOWN_SHOWDIALOG:
                    showNoticeDialog();
                    break;
                case DOWN_START:
                    downloadApk();
                    break;
                case DOWN_UPDATE:
                    load_updata.setText("正在下载" + progress + "%");
                    break;
                case DOWN_OVER:
                    // MainActivity存在的时候才sendBroadcast
                    if (MainActivity.instance != null) {
                        // The dialog is dismissed before the broadcast. Installing is left to
                        // whatever receiver listens for "installApk".
                        if (noticeDialog != null) {
                            noticeDialog.dismiss();
                        }
                        Intent intent = new Intent();
                        intent.setAction("installApk");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Builds the update dialog from the inflated layout and wires the close and download buttons
     * to the shared flag and the downloader.
     */
    private void showNoticeDialog() {
        // 构造对话框
        LayoutInflater inflate = LayoutInflater.from(mContext);
        View longinDialogView = inflate.inflate(R.layout.updata_pop_item, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setInverseBackgroundForced(true);
        builder.setView(longinDialogView);
        TextView content = (TextView) longinDialogView.findViewById(R.id.content);
        TextView finish = (TextView) longinDialogView.findViewById(R.id.finish);
        load_updata = (TextView) longinDialogView.findViewById(R.id.load_updata);

        content.setText("掌单宝有更新");
        if (forcedUpdate.equals("1")) {
            finish.setVisibility(View.INVISIBLE);
        } else if (forcedUpdate.equals("0")) {
            finish.setVisibility(View.VISIBLE);
        }
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before dismissing makes a running download stop after its
                // current chunk, and the runnable then deletes the partial file.
                interceptFlag = true;
                noticeDialog.dismiss();
            }
        });
        load_updata.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the button keeps a second click from starting another thread that
                // writes the same file.
                load_updata.setEnabled(false);
                downloadApk();
            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consumes the back key so the dialog can only be closed by the close button. When
                // forcedUpdate is "1" that button is hidden, leaving no way out.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getRepeatCount() == 0)) {
                    return true;
                }
                return false;
            }
        });
        if (mContext != null) {
            noticeDialog = builder.create();
            noticeDialog.show();
            // Also blocks dismissal by touching outside the dialog.
            noticeDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void downloadApk() {
        // Each call starts a new thread that runs the same shared runnable.
        new Thread(mdownApkRunnable).start();
    }

    private Runnable mdownApkRunnable = new Runnable() {
        public void run() {
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength returns -1 when the size is unknown. The length > 0 check below
                // then leaves progress unchanged.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                // Fixed target path, so every download overwrites the same updata.apk.
                File file = new File(Environment.getExternalStorageDirectory() + "/zorder/apk");
                if (!file.exists()) {
                    file.mkdirs();
                }

                File ApkFile = new File(file.getAbsolutePath() + "/updata.apk");
                // Opening the file can fail, for example without storage permission. The handler
                // asks for a permission check by broadcast and abandons the download.
                try {
                    fos = new FileOutputStream(ApkFile);
                } catch (Exception e) {
                    // MainActivity存在的时候才sendBroadcast
                    if (MainActivity.instance != null) {
                        // 没有权限的时候可以弹出授权对话框
                        Intent intent = new Intent();
                        intent.setAction("checkPermission");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                    conn.disconnect();
                    is.close();
                    return;
                }

                int count = 0;
                byte buf[] = new byte[1024];
                do {
                    // Reads up to 1024 bytes per pass. Example with length 2048: the first full
                    // read gives 1024/2048*100 = 50, and the second gives 100.
                    int numread = is.read(buf);
                    count += numread;
                    if (length > 0) progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // read returns -1 at end of stream, which posts DOWN_OVER and leaves the loop
                    // before the write.
                    if (numread <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);
                fos.close();
                is.close();

                // 点击取消停止下载
                if (interceptFlag) {
                    // 删除未下载完成的文件
                    if (ApkFile.exists() && ApkFile.isFile()) {
                        ApkFile.delete();
                    }
                    return;
                }

            } catch (MalformedURLException e) {
                // Closes whichever streams were opened, dismisses the dialog and clears the flag
                // so a later download can run.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    noticeDialog.dismiss();
                    interceptFlag = false;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            } catch (IOException e) {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    noticeDialog.dismiss();
                    interceptFlag = false;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    };

    /**
     * Looks up the versionCode for a fixed package name. If the package is not found it returns 0,
     * so any server version above 0 counts as newer.
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo("com.galbemex.zorder", 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
