/*
 * Shows a print preview: each string in the "data" list from the intent becomes one black TextView
 * in the given typeface, stacked in a container, with the first line's text enlarged. Leaving
 * through the back button or the back key stops BluetoothLeService if it is running and then
 * closes the screen.
 */
package com.galbemex.zorder.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.print.BluetoothLeService;
import com.galbemex.zorder.utils.utils;

import java.util.List;

public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private TextView btn_left;
    private List<String> data;
    private LinearLayout container;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must pass a "data" list; initView reads its size at once.
        data = (List<String>) getIntent().getSerializableExtra("data");
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_preview;
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        container = (LinearLayout) findViewById(R.id.container);
        // Loads the typeface from the app's assets before the loop, so every line uses the same
        // Typeface object.
        tf = Typeface.createFromAsset(getAssets(), "simhei.ttf");
        for (int i = 0; i < data.size(); i++) {
            textView = new TextView(context);
            textView.setText(data.get(i));
            if (i == 0) {
                // The first line replaces the plain text set above with a version whose trimmed
                // part is enlarged.
                textView.setText(textenlarge(data.get(i)));
                textView.setPadding(0, 0, 0, 10);

            } else {
                textView.setTextSize(14);
                // Negative top and bottom padding pulls the body lines closer together.
                textView.setPadding(0, -1, 0, -1);
            }
            textView.setTypeface(tf);
            textView.setTextColor(getResources().getColor(R.color.black));
            container.addView(textView);
        }

        btn_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Stops the Bluetooth service only if it is running, then closes; onKeyDown does
                // the same for the back key.
                if (utils.isServiceRunning(context, BluetoothLeService.class.getName())) {
                    Intent intent = new Intent(context, BluetoothLeService.class);
                    stopService(intent);
                }
                finish();
                break;
        }
    }

    private Typeface tf;

    /**
     * Returns the string with an AbsoluteSizeSpan of 50 pixels on its non-space part.
     */
    private SpannableString textenlarge(String string) {
        int start = 0;
        int end = 0;
        boolean found = false;
        SpannableString textSpan = new SpannableString(string);
        char[] chars = string.toCharArray();
        // enlarge the text between the first and last non-space character
        for (int i = 0; i < chars.length; i++) {
            // For "  Title  " (length 9) this loop gives start 2 and end 6, the last non-space
            // index.
            if (!String.valueOf(chars[i]).equals(" ")) {
                if (!found) {
                    start = i;
                    found = true;
                }
                end = i;
            }
        }
        // end is made exclusive, so 6 becomes 7 and the span covers "Title"; for an all-space
        // string start and end stay 0 and the span ends up covering the first character.
        if (end != string.length()) {
            end += 1;
        }
        textSpan.setSpan(new AbsoluteSizeSpan(50), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return textSpan;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here and consumed by returning true; repeats from a
        // held key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (utils.isServiceRunning(context, BluetoothLeService.class.getName())) {
                Intent intent = new Intent(context, BluetoothLeService.class);
                stopService(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
