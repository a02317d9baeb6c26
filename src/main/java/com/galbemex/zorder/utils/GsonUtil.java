package com.galbemex.zorder.utils;

import com.google.gson.Gson;

public class GsonUtil {

    // Turns the server's JSON text into the given model class.
    public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(jsonData, type);
    }
}
