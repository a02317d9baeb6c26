/*
 * Reads its two extras once in onCreate, sets the title text, enables JavaScript and loads the
 * URL. Nothing reloads the page later. The back button finishes the activity rather than stepping
 * back through the WebView's history.
 */
package com.galbemex.zorder.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.utils.AtyContainer;

/**
 * Web page of the help manual. Extras "title" (shown in the title bar) and "url" (loaded in the
 * WebView); links open inside the WebView rather than in a browser.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
    private TextView btn_left;
    private TextView tv_title;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.webView);
        btn_left.setOnClickListener(this);

        // getExtras() is used without a null check, so callers must supply both "title" and "url".
        Bundle bundle = getIntent().getExtras();
        tv_title.setText(bundle.getString("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient lets the WebView handle link navigation itself; without one,
        // tapping a link would hand the URL to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(bundle.getString("url"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }
}
