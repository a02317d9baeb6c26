/*
 * Stand-in for the WeChat OpenSDK interface com.tencent.mm.opensdk.openapi.IWXAPI (the SDK is not
 * served by the package registry; only the members the app's WRKShareUtil uses).
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
