/*
 * Keeps one shared instance that points the social SDK at the application context, holds the
 * per-platform single-sign-on handlers, and starts a queued background task when it is built. The
 * task first loads the cached user id and entity key into the SDK's global Config on the calling
 * thread. In the background it asks the server for fresh ids when either value is missing or none
 * was fetched today, stores them, then reports daily use. getSSOHandler looks up a platform's
 * handler and re-initialises it with the current context on each call.
 */
package com.calvera.baseresource.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.QueuedWork;
import com.umeng.socialize.handler.UMSSOHandler;
import com.umeng.socialize.net.ActionBarRequest;
import com.umeng.socialize.net.ActionBarResponse;
import com.umeng.socialize.net.RestAPI;
import com.umeng.socialize.net.analytics.SocialAnalytics;
import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.SocializeSpUtils;
import com.umeng.socialize.utils.SocializeUtils;

/**
 * 三方分享管理器
 */
public final class ShareManager {

    private UMShareConfig shareConfig = new UMShareConfig();
    private static ShareManager instance = null;
    private HandlerHolder handlers;

    private ShareManager(Context context) {
        ContextUtil.setContext(context.getApplicationContext());
        this.handlers = new HandlerHolder(context.getApplicationContext());
        new InitTask(context.getApplicationContext()).execute();
    }

    public static ShareManager getInstance(Context context) {
        // A new manager, and with it a new init task, is built only when no instance exists or its
        // handler holder is null.
        if (instance == null || instance.handlers == null) {
            instance = new ShareManager(context);
        }
        // Refreshed on every call, so getSSOHandler passes the most recently supplied application
        // context to handlers.
        instance.handlers.context = context.getApplicationContext();
        return instance;
    }

    private static final class InitTask extends QueuedWork.UMAsyncTask<Void> {
        /**
         * True when the stored fetch time falls on today, which lets doInBackground skip the
         * server query.
         */
        private boolean sentToday = false;

        private Context context;

        public InitTask(Context context) {
            this.context = context;
            // Cached values are copied into Config here, before the background work, so the check
            // in doInBackground sees them.
            String id = SocializeSpUtils.getUMId(context);
            if (!TextUtils.isEmpty(id)) {
                Config.UID = id;
            }
            String entityKey = SocializeSpUtils.getUMEk(context);
            if (!TextUtils.isEmpty(entityKey)) {
                Config.EntityKey = entityKey;
            }
            long
                actionBarTaskExecTime = SocializeSpUtils.getTime(context);
            sentToday = SocializeUtils.isToday(actionBarTaskExecTime);
        }

        @Override
        protected final Void doInBackground() {
            SharedPreferences sp = context.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
            // Stays false until a successful query stores true; the same flag goes to the request
            // and to the usage stats.
            boolean first = sp.getBoolean("newinstall", false);
            Log.y("----sdkversion:6.4.3---\n 如有任何错误，请开启debug模式:在设置各平台APPID的地方添加代码：Config.DEBUG = true\n所有编译问题或者设置问题，请参考文档：https://at.umeng.com/0fqeCy?cid=476");
            // The query runs if either id is missing or no fetch happened today; otherwise the
            // cached values are kept.
            if (TextUtils.isEmpty(Config.EntityKey) || TextUtils.isEmpty(Config.UID) || !this.sentToday) {
                ActionBarRequest request = new ActionBarRequest(this.context, first);
                ActionBarResponse resp = RestAPI.queryShareId(request);
                // On a null or failed response nothing is stored, so the next init tries again.
                if (resp != null && resp.isOk()) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("newinstall", true);
                    editor.commit();
                    Config.EntityKey = resp.mEntityKey;
                    Config.SessionId = resp.mSid;
                    Config.UID = resp.mUid;
                    SocializeSpUtils.putUMId(this.context, Config.UID);
                    SocializeSpUtils.putUMEk(this.context, Config.EntityKey);
                    // Saving the current time makes sentToday true for any later init on the same
                    // day.
                    SocializeSpUtils.putTime(this.context);
                }
            }

            SocialAnalytics.dauStats(context, first);
            return null;
        }

    }

    public final UMSSOHandler getSSOHandler(SHARE_MEDIA platform) {
        if (this.handlers != null) {
            UMSSOHandler handler = this.handlers.handlerMap.get(platform);
            if (handler != null) {
                // onCreate runs on every lookup, so the handler always gets the current context
                // and that platform's config.
                handler.onCreate(this.handlers.context, PlatformConfig.getPlatform(platform));
            }
            return handler;
        }
        // Returned when the handler holder is null, the same result as a platform with no handler.
        return null;
    }
}
