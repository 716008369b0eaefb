/*
 * Base activity that sets up app-wide services and two broadcast listeners for each screen, and
 * offers login, account-change and role checks read from UserPrefs. onCreate starts the crash
 * handler and notifies the push SDK of app start. It then caches the signed-in user and that
 * user's id, and registers an update-progress receiver and a point-award receiver, which onDestroy
 * unregisters. checkUpdate compares the installed version name with the one in the shared config
 * and shows a lazily created UpdateDialog. The update receiver also drives that dialog with
 * download progress. Network state sets the dialog's remark text and, through the callback,
 * whether update and install are intercepted.
 */
package com.calvera.baseresource.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.calvera.baselibrary.utils.AppVersionUtils;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.base.BaseApplicationLib;
import com.calvera.baselibrary.base.CommonActivity;
import com.calvera.baselibrary.model.point.entity.PointTrade;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.ApiConstants;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.BroadcastActions;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.common.version.UpdateDialog;
import com.calvera.baseresource.common.version.UpdateManager;
import com.calvera.baseresource.entry.CrashHandler2;
import com.calvera.baseresource.provider.UserHelper;
import com.fendarel.RouterUtils;
import com.tencent.bugly.crashreport.BuglyLog;
import com.umeng.message.PushAgent;

import java.io.File;

public class BaseLogicActivity extends CommonActivity {

    /**
     * Cached signed-in user, refreshed by getCurrentUser and checkForbidden; the point receiver
     * compares the broadcast's user id against this cached value.
     */
    public User user;

    /**
     * Id captured in onCreate; hasChangedAccount compares the currently stored login against it.
     */
    private String currUserId;

