/*
 * Receives the WeChat SDK's callback for a login authorization, shows the outcome, and hands the
 * result to the bind-result route. onCreate shows a full-screen status text and passes the
 * launching intent to the IWXAPI, which calls back onResp. A response with no code goes straight
 * to the bind-result page. Otherwise the code is swapped for a token through UserHelper, the
 * openid and refresh token are saved on the current doctor, and the openid and access token are
 * passed on as JSON. Every path ends by finishing this activity.
 */
package com.calvera.baseresource.base.wx;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.model.user.entity.UserOuterAccountInfo;
import com.calvera.baselibrary.model.wechat.entity.WXToken;
import com.calvera.baselibrary.model.wechat.parameter.WXUserInfoParameter;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.provider.UserHelper;
import com.fendarel.RouterUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXAuthActivity extends WXEntryShareActivity implements IWXAPIEventHandler {

    protected TextView statusView;

    protected IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        statusView = new TextView(this);
        statusView.setLayoutParams(params);
        statusView.setGravity(Gravity.CENTER);
        setContentView(statusView);
        showTitleBack();
        // The API handle uses the app ID from the shared config, and handleIntent below needs it
        // to decode the intent.
        wxApi = WXAPIFactory.createWXAPI(this, AppGlobals.commonConfig.getWxAppID(), false);
        Intent intent = getIntent();
        new StringBuilder("intent==").append(JsonUtils.toJson(intent));
        // Dispatches the intent to onReq or onResp on this handler.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        new StringBuilder("base req==").append(JsonUtils.toJson(baseReq));
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The cast assumes each response arriving here is an authorization response; code may be
        // null, which picks the branch below.
        String code = ((SendAuth.Resp) baseResp).code;
        String result;
        // Maps the error code to a toast: success, denied, user-cancelled, or a generic failure
        // for any other value.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "授权成功!";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "拒绝授权!";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消了授权";
                break;
            default:
                result = "授权失败!";
                break;
        }
        new StringBuilder("resp==").append(JsonUtils.toJson(baseResp));
        toast(result);
        // Without a code there is nothing to exchange, so the result page opens with no extras.
        if (code == null) {
            RouterUtils.getInstance().openUri(RouterPaths.userWxBindResult);
            addActivities(this);
            finish();
        } else {
            UserHelper.accessWXToken(this, code, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    WXToken wxToken = jsonResultO.getObject(WXToken.class);
                    try {
                        // The try block also covers a current user that is not a Doctor, so a
                        // failed save still lets the navigation below go ahead.
                        Doctor doctor = (Doctor) getCurrentUser();
                        UserOuterAccountInfo outerAccountInfo = doctor.getOuterAccountInfo();
                        // Creates the outer account record when the doctor has none, and keeps the
                        // other fields of an existing one.
                        if (outerAccountInfo == null) {
                            outerAccountInfo = new UserOuterAccountInfo();
                        }
                        outerAccountInfo.setWxOpenId(wxToken.getOpenid());
                        outerAccountInfo.setWxRefreshToken(wxToken.getRefresh_token());
                        doctor.setOuterAccountInfo(outerAccountInfo);
                        //保存到本地
                        UserPrefs.saveUser(WXAuthActivity.this, doctor, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent();
                    WXUserInfoParameter wxUserInfoParameter = new WXUserInfoParameter();
                    wxUserInfoParameter.setOpenid(wxToken.getOpenid());
                    wxUserInfoParameter.setAccess_token(wxToken.getAccess_token());
                    // Passes the openid and access token as one JSON string under the
                    // wx_user_info_parameter key.
                    intent.putExtra("wx_user_info_parameter", JsonUtils.toJson(wxUserInfoParameter));
                    RouterUtils.getInstance().openUri(RouterPaths.userWxBindResult, intent);
                    addActivities(WXAuthActivity.this);
                    finish();
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    new StringBuilder("wx error==").append(JsonUtils.toJson(jsonResultO));
                    finish();
                }
            });
        }
    }
}
