/*
 * Wraps another NetResponseListener and turns the raw reply of a token refresh into a typed result
 * before passing it on. A reply whose body holds an access token reaches the wrapped listener's
 * onSuccess with a WXToken as data. Any other reply goes to onFailed, with a WXError as data when
 * one parses. Network failures are forwarded unchanged.
 */
package com.calvera.user.ui.wechat;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.wechat.entity.WXError;
import com.calvera.baselibrary.model.wechat.entity.WXToken;

final class RefreshTokenListener extends NetResponseListener {
    /**
     * Receives exactly one callback for each reply that reaches this listener.
     */
    final NetResponseListener listener;

    /**
     * Package-private, so only code in this package can build it.
     */
    RefreshTokenListener(NetResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONResultO resultO) {
        new StringBuilder("refreshToken response==").append(JsonUtils.toJson(resultO));
        WXToken token = JsonUtils.fromJson(resultO.getObject(String.class), WXToken.class);
        WXError wxError = null;
        // A token without an access token (an error body parses into an empty one) always leads to
        // onFailed, whether or not a WXError could be parsed.
        if (token == null || token.getAccess_token() == null) {
            wxError = JsonUtils.fromJson(resultO.getObject(String.class), WXError.class);
            if (wxError != null) {
                // If the body parses as neither type, data is left as it came and the failure
                // still goes on.
                resultO.setData(wxError);
            }
            listener.onFailed(resultO);
        } else {
            resultO.setData(token);
            listener.onSuccess(resultO);
        }
        new StringBuilder("refreshToken==").append(JsonUtils.toJson(token));
        new StringBuilder("refreshToken==").append(JsonUtils.toJson(wxError));
    }

    @Override
    public void onFailed(JSONResultO resultO) {
        new StringBuilder("refreshToken error==").append(JsonUtils.toJson(resultO));
        listener.onFailed(resultO);
    }

}
