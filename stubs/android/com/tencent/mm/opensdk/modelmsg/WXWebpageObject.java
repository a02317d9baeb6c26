/*
 * Stand-in for the WeChat OpenSDK class com.tencent.mm.opensdk.modelmsg.WXWebpageObject (the SDK
 * is not served by the package registry; only the members the app's WRKShareUtil uses).
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
