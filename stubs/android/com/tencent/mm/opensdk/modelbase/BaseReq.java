/*
 * Stand-in for the WeChat OpenSDK class com.tencent.mm.opensdk.modelbase.BaseReq (the SDK is not
 * served by the package registry; only the members the app's WRKShareUtil uses).
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    // Names the request; WeChat hands it back in its answer.
    public String transaction;
}
