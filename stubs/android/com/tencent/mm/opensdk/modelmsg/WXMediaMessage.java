/*
 * Stand-in for the WeChat OpenSDK class com.tencent.mm.opensdk.modelmsg.WXMediaMessage (the SDK is
 * not served by the package registry; only the members the app's WRKShareUtil uses).
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    // What a message carries: a web page, a picture, ...
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
