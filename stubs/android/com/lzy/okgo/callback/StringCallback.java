/*
 * Stand-in for OkGo's com.lzy.okgo.callback.StringCallback (2.x callback signatures), which the
 * package registry does not serve. Both methods are called on the main looper.
 */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    // The reply body of a successful (2xx) request.
    public abstract void onSuccess(String s, Call call, Response response);

    // The request failed: no connection (response null), or a reply that is not 2xx.
    public abstract void onError(Call call, Response response, Exception e);
}
