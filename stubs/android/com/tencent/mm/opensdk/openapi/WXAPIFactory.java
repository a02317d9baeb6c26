/*
 * Stand-in for the WeChat OpenSDK class com.tencent.mm.opensdk.openapi.WXAPIFactory (the SDK is not
 * served by the package registry). The WeChat app itself is a separate program; this stand-in finds
 * it through the package manager ("com.tencent.mm", absent on these machines, so
 * isWXAppInstalled() is false) and hands a shared web page to it as an ordinary ACTION_SEND intent.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {

    private static final String WX_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext(), appId);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)) {
                return false;
            }
            SendMessageToWX.Req sendReq = (SendMessageToWX.Req) req;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(WX_PACKAGE);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, sendReq.message.title);
            if (sendReq.message.mediaObject instanceof WXWebpageObject) {
                intent.putExtra(Intent.EXTRA_TEXT, ((WXWebpageObject) sendReq.message.mediaObject).webpageUrl);
            }
            intent.putExtra("description", sendReq.message.description);
            intent.putExtra("scene", sendReq.scene);
            intent.putExtra("transaction", req.transaction);
            intent.putExtra("appId", appId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
