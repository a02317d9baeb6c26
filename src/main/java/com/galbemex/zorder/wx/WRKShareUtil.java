package com.galbemex.zorder.wx;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a link to WeChat (a chat or the timeline) through the WeChat SDK.
 */
public class WRKShareUtil {

    // The WeChat app id of this app (system property zorder.wx_app_id).
    private static final String APP_ID = System.getProperty("zorder.wx_app_id", "");

    private static WRKShareUtil instance;
    private Context context;
    private IWXAPI api;

    private WRKShareUtil(Context context) {
        this.context = context;
    }

    public static WRKShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WRKShareUtil(context.getApplicationContext());
        }
        return instance;
    }

    // Registers the app with WeChat.
    public void regToWeiXin() {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    // Tells the user when WeChat is not installed.
    public boolean isWeiXinAppInstall() {
        if (api == null) {
            regToWeiXin();
        }
        if (api.isWXAppInstalled()) {
            return true;
        }
        Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        return false;
    }

    // scene: 0 = a chat (WeChat's WXSceneSession), 1 = the moments timeline (WXSceneTimeline).
    public void shareUrlToWx(String url, String title, String description, int scene) {
        if (api == null) {
            regToWeiXin();
        }
        if (!api.isWXAppInstalled()) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
