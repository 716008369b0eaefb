/*
 * Activity base that gives each instance a tag and passes it to PostEngine as the current tag
 * while the activity is in the foreground. The tag is cleared on pause, and on destroy the tag, or
 * null, is handed to PostEngine as the cancelled tag.
 */
package com.calvera.baselibrary.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calvera.baselibrary.engine.net.PostEngine;

/**
 * 服务器通信网络请求的父类
 */

public class BaseNetOptionActivity extends BaseClickActivity {

    private String netTag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Class name plus creation time in milliseconds, so two instances of one class created in
        // different milliseconds get different tags.
        netTag = this.getClass().getSimpleName() + System.currentTimeMillis();
        PostEngine.setCurrentTag(netTag);//设置当前标签
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on start and resume because onPause set the current tag to null.
        PostEngine.setCurrentTag(netTag);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PostEngine.setCurrentTag(netTag);//设置当前标签
    }

    @Override
    protected void onPause() {
        super.onPause();
        PostEngine.setCurrentTag(null);//设置当前标签
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A subclass that returns false from cancelNetListenerAfterDestroy passes null here
        // instead of its own tag.
        if (cancelNetListenerAfterDestroy()) {
            PostEngine.setCancelledTag(netTag);//设置当前标签失效
        } else {
            PostEngine.setCancelledTag(null);//不取消
        }
    }

    /**
     * 销毁后是否取消请求,默认取消
     */
    protected boolean cancelNetListenerAfterDestroy() {
        return true;
    }
}
