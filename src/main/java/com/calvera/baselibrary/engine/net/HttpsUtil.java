/*
 * Sends a GET request built from a URL and a parameter object, and reports the raw response text
 * to a NetResponseListener on the main thread. resolve may swap the URL's scheme and host for
 * those of the api.base system property, and query turns the object's non-null fields into an
 * encoded query string. An error in either step fails at once with code "-8". The request then
 * runs through OkNetUtils.get on an RxJava io thread.
 */
package com.calvera.baselibrary.engine.net;

import android.content.Context;

import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.okhttp.request.OkNetUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;

import org.json.JSONObject;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Iterator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 第三方(非本应用服务端)HTTPS接口的GET请求：参数对象的字段作为查询参数，
 * 应答原文作为JSONResultO的data(String)交给监听器，在主线程回调。
 * 指向替身服务端运行时(系统属性api.base)，第三方地址的协议与主机也换成替身服务端的，路径与参数不变。
 */
public final class HttpsUtil {

    private static HttpsUtil instance;

    private final Context context;

    private HttpsUtil(Context context) {
        // Only the application context is kept, so the single instance does not hold on to the
        // caller's Activity or Service.
        this.context = context.getApplicationContext();
    }

    public static synchronized HttpsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new HttpsUtil(context);
        }
        return instance;
    }

    /**
     * GET url?参数，成功时data为应答原文
     *
     * @param url       接口地址
     * @param parameter 参数对象，其非空字段成为查询参数
     * @param listener  结果监听器
     */
    public void getHttpsResponse(String url, Object parameter, final NetResponseListener listener) {
        final String address;
        try {
            String resolved = resolve(url);
            String params = query(parameter);
            // Merges the two query parts: if the resolved URL already contains "?", the leading
            // "?" of params becomes "&". For example, ".../p?x=1" plus "?k=v" gives
            // ".../p?x=1&k=v".
            address = resolved + (resolved.indexOf('?') >= 0 && !params.isEmpty() ? "&" + params.substring(1) : params);
        } catch (Exception e) {
            // Runs on the calling thread before any request is sent; a malformed URI or a
            // parameter that cannot be serialized ends here.
            listener.onFailed(new JSONResultO("-8", "请求参数异常!"));
            return;
        }
        Observable.just(address)
                .observeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String url) throws Exception {
                        return OkNetUtils.get(url);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String body) {
                        listener.onSuccess(new JSONResultO("0", "", body));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The "-1" code with a message starting with "网络" makes SimplePostCallback
                        // treat this as onNetError.
                        listener.onFailed(new JSONResultO("-1", "网络请求失败：" + e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static String resolve(String url) {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        URI standIn = URI.create(base);
        URI target = URI.create(url);
        // Keeps url's raw (still encoded) path and query, and replaces only its scheme and
        // authority (host and port) with those of api.base.
        return standIn.getScheme() + "://" + standIn.getRawAuthority() + target.getRawPath()
                + (target.getRawQuery() == null ? "" : "?" + target.getRawQuery());
    }

    private static String query(Object parameter) throws Exception {
        if (parameter == null) {
            return "";
        }
        // The object is serialized with JsonUtils and read back as a JSONObject, so its JSON field
        // names become the query keys.
        JSONObject fields = new JSONObject(JsonUtils.toJson(parameter));
        StringBuilder query = new StringBuilder();
        Iterator<String> keys = fields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (fields.isNull(key)) {
                continue;
            }
            // Fields that are missing or JSON null were skipped above. The first pair starts with
            // "?" and later ones with "&", so the result is either empty or begins with "?". For
            // example, {a:1,b:null,c:"x y"} gives "?a=1&c=x+y", with pair order following the
            // JSONObject's key iteration.
            query.append(query.length() == 0 ? "?" : "&")
                    .append(URLEncoder.encode(key, "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(fields.get(key)), "UTF-8"));
        }
        return query.toString();
    }
}
