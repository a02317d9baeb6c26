/*
 * Reads the "type" and "uri" extras once in onCreate and hands them to GlideApp, the request
 * builder generated from the app's Glide module. The img1 mipmap serves both while loading and
 * when the load fails.
 */
package com.galbemex.zorder.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galbemex.zorder.GlideApp;
import com.galbemex.zorder.R;
import com.galbemex.zorder.utils.AtyContainer;

import java.io.File;

/**
 * Full-screen picture. Extras: "type" 1 = "uri" is a URI or URL string (camera/gallery content URI,
 * or the goods picture on the server), 2 = "uri" is a local file path (the compressed picture). A
 * tap closes the screen.
 */
public class PicPreviewActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private ImageView iv_img;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        iv_img.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        int type = bundle.getInt("type");
        String uri = bundle.getString("uri");
        // Only type 2 is read as a file path. Any other type is loaded as a URI or URL string,
        // including a missing extra, which getInt returns as 0.
        if (type == 2) {
            GlideApp.with(context).load(new File(uri))
                    .placeholder(R.mipmap.img1)
                    .error(R.mipmap.img1).into(iv_img);
        } else {
            GlideApp.with(context).load(uri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.img1)
                    .error(R.mipmap.img1).into(iv_img);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_img:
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
