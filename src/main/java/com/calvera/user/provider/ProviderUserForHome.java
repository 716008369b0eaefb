/*
 * Serves user operations under the provider key "user_for_home": querying a user by id, refreshing
 * the cached logged-in user, comparing push registration ids, registering a visitor, showing the
 * daily point-award popup and exchanging a WeChat auth code for an access token. Server calls go
 * through PostEngine with a listener, and the callbacks in refreshUserInfo and visitorRegister
 * hold only the application context. Their results are written to UserPrefs or to DeviceIdUtils'
 * shared preferences. checkDevId reads the user cached in UserPrefs, so a user must already be
 * saved there when it runs.
 */
package com.calvera.user.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.WindowAlphaUtil;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.HttpsUtil;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.command.CreateVisitorCommand;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.entity.Visitor;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.model.wechat.parameter.AccessTokenParameter;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseLogicActivity;
import com.calvera.user.UserApiPaths;
import com.calvera.user.ui.pay.point.award.PointAwardDialog;
import com.calvera.user.ui.wechat.AccessTokenListener;
import com.fendarel.RouterUtils;
import com.fendarel.annotation.Provider;
import com.umeng.message.PushAgent;

/**
 * 提供用户给首页
 */
@Provider("user_for_home")
public class ProviderUserForHome {

    /**
     * 获取用户数据
     */
    public void getUserData(final String userId, final NetResponseListener listener) {
        // Asks for a single user matching the id; the listener gets the raw response with no local
        // handling or caching.
        UserQO userQO = new UserQO();
        userQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        userQO.setId(userId);
        PostEngine.requestObject(UserApiPaths.queryUser, userQO, listener);
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo(Context context, final NetResponseListener listener) {
        User user = UserPrefs.getUser(context);
        // Stops with a login prompt unless a cached user with a non-empty id exists and the login
        // flag is set; in that case the listener is called neither for success nor for failure.
        if (user == null || TextUtils.isEmpty(user.getId()) || !UserPrefs.isLoggedIn(context)) {
            ToastUtils.show(context, "请先登录帐号");
            return;
        }
        //刷新拿到用户相关信息
        UserQO userQO = new UserQO();
        userQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        userQO.setId(UserPrefs.getUser(context).getId());
        new StringBuilder("userQO==").append(JsonUtils.toJson(userQO));
        // The callbacks below keep only the application context, not the context passed in.
        final Context ctx = context.getApplicationContext();
        PostEngine.requestObject(UserApiPaths.queryUser, userQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                //检查该用户是否还存在
                Doctor d = jsonResultO.getObject(Doctor.class);
                if (d != null) {
                    // The caller's listener runs before the forbidden check and the save, so it
                    // sees the response before UserPrefs holds the new user.
                    if (listener != null) {
                        listener.onSuccess(jsonResultO);
                    }
                    //判断是否已被禁用
                    if (d.getStatus() != null && d.getStatus().getForbidden()) {
                        ToastUtils.show(ctx, "您的帐号已被禁用，请联系管理人员");
                    }
                    // Only in the com.calvera package is the user type forced to "user" before
                    // saving.
                    if (TextUtils.equals(ctx.getPackageName(), "com.calvera")) {
                        d.setUserType("user");
                    }
                    UserPrefs.saveUser(ctx, d, true);
                } else {
                    // When no user comes back, the response message is replaced with the
                    // disabled-account text, the listener gets a failure, and the local login is
                    // cleared.
                    jsonResultO.setMessage("您的帐号已被禁用，请联系管理人员");
                    if (listener != null) {
                        listener.onFailed(jsonResultO);
                    }
                    UserPrefs.logout(ctx);
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // Request failures are only forwarded; the cached user and login state stay as
                // they were.
                if (listener != null) {
                    listener.onFailed(jsonResultO);
                }
            }
        });
    }

    /**
     * 检查用户的deviceId与本地获取的deviceId是否一致
     */
    public void checkDevId(Context context) {
        //获取本地DeviceId
        String local_DeviceId = PushAgent.getInstance(context).getRegistrationId();
        //获取从服务器取回的DeviceId
        String servDeviceId = UserPrefs.getUser(context).getBaseInfo().getDeviceId();

        // TextUtils.equals treats two nulls as equal, so the device-changed page opens only when
        // the ids differ or exactly one of them is null.
        if (!TextUtils.equals(servDeviceId, local_DeviceId)) {
            RouterUtils.getInstance().openUri(RouterPaths.userLoginDeviceIdChange);
        }
    }

    /**
     * 游客注册
     */
    public void visitorRegister(Context context) {
        // Registers only while no visitor id is stored; once an id is saved, later calls do
        // nothing.
        if (TextUtils.isEmpty(DeviceIdUtils.getVisitorId(context))) {
            //获取本地DeviceId
            String local_DeviceId = PushAgent.getInstance(context).getRegistrationId();
            CreateVisitorCommand command = new CreateVisitorCommand();
            command.setDeviceId(local_DeviceId);
            final Context ctx = context.getApplicationContext();
            PostEngine.requestObject(UserApiPaths.createVisitor, command, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    // The response is parsed as a Visitor, and only its id is used.
                    User d = jsonResultO.getObject(Visitor.class);
                    String id = d.getId();
                    // 保存游客id
                    if (DeviceIdUtils.sharedPreferences == null) {
                        // SharedPreferences are created lazily.
                        DeviceIdUtils.sharedPreferences = ctx.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                    }
                    DeviceIdUtils.sharedPreferences.edit().putString("visitor_id", id).apply();
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                }
            });
        }
    }

    /**
     * show the pointAward
     */
    public void showPointAwardWindow(BaseLogicActivity context, double point) {
        try {
            // Blocks the calling thread for 200 ms before the popup is built.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        PointAwardDialog pointAwardDialog = new PointAwardDialog(context);
        // point is a double, so the text shows a decimal: 5 points prints as "5.0".
        pointAwardDialog.awardText.setText("恭喜你,今日获得" + point + "积分");
        // The popup is centred with no offset, and the window alpha of 0.2 then dims the activity
        // behind it.
        pointAwardDialog.showAtLocation(pointAwardDialog.contentView, Gravity.CENTER, 0, 0);
        // 设置背景颜色变暗
        WindowAlphaUtil.setBackgroundAlpha(0.2F, pointAwardDialog.activity);
    }

    /**
     * 根据code获取AccessToken
     */
    public void accessWXToken(Context context, String code, NetResponseListener netResponseListener) {
        // WeChat OAuth token endpoint; the app id and secret come from AppGlobals.commonConfig,
        // and AccessTokenListener wraps the caller's listener to handle the reply.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
        AccessTokenParameter accessTokenParameter = new AccessTokenParameter();
        accessTokenParameter.setAppid(AppGlobals.commonConfig.getWxAppID());
        accessTokenParameter.setCode(code);
        accessTokenParameter.setSecret(AppGlobals.commonConfig.getWxAppSecret());
        HttpsUtil instance = HttpsUtil.getInstance(context);
        instance.getHttpsResponse(url, accessTokenParameter, new AccessTokenListener(netResponseListener));

    }

}
