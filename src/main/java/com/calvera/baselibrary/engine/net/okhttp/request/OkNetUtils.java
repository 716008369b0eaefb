/*
 * Blocking HTTP helpers over OkHttp. get and post each build a Request and hand it, with the
 * client from OkHttpClientManager.getClient(), to getResponseBody, which runs the call on the
 * calling thread and turns the reply into a String. Since execute() blocks, callers must run these
 * off the Android main thread.
 */
package com.calvera.baselibrary.engine.net.okhttp.request;

import android.content.Context;

import com.calvera.baselibrary.engine.net.OkHttpClientManager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 同步网络请求工具(OkHttp)
 */
public final class OkNetUtils {

    /**
     * Content type for every post body, UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private OkNetUtils() {
    }

    /**
     * 初始化：建好共用的客户端(所有请求共用同一个)
     */
    public static void init(Context context, String clientType) {
        // Calls getClient() once so the shared client is obtained before the first request.
        OkHttpClientManager.getClient();
    }

    /**
     * 同步 GET，返回响应串
     */
    public static String get(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        return getResponseBody(OkHttpClientManager.getClient(), request);
    }

    /**
     * 同步 POST，以 Json 为请求体，返回响应串
     */
    public static String post(String url, String json) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, json == null ? "" : json))
                .build();
        return getResponseBody(OkHttpClientManager.getClient(), request);
    }

    /**
     * 执行请求并返回响应串；HTTP 状态不成功时抛出 IOException
     */
    public static String getResponseBody(OkHttpClient client, Request request) throws IOException {
        Response response = client.newCall(request).execute();
        try {
            // isSuccessful holds only for codes 200 to 299; a 404 reply, for example, throws
            // IOException "Unexpected code 404 Not Found" without reading the body.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response.code() + " " + response.message());
            }
            ResponseBody body = response.body();
            // string() reads the whole body into memory; a missing body yields an empty string, so
            // callers never get null.
            return body == null ? "" : body.string();
        } finally {
            // Closing in finally releases the response on the success path and on the
            // thrown-exception path alike.
            response.close();
        }
    }
}
