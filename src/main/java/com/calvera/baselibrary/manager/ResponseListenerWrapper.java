/*
 * Forwards onSuccess and onFailed unchanged to the listener given at construction; with a null
 * listener both calls do nothing.
 */
package com.calvera.baselibrary.manager;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;

/**
 * 将结果转交给另一个监听器(可为null，此时忽略结果)
 */
public class ResponseListenerWrapper extends NetResponseListener {

    private final NetResponseListener listener;

    public ResponseListenerWrapper(NetResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONResultO resultO) {
        // Checked on each call, since the listener may be null for the wrapper's whole life.
        if (listener != null) {
            listener.onSuccess(resultO);
        }
    }

    @Override
    public void onFailed(JSONResultO resultO) {
        if (listener != null) {
            listener.onFailed(resultO);
        }
    }
}
