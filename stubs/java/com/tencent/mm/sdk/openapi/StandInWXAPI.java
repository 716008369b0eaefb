// Stand-in for the WeChat SDK (com.tencent.mm.sdk): no WeChat client can be had. WeChat counts as installed only when
// the package com.tencent.mm is (never, unless a test installs it); then every sign-in request is answered as the user
// cancelling it, delivered to the app's entry activity <package>.wxapi.WXEntryActivity as WeChat does.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

final class StandInWXAPI implements IWXAPI {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;

    private String appId;

    StandInWXAPI(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (appId != null) {
            this.appId = appId;
        }
        return isWXAppInstalled();
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isWXAppSupportAPI() {
        // The real SDK also compares the installed WeChat's supported API level, but here any
        // installed WeChat counts as supporting the API.
        return isWXAppInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !isWXAppInstalled() || req.getType() != SendAuth.COMMAND_SENDAUTH) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "用户取消";
        resp.transaction = req.transaction;
        resp.state = ((SendAuth.Req) req).state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("_wxapi_app_id", appId);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"));
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || intent.getExtras() == null) {
            return false;
        }
        Bundle bundle = intent.getExtras();
        // Only sign-in intents reach the handler here, and no intent is checked for coming from
        // WeChat. The real SDK checks the sender and also hands on other command types.
        if (bundle.getInt("_wxapi_command_type", 0) != SendAuth.COMMAND_SENDAUTH) {
            return false;
        }
        if (bundle.containsKey("_wxapi_baseresp_errcode")) {
            handler.onResp(new SendAuth.Resp(bundle));
        } else {
            handler.onReq(new SendAuth.Req(bundle));
        }
        return true;
    }
}
