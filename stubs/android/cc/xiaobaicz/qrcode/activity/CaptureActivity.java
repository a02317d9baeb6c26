/*
 * Stand-in for cc.xiaobaicz.qrcode.activity.CaptureActivity, the camera QR/barcode scanner screen of
 * a library the package registry does not serve. The camera is a device: this plain screen shows
 * what it stands for and finishes with no result when closed. A real scan returns the code in the
 * result Intent's extras under "result", which is what the app reads.
 */
package cc.xiaobaicz.qrcode.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("扫一扫（相机不可用）");
        setContentView(textView);
        setResult(RESULT_CANCELED);
    }
}
