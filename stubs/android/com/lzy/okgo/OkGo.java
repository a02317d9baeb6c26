/*
 * Stand-in for the OkGo HTTP library (com.lzy.okgo.OkGo, 2.x API), which the package registry does
 * not serve. Only what the app calls: OkGo.post(url) giving a PostRequest. Requests run on okhttp3.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkGo {

    // One client for all requests; 60 s timeouts as OkGo uses by default.
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }
}
