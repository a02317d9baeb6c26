/*
 * Stand-in for the WeChat OpenSDK class com.tencent.mm.opensdk.modelmsg.SendMessageToWX (the SDK
 * is not served by the package registry; only the members the app's WRKShareUtil uses).
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        // Where WeChat posts the message: 0 a chat, 1 the moments timeline.
        public int scene;
    }
}
