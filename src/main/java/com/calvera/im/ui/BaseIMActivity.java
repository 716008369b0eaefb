/*
 * Activity base that keeps at most one IM broadcast receiver. A subclass calls registerReceiver
 * with the actions it wants and overrides handleReceiver to act on them. Each new registration
 * first removes the previous one, and onDestroy removes the last one.
 */
package com.calvera.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calvera.baseresource.base.BaseActivity;

/**
 * 接收IM广播的Activity基类：registerReceiver注册要接收的action，收到后交给handleReceiver
 */
public class BaseIMActivity extends BaseActivity {

    private BroadcastReceiver imReceiver;

    /**
     * 注册接收这些action的广播；再次调用时替换先前的注册
     */
    protected final void registerReceiver(String[] actions) {
        // Removing the old receiver first means a second call never leaves two receivers active. A
        // null or empty action list therefore only clears the existing registration.
        unregisterIMReceiver();
        if (actions == null || actions.length == 0) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        imReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleReceiver(context, intent);
            }
        };
        // This calls the platform's registerReceiver(receiver, filter) overload, not the final
        // method above, because the parameter lists differ.
        registerReceiver(imReceiver, filter);
    }

    /**
     * 处理registerReceiver注册的广播
     */
    protected void handleReceiver(Context context, Intent intent) {
    }

    private void unregisterIMReceiver() {
        // The null check lets this run more than once; unregistering a receiver that is not
        // registered would throw IllegalArgumentException.
        if (imReceiver != null) {
            unregisterReceiver(imReceiver);
            imReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before super.onDestroy, so no broadcast reaches an activity that
        // has already been torn down.
        unregisterIMReceiver();
        super.onDestroy();
    }
}
