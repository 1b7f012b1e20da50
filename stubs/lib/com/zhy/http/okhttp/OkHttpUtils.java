// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils): holds the app's configured OkHttpClient.
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private final OkHttpClient client;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client != null ? client : new OkHttpClient();
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            // Every call here replaces the instance, while the library's initClient keeps the
            // first one it made.
            instance = new OkHttpUtils(client);
        }
        return instance;
    }
}