    protected BroadcastReceiver pointReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashHandler2 crashHandler = CrashHandler2.getInstance();
        // The crash handler is initialised again on every activity creation with the application's
        // debug flag. getInstance assumes the application instance is a BaseApplicationRes.
        crashHandler.init(this, BaseApplicationRes.getInstance().isDebug);
        // Catching Throwable keeps any failure from the push SDK, Errors included, from aborting
        // onCreate.
        try {
            PushAgent.getInstance(getApplicationContext()).onAppStart();
        } catch (Throwable ignored) {

        }
        // user.getId() is called without a null check, so onCreate expects UserPrefs to return a
        // stored user here.
        user = getCurrentUser();
        if (TextUtils.isEmpty(currUserId)) {
            currUserId = user.getId();
        }
        // Both receivers are registered here and unregistered in onDestroy; unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered, so the two must
        // stay paired.
        initUpdateBroadcaster();
        initPointBroadcaster();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
        unregisterReceiver(pointReceiver);
        isDestroyed = true;
    }

    /**
     * Set only after super.onDestroy returns, so the override below reports true only once this
     * activity's onDestroy has run.
     */
    private boolean isDestroyed = false;

    @Override
    public boolean isDestroyed() {
        //返回false说明该activity还没销毁
        return isDestroyed;
    }

    /**
     * If reading the user type throws, for example with no stored user, userType stays null and
     * the method returns false.
     */
    protected boolean isMedicalWorker() {
        String userType = null;
        try {
            userType = getCurrentUser().getUserType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.equals(userType, "doctor") || TextUtils.equals(userType, "medical_worker");
    }

    public void toLogin() {
        RouterUtils.getInstance().openUri(RouterPaths.userLogin);
    }

    public void addActivities(Activity activity) {
        BaseApplicationLib.getInstance().addActivity(activity);
    }

    /**
     * Finishes this screen first, then calls the application's exit.
     */
    public void exit() {
        finish();
        BaseApplicationLib.getInstance().exit();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads storage on every call and updates the cached field; the cast is unchecked, so a stored
     * user that is not a T fails with ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends User> T getCurrentUser() {
        user = UserPrefs.getUser(this);
        return (T) user;
    }

    public boolean checkLogin() {
        return UserPrefs.isLoggedIn(this);
    }

    /**
     * Returns false only when currUserId is non-empty and equals the stored user's id; a different
     * id, an empty currUserId or an exception such as a null stored user all give true.
     */
    protected boolean hasChangedAccount() {
        boolean result = true;
        User loginUser = UserPrefs.getUser(this);
        try {
            if (!TextUtils.isEmpty(currUserId) && TextUtils.equals(loginUser.getId(), currUserId)) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Also refreshes the cached user; a null user or null status yields false instead of throwing.
     */
    protected boolean checkForbidden() {
        user = getCurrentUser();
        return user != null && user.getStatus() != null ? user.getStatus().getForbidden() : false;
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // Stays -1, so no dialog is shown, unless the config holds a version that differs from the
        // installed one. It becomes 666 when an apk file already exists and the saved start point
        // is -1, and 665 otherwise.
        int updateFlag = -1;
        if (AppGlobals.commonConfig != null) {
            // The permission toast is shown whenever a config is present, before any version
            // check.
            NetworkUtil3.showToast(this, "请授权安装包文件的读取权限");
            UpdateManager updateManager = UpdateManager.getInstance(this);

            updateManager.updateType = NetworkUtil2.getNetworkType(UpdateManager.context);
            // Wifi and unknown types get an empty remark, no network gets a warning, and each
            // cellular type gets the same non-wifi confirmation prompt.
            switch (updateManager.updateType) {
                case NetworkUtil2.NETWORK_NONE:
                    //未连接网络
                    updateManager.remark = "暂无网络！请连接网络后再更新！\n\n";
                    break;
                case NetworkUtil2.NETWORK_WIFI:
                    //wifi网络
                    updateManager.remark = "";
                    break;
                case NetworkUtil2.NETWORK_2G:
                    updateManager.remark = "现在是非wifi环境，是否继续更新！\n\n";
                    break;
                case NetworkUtil2.NETWORK_3G:
                    updateManager.remark = "现在是非wifi环境，是否继续更新！\n\n";
                    break;
                case NetworkUtil2.NETWORK_4G:
                    updateManager.remark = "现在是非wifi环境，是否继续更新！\n\n";
                    break;
                case NetworkUtil2.NETWORK_MOBILE:
                    updateManager.remark = "现在是非wifi环境，是否继续更新！\n\n";
                    break;
                default:
                    updateManager.remark = "";
                    break;
            }
            // 提取服务器的版本和更新下载路径 .
            if (AppGlobals.commonConfig != null && AppGlobals.commonConfig.getAndroidVersion() != null) {
                new StringBuilder("更新内容:\n").append(AppGlobals.commonConfig.getAndroidVersionRemark());
                updateManager.downloadUrl = AppGlobals.commonConfig.getAndroidDownloadUrl();
                // An empty download URL falls back to a fixed server address followed by
                // ApiConstants.apiPath.
                if (TextUtils.isEmpty(updateManager.downloadUrl)) {
                    updateManager.downloadUrl = "https://www.medapp.example:8100/preview/jsdoctor-mobile-api" + ApiConstants.apiPath;
                }
                updateManager.latestVersion = AppGlobals.commonConfig.getAndroidVersion();

                // Each version gets its own file under apkDir: a fixed prefix, then the version,
                // then ".apk", e.g. version "2.1.0" ends in "2.1.0.apk".
                updateManager.apkFileName = "掌上健康" + updateManager.latestVersion + ".apk";
                File apkFile = new File(UpdateManager.apkDir, updateManager.apkFileName);
                String currVersion = AppVersionUtils.getVersionName(UpdateManager.context);
                BuglyLog.i("UpdateManager", new StringBuilder("visitor id==").append(DeviceIdUtils.getDeviceId(UpdateManager.context)).append("\ncurrVersion==").append(currVersion).append("\nversion==").append(updateManager.latestVersion).toString());
                // Versions are compared as exact strings rather than by order, so "2.1.0" against
                // "2.1.1" offers an update, and so does any other difference.
                if (!TextUtils.equals(currVersion, updateManager.latestVersion)) {
                    if (apkFile.exists() && ConfigPrefs.getUpdatePackageStartPoint(UpdateManager.context) == -1L) {
                        //已下载好安装包（不用再继续下载了）、等待安装。
                        updateFlag = 666;
                    } else {
                        // A missing or partly downloaded file is deleted so that the download
                        // restarts from scratch.
                        updateManager.deleteDownloadedApk();
                        updateFlag = 665;
                    }
                } else {
                    // 删除本地安装包。
                    updateManager.deleteDownloadedApk();
                }
            }
            if (updateFlag > 0) {
                // The dialog is created on first use and shared with the update receiver.
                if (mUpdateWindow == null) {
                    mUpdateWindow = new UpdateDialog(this);
                }
                if (updateFlag == 666) {
                    mUpdateWindow.show(true, mOnUpdateWindowClickListener);
                } else {
                    mUpdateWindow.show(false, mOnUpdateWindowClickListener);
                }
            }
        }
    }

    protected UpdateDialog mUpdateWindow;
    /**
     * Both hooks return true whenever wifi is not connected, and false on wifi.
     */
    private UpdateDialog.UpdateCallback mOnUpdateWindowClickListener = new UpdateDialog.UpdateCallback() {

        @Override
        public final boolean interceptUpdate() {
            return !NetworkUtil3.isWifiConnected(BaseLogicActivity.this);
        }

        @Override
        public final boolean interceptInstall() {
            return !NetworkUtil3.isWifiConnected(BaseLogicActivity.this);
        }
    };

    protected BroadcastReceiver updateReceiver;

    protected IntentFilter updateFilter;

    private void initUpdateBroadcaster() {
        updateReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // Missing extras default to -1 for the sizes and false for the done flag.
                long currentBytes = intent.getLongExtra("CURRENT_BYTES_KEY", -1L);
                long contentLength = intent.getLongExtra("CONTENT_LENGTH_KEY", -1L);
                boolean isDownloadDone = intent.getBooleanExtra("DOWNLOAD_DONE_KEY", false);
                String apkFilePath = intent.getStringExtra("FILE_PATH_KEY");
                if (mUpdateWindow == null) {
                    mUpdateWindow = new UpdateDialog(BaseLogicActivity.this);
                }
                // Progress is applied only while the dialog is already showing. For example, 512
                // of 2048 bytes gives (int)(512*100.0/2048) = 25, displayed as "25%".
                if (mUpdateWindow.isShowing()) {
                    mUpdateWindow.show(false, mOnUpdateWindowClickListener);
                    mUpdateWindow.percentText.setText((int) (currentBytes * 100.0F / contentLength) + "%");
                    mUpdateWindow.reloadButton.setVisibility(View.GONE);
                }
                // A finished download shows the dialog in its true state even if it was not
                // already showing.
                if (isDownloadDone) {
                    //拉起更新更新窗口
                    mUpdateWindow.show(true, mOnUpdateWindowClickListener);
                }
            }
        };
        updateFilter = new IntentFilter();
        updateFilter.addAction(BroadcastActions.UPDATE_ACTION);
        // Priority 100 orders this receiver among others for ordered broadcasts of the same
        // action.
        updateFilter.setPriority(100);
        registerReceiver(updateReceiver, updateFilter);
    }

    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private int PERMISSIONS_REQUEST_STORAGE = 0x221;

    private void initPointBroadcaster() {
        pointReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Amount starts at -1, so a missing extra or a failed cast skips the award
                // entirely.
                double amount = -1;
                String businessType = null;
                String userId = null;
                try {
                    PointTrade trade = (PointTrade) intent.getSerializableExtra("point_trade");
                    businessType = trade.getBusinessType();
                    amount = trade.getAmount();
                    userId = intent.getStringExtra("user_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (amount > 0) {
                    if (checkLogin()) {
                        // The broadcast's user id is compared with the cached user field, not with
                        // a fresh read from storage.
                        if (TextUtils.equals(userId, user.getId())) {
                            if (TextUtils.equals(businessType, "today_first_login_point_award")) {
                                UserHelper.showPointAwardWindow(BaseLogicActivity.this, amount);
                            }
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.POINT_ACTION);
        filter.setPriority(100);
        registerReceiver(pointReceiver, filter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for the storage request code are not passed on to super; every other request
        // code is.
        if (requestCode != PERMISSIONS_REQUEST_STORAGE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
