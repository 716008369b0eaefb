/*
 * Single shared object that drives the IM SDK lifecycle. init stores the application context and
 * login mode and marks the state CONNECTING. It then logs in at once if the SDK is already
 * initialised, or initialises the SDK and waits for onInitialized. onInitialized builds login
 * params from CCPAppManager's current user and registers this object for connection callbacks.
 * After that, each state change updates connectState and broadcasts ACTION_SDK_CONNECT with an
 * "error" extra. logout resets the state to CONNECT_FAILED and uninitialises the SDK.
 */
package com.calvera.im.ui;

import android.content.Context;
import android.content.Intent;

import com.calvera.im.common.CCPAppManager;
import com.calvera.im.core.ClientUser;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * IM SDK的初始化、登录与注销；每次连接状态变化都以广播ACTION_SDK_CONNECT(附"error"错误码)通知界面
 */
public final class SDKCoreHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener {

    /**
     * Receivers such as a BaseIMActivity subclass filter on this action to hear connection
     * changes.
     */
    public static final String ACTION_SDK_CONNECT = "com.calvera.yangzhou.Intent_Action_SDK_CONNECT";

    /**
     * The one instance serves as both the init listener and the connect listener.
     */
    private static final SDKCoreHelper INSTANCE = new SDKCoreHelper();

    /**
     * Stays null until init is called, so notifyState and logout send nothing before then.
     */
    private Context context;

    private ECInitParams.LoginMode mode = ECInitParams.LoginMode.AUTO;

    /**
     * Starts as CONNECT_FAILED, so getConnectState reports not connected before any init.
     */
    private ECDevice.ECConnectState connectState = ECDevice.ECConnectState.CONNECT_FAILED;

    private SDKCoreHelper() {
    }

    /**
     * 以CCPAppManager中的当前IM用户登录
     */
    public static void init(Context context, ECInitParams.LoginMode mode) {
        // The application context is kept rather than the caller's context, so a finished activity
        // is not held.
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.mode = mode;
        // Set before the SDK is asked to do anything, so callers see CONNECTING while login is
        // pending.
        INSTANCE.connectState = ECDevice.ECConnectState.CONNECTING;
        if (ECDevice.isInitialized()) {
            // When the SDK is already initialised, the initial call is skipped and login runs
            // straight away on the same path.
            INSTANCE.onInitialized();
        } else {
            ECDevice.initial(INSTANCE.context, INSTANCE);
        }
    }

    public static ECDevice.ECConnectState getConnectState() {
        return INSTANCE.connectState;
    }

    /**
     * 注销IM
     *
     * @param isNotice 是否通知界面(广播连接状态)
     */
    public static void logout(final boolean isNotice) {
        ECDevice.logout(new ECDevice.OnLogoutListener() {
            @Override
            public void onLogout() {
                // The state is only changed inside the logout callback, so it reads as before
                // until the SDK reports completion.
                INSTANCE.connectState = ECDevice.ECConnectState.CONNECT_FAILED;
                ECDevice.unInitial();
                if (isNotice && INSTANCE.context != null) {
                    // This broadcast carries no "error" extra, so receivers get whatever default
                    // they pass when reading it.
                    INSTANCE.context.sendBroadcast(new Intent(ACTION_SDK_CONNECT));
                }
            }
        });
    }

    @Override
    public void onInitialized() {
        ClientUser clientUser = CCPAppManager.getClientUser();
        ECInitParams params = ECInitParams.createParams();
        // With no current user, login is still attempted with params that carry only the mode.
        if (clientUser != null) {
            params.setUserid(clientUser.getUserId());
            params.setAppKey(clientUser.getAppKey());
            params.setToken(clientUser.getAppToken());
            params.setAuthType(clientUser.getLoginAuthType());
        }
        params.setMode(mode);
        // The listener is registered before login so that the first state change is delivered
        // here.
        ECDevice.setOnDeviceConnectListener(this);
        ECDevice.login(params);
    }

    @Override
    public void onError(Exception exception) {
        connectState = ECDevice.ECConnectState.CONNECT_FAILED;
        // Uninitialising after a failed init makes the next init call go through ECDevice.initial
        // again; -1 marks that no SDK error code is available.
        ECDevice.unInitial();
        notifyState(-1);
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
        connectState = state;
        // A null error is reported as -1; otherwise the SDK's errorCode is forwarded.
        notifyState(error != null ? error.errorCode : -1);
    }

    private void notifyState(int errorCode) {
        if (context != null) {
            Intent intent = new Intent(ACTION_SDK_CONNECT);
            intent.putExtra("error", errorCode);
            context.sendBroadcast(intent);
        }
    }
}
