/*
 * Static helpers around the WeChat SDK. getWeChatError checks that the WeChat app is installed and
 * new enough. authorize runs that check and then sends a SendAuth request for the snsapi_userinfo
 * scope. fetchUserInfo calls the WeChat sns/userinfo endpoint and wraps the reply. The two
 * checking methods return null when all is well and a message to show otherwise. Each check
 * creates its own IWXAPI from the app ID in AppGlobals.commonConfig, and authorize only reports
 * whether the request was sent. The result of the authorization itself arrives elsewhere.
 */
package com.calvera.user.ui.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.HttpsUtil;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.wechat.entity.WXUser;
import com.calvera.baselibrary.model.wechat.parameter.WXUserInfoParameter;
import com.calvera.baselibrary.store.AppGlobals;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信授权工具类
 */
public final class WeChatAuthHelper {

    /**
     * 微信授权
     * @param context 上下文
     * @return 如果返回null，则授权成功
     */
    public static String authorize(Context context) {

        // A missing or outdated app is reported before any request is built.
        String err = getWeChatError(context);
        if (err != null) {
            return err;
        }

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, AppGlobals.commonConfig.getWxAppID(), false);

        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "示例机构";
        // sendReq returns false when the request could not be handed to WeChat. The empty branch
        // keeps err null, which callers read as success.
        if(wxApi.sendReq(req)){
            ;
        }else {
            err = "绑定失败!";
        }

        return err;
    }

    /**
     * 获取微信相关错误信息。
     * @param context
     * @return 如果返回null，则客户端支持微信
     */
    public static String getWeChatError(Context context) {
        String err = null;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, AppGlobals.commonConfig.getWxAppID(), false);
        // The install check comes first, so a device without WeChat gets the install message,
        // never the update message.
        if(!wxApi.isWXAppInstalled()) {
            err = "请先安装微信应用";
        }
        else if(!wxApi.isWXAppSupportAPI()) {
            err = "请先更新微信应用";
        }
        return err;
    }

    /**
     * 获取微信用户信息
     *
     * @param context         Context
     * @param openid          String
     * @param access_token    String
     * @param lang            String
     * @param responseListener NetResponseListener
     */
    public static void fetchUserInfo(Context context, String openid, String access_token, String lang,
                                      final NetResponseListener responseListener) {
        WXUserInfoParameter parameter = new WXUserInfoParameter();
        parameter.setOpenid(openid);
        parameter.setAccess_token(access_token);
        // lang is only set when it is non-empty, so null and "" both leave the parameter's
        // default.
        if (!TextUtils.isEmpty(lang)) {
            parameter.setLang(lang);
        }
        HttpsUtil.getInstance(context).getHttpsResponse("https://api.weixin.qq.com/sns/userinfo",
                parameter, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        new StringBuilder("wx user response==").append(JsonUtils.toJson(resultO));
                        WXUser user = JsonUtils.fromJson(resultO.getObject(String.class), WXUser.class);
                        // A reply without an openid, such as an error body parsed into an empty
                        // WXUser, is reported as failure with its code set to "-3". This replaces
                        // whatever code the reply carried.
                        if (user == null || user.getOpenid() == null) {
                            resultO.setCode("-3");
                            responseListener.onFailed(resultO);
                        } else {
                            resultO.setData(user);
                            responseListener.onSuccess(resultO);
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        new StringBuilder("wx user error==").append(JsonUtils.toJson(resultO));
                        // Network failures are passed on unchanged, without the "-3" code.
                        responseListener.onFailed(resultO);
                    }
                });
    }
}
