package com.calvera.baselibrary.engine.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.utils.json.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 服务器请求结果监听器
 * <p>
 * onSuccess gets results whose code is "0", onFailed all others. processData and processError
 * take the raw OkHttp callbacks of a direct call (e.g. PostEngine.uploadData), turn them into a
 * JSONResultO and hand it to onSuccess/onFailed on the main thread.
 */
public abstract class NetResponseListener {

    /**
     * 请求成功(code 为 "0")
     */
    public abstract void onSuccess(JSONResultO resultO);

    /**
     * 请求失败
     */
    public abstract void onFailed(JSONResultO resultO);

    /**
     * 处理服务器响应：反序列化为 JSONResultO 并在主线程回调
     */
    public void processData(Call call, Response response) {
        JSONResultO result;
        ResponseBody body = response.body();
        try {
            if (!response.isSuccessful()) {
                result = new JSONResultO("-1", "网络错误:\n" + response.code() + " " + response.message());
            } else {
                String json = body == null ? null : body.string();
                result = JsonUtils.fromJson(json, JSONResultO.class);
                if (result == null) {
                    result = new JSONResultO("-1", "网络异常!\n返回数据无法解析");
                }
            }
        } catch (IOException e) {
            result = new JSONResultO("-1", "网络错误:\n" + e.getMessage());
        } finally {
            response.close();
        }
        deliver(result);
    }

    /**
     * 处理请求异常：在主线程回调 onFailed
     */
    public void processError(Call call, IOException e) {
        deliver(new JSONResultO("-1", "网络错误:\n" + e.getMessage()));
    }

    private void deliver(final JSONResultO result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(result.getCode(), "0")) {
                    onSuccess(result);
                } else {
                    if (TextUtils.isEmpty(result.getMessage())) {
                        result.setMessage("系统异常");
                    }
                    onFailed(result);
                }
            }
        });
    }
}
