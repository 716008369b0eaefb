/*
 * Delivers RxJava results to a NetResponseListener. A result passed to onNext, or a JSONResultO
 * built from an error, goes through onResponse, which drops the listener if this observer's tag
 * has been cancelled. It then routes the result by code: only "0" is success, anything else is
 * failure. An exception thrown by the listener's onSuccess becomes a code -7 failure sent to the
 * same listener, while exceptions in onFailed are printed and dropped.
 */
package com.calvera.baselibrary.engine.net;

import io.reactivex.disposables.Disposable;

import android.os.NetworkOnMainThreadException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.okhttp.request.NetObserver;

import java.io.IOException;

public class PostObserver extends NetObserver<JSONResultO> {

    private static final String TAG = "PostEngine";

    private static final String TAG_FLAG = "PostFlag";
    private static final String TAG_THREAD = "PostThread";

    /**
     * 事件监听器
     */
    private NetResponseListener listener;
    /**
     * 标识此次请求的Tag
     */
    private String tag;

    /**
     * Kept from onSubscribe so that getDisposable lets a holder dispose the request.
     */
    private Disposable mDisposable;

    public PostObserver(@Nullable NetResponseListener listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }


    /**
     * 设置事件监听器，置空可防止内存泄漏
     *
     * @param listener
     */
    public void setListener(NetResponseListener listener) {
        this.listener = listener;
    }

    /**
     * 获取订阅的Disposable
     *
     * @return Disposable
     */
    @Override
    public Disposable getDisposable() {
        return mDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // super runs first so NetObserver sees the subscription before it is stored here.
        super.onSubscribe(d);
        mDisposable = d;
    }

    @Override
    public void onNext(JSONResultO jsonResultO) {
        onResponse(jsonResultO);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();

        // The message depends on the exception type. A NetworkOnMainThreadException gets a fixed
        // message, and other errors keep their own message text.
        String msg;
        if (e instanceof IOException) {
            msg = "网络错误:\n" + e.getMessage();
        } else if (e instanceof NetworkOnMainThreadException) {
            msg = "异常:不能在主分支上进行网络请求";
        } else {
            msg = "网络异常!\n" + e.getMessage();
        }

        JSONResultO result = new JSONResultO();
        result.setCode("-1");
        result.setMessage(msg);

        // Errors take the same path as normal replies, so code -1 always reaches onFailed and a
        // cancelled tag silences them too.
        onResponse(result);
    }

    @Override
    public void onComplete() {
    }

    /**
     * 远端响应
     *
     * @param jsonResultO 从数据层获取到的Json结果解析得到的对象
     */
    private void onResponse(JSONResultO jsonResultO) {
        String cancelledTag = PostEngine.getCancelledTag();
        // Clearing the listener is permanent for this observer, even if the tag is later reused.
        if (TextUtils.equals(tag, cancelledTag) && tag != null) {
            listener = null;
        }

        // Only the exact code "0" counts as success; a null or any other code is a failure.
        if (TextUtils.equals(jsonResultO.getCode(), "0")) {
            onSuccess(jsonResultO);
        } else {
            onFailed(jsonResultO);
        }
    }

    /**
     * 请求结果成功
     */
    private void onSuccess(JSONResultO jsonResultO) {
        if (listener != null) {
            try {
                listener.onSuccess(jsonResultO);
            } catch (Exception ex) {
                ex.printStackTrace();
                // The same result object is rewritten and sent to onFailed, so the listener
                // receives both calls for one reply.
                jsonResultO.setCode("-7");
                jsonResultO.setMessage("客户端success函数异常");
                onFailed(jsonResultO);
            }
        }
    }

    /**
     * 请求结果失败
     */
    private void onFailed(JSONResultO jsonResultO) {
        if (listener != null) {
            try {
                // An empty message is replaced so that listeners always receive some text.
                if (TextUtils.isEmpty(jsonResultO.getMessage())) {
                    jsonResultO.setMessage("系统异常");
                }
                listener.onFailed(jsonResultO);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
