package com.calvera.user.ui.wechat;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.wechat.entity.WXError;
import com.calvera.baselibrary.model.wechat.entity.WXToken;

/**
 * AccessToken监听器。
 */
public final class AccessTokenListener  extends NetResponseListener {
    /**
     * 服务器请求结果监听器。
     */
    final NetResponseListener listener;

    /**
     * 实例化AccessTokenListener。
     * @param listener
     */
    public AccessTokenListener(final NetResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONResultO resultO) {
        new StringBuilder("accessToken response==").append(JsonUtils.toJson(resultO));
        // A body that parses as WXToken with an access token is passed on as success, with the
        // token as data. Otherwise it is parsed again as WXError and reported as failure.
        WXToken token = JsonUtils.fromJson(resultO.getObject(String.class), WXToken.class);
        WXError wxError = null;
        if (token == null || token.getAccess_token() == null) {
            wxError = JsonUtils.fromJson(resultO.getObject(String.class), WXError.class);
            if (wxError != null) {
                // If the body is neither a token nor an error, resultO's data is left as it was.
                resultO.setData(wxError);
            }
            this.listener.onFailed(resultO);
        } else {
            resultO.setData(token);
            this.listener.onSuccess(resultO);
        }
        new StringBuilder("token==").append(JsonUtils.toJson(token));
        new StringBuilder("wxError==").append(JsonUtils.toJson(wxError));
    }

    @Override
    public void onFailed(JSONResultO resultO) {
        new StringBuilder("accessToken error==").append(JsonUtils.toJson(resultO));
        // Request-level failures pass straight through unchanged.
        this.listener.onFailed(resultO);
    }
}
