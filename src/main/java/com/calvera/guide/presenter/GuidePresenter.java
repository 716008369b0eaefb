/*
 * Drives the first-run guide and the app's launch routing through the GuideView it was built with.
 * launch first records the current version name. It then either opens the home screen for a
 * returning user, or shows the guide pages and starts a three-second auto-advance driven by a
 * handler message. In both cases it starts loading the common config. acceptAndEnter lets the user
 * in only when the protocol box is checked and configLoaded is true, and openMainEntry increases
 * the stored use count so later launches skip the guide.
 */
package com.calvera.guide.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calvera.baselibrary.utils.AppVersionUtils;
import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.helper.LifecycleHelper;
import com.fendarel.RouterUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 功能模块描述：启动引导页的业务逻辑
 */
public final class GuidePresenter extends LifecycleHelper<GuideView> {

    /**
     * 获取配置成功后为true
     */
    boolean configLoaded = false;

    /**
     * 是否显示加载进度条
     */
    private boolean loadingHintShown = false;

    /**
     * Index of the page the auto-advance last moved to; only the handler changes it.
     */
    int currentPage = 0;
    GuideHandler pageHandler;


    /**
     * Static, and holds the presenter only weakly, so pending delayed messages don't keep the
     * presenter alive; a message that arrives after the presenter has been collected does nothing.
     */
    private static final class GuideHandler extends Handler {

        private final WeakReference<GuidePresenter> presenterRef;

        public GuideHandler(GuidePresenter guidePresenter) {
            this.presenterRef = new WeakReference<>(guidePresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            GuidePresenter presenter = this.presenterRef.get();
            if (presenter == null) {
                return;
            }
            switch (msg.what) {
                // 自动轮播下一页
                case 4369: {
                    // Advances only while a later page exists, and reschedules itself each time.
                    // Example with three pages: page 0 becomes 1 after 3 s, 1 becomes 2 after 6 s,
                    // then it stops on the last page.
                    if (presenter.currentPage < presenter.view.getGuideViews().size() - 1) {
                        presenter.currentPage++;
                        presenter.view.setCurrentPage(presenter.currentPage);
                        presenter.pageHandler.sendEmptyMessageDelayed(4369, 3000);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }


    public GuidePresenter(GuideView guideView) {
        super(guideView);
        pageHandler = new GuideHandler(this);
    }

    public void launch(Context context) {
        // 版本号与记录不一致时保存当前版本名
        if (!TextUtils.equals(ConfigPrefs.getVersionName(context), AppVersionUtils.getVersionName(context))) {
            String versionName = AppVersionUtils.getVersionName(context);
            // The shared preferences object is created on demand before editing, because it may
            // not have been set yet.
            if (ConfigPrefs.preferences == null) {
                ConfigPrefs.preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = ConfigPrefs.preferences.edit();
            editor.putString("version_name", versionName);
            editor.apply();
        }
        // 使用次数大于0才进入首页,此时为APP普通启动
        int useCount = ConfigPrefs.getUseCount(context);
        if (useCount > 0) {
            openMainEntry(context);
        } else {
            // 首次启动显示引导页并开始自动轮播
            view.initViews();
            pageHandler.sendEmptyMessageDelayed(4369, 3000);
            // The context is cast to Activity here, so on a first run launch must be given an
            // Activity.
            NetworkUtil3.checkNetwork((Activity) context);
        }
        // 加载全局配置信息
        loadCommonConfig(context);
    }

    /**
     * 进入首页
     */
    private void openMainEntry(Context context) {
        List<MainEntry> mainEntries = ConfigPrefs.getEntryList(context, "navigation_bar_entry");
        // Without navigation entries the app can't reach the home screen; it returns before
        // counting the use, so the guide stays open.
        if (mainEntries == null || mainEntries.size() == 0) {
            ToastUtils.showToast(context, "后台未设置入口数据!无法进入应用");
            return;
        }
        RouterUtils.getInstance().openUri(RouterPaths.homeMain);

        // 使用次数++
        if (ConfigPrefs.preferences == null) {
            ConfigPrefs.preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        int useCount = ConfigPrefs.getUseCount(context);
        useCount++;
        // The stored count goes up by one, e.g. 0 becomes 1, so the next launch takes the
        // home-screen path.
        ConfigPrefs.preferences.edit().putInt("use_count", useCount).apply();
        // 进入首页,关闭引导页
        view.finishGuide();
    }

    /**
     * 加载配置信息
     */
    private void loadCommonConfig(Context context) {
        // False until acceptAndEnter runs, so the load started by launch shows no dialog.
        if (loadingHintShown) {
            view.showLoadingDialog("正在加载配置信息");
        }
        PostEngine.getCommonConfig(context, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                // Only sets the flag; after a reload the user must tap enter again to move on.
                configLoaded = true;
                if (view != null) {
                    view.dismissLoadingDialog();
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                configLoaded = false;
                if (view != null) {
                    view.dismissLoadingDialog();
                    view.showToast(resultO.getMessage());
                }
            }
        });
    }

    /**
     * 接受并进入
     */
    public void acceptAndEnter(Context context) {
        // 未勾选协议不能进入应用
        if (!view.isProtocolChecked()) {
            view.showToast("请先阅读协议");
            return;
        }

        // 之后加载配置时显示加载对话框
        loadingHintShown = true;

        // Example: tapping enter while the first config load is still pending, or after it failed,
        // starts another load with a dialog instead of entering.
        if (configLoaded) {
            // 配置信息加载完成,进入首页
            openMainEntry(context);
        } else {
            // 未成功加载配置信息,则重新加载
            loadCommonConfig(context);
        }
    }

    /**
     * 停止自动轮播
     */
    public void stopAutoPlay() {
        pageHandler.removeMessages(4369);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Pending auto-advance messages are removed before the handler is dropped; in the opposite
        // order the removal would hit a null reference.
        stopAutoPlay();
        pageHandler = null;
    }
}
