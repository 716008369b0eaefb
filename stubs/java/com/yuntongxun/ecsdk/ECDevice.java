// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): there is no IM service to connect to. initial() succeeds;
// login() reports "connecting" and then that the connection failed, on the main thread, as the SDK reports states.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ECDevice {

    public enum ECConnectState {
        CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED
    }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    /** The SDK's code of a state change still in progress. */
    public static final int CONNECTING = 100;

    /** The code of a login that found no IM service. */
    public static final int CONNECT_FAILED = 171139;

    private static boolean initialized;
    private static OnECDeviceConnectListener connectListener;

    private ECDevice() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initial(Context context, final InitListener listener) {
        initialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitialized();
                }
            }
        });
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    public static void login(final ECInitParams params) {
        post(new Runnable() {
            @Override
            public void run() {
                OnECDeviceConnectListener listener = connectListener;
                if (listener == null) {
                    return;
                }
                listener.onConnectState(ECConnectState.CONNECTING, new ECError(CONNECTING, "正在连接"));
                String reason = initialized && params != null && params.validate() ? "IM服务不可用" : "登录参数不完整";
                listener.onConnectState(ECConnectState.CONNECT_FAILED, new ECError(CONNECT_FAILED, reason));
            }
        });
    }

    public static void logout(final OnLogoutListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLogout();
                }
            }
        });
    }

    public static void unInitial() {
        initialized = false;
        connectListener = null;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
