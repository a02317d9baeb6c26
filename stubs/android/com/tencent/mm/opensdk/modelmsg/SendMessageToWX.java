/*
 * Stand-in for the WeChat OpenSDK class com.tencent.mm.opensdk.modelmsg.SendMessageToWX (the SDK
 * is not served by the package registry; only the members the app's WRKShareUtil uses).
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        // Where WeChat posts the message: a chat, or the moments timeline.
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
