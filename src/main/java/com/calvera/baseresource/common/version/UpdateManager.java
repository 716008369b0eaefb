/*
 * Process-wide singleton that decides what to show once a downloaded APK is reported: a
 * re-download prompt when the file is missing, or an install prompt after the file's MD5 is
 * checked against a value kept in shared preferences. Every getInstance call replaces the static
 * context, so dialogs are built on the most recently supplied context. The downloaded flag records
 * a passed check so later reports skip hashing, and restarts go through UpdateService with the
 * downloadUrl and latestVersion fields.
 */
package com.calvera.baseresource.common.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.utils.FileMd5Utils;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.File;

/**
 * 更新管理器。
 *
 */

public final class UpdateManager {

    private static UpdateManager instance;

    /**
     * 上下文
     */
    public static Context context;

    /**
     * apk下载目录
     */
    public static String apkDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "exampleorg/apkTmp/";

    /**
     * 更新类型
     */
    public int updateType = 0;

    /**
     * 更新备注信息
     */
    public String remark = "";

    /**
     * 下载链接
     */
    public String downloadUrl;

    /**
     * 最新版本
     */
    public String latestVersion;

    /**
     * apk文件名
     */
    public String apkFileName;

    /**
     * 应用市场下载
     */

    private String appStoreUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.calvera.baseresource";

    /**
     * Set once a file passes the MD5 check, after which handleUpdate shows the install prompt
     * without hashing again; cleared when a mismatch deletes the file.
     */
    boolean downloaded = false;

    /**
     * Expected MD5 of the package, read from preferences under SP_APK_SIGN_KEY; a null or empty
     * value disables the check.
     */
    String signKey;

    private UpdateManager(Context context) {
        UpdateManager.context = context;
        // Creates the shared preferences if nothing has yet, so the key lookup below can run.
        if (ConfigPrefs.preferences == null) {
            ConfigPrefs.preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        signKey = ConfigPrefs.preferences.getString("SP_APK_SIGN_KEY", null);

    }

    /**
     * 获取实例
     *
     * @param context 上下文
     * @return 实例对象
     */
    public static UpdateManager getInstance(Context context) {
        // Overwrites the static context on every call, even when the instance already exists.
        UpdateManager.context = context;
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    /**
     * 处理下载完成的安装包：文件不存在时提示更新，否则校验后提示安装。
     *
     * @param file 安装包文件
     */
    public void handleUpdate(final File file) {
        // When the file is missing, offers a new download after deleting any leftover package; if
        // updateType equals NETWORK_NONE, the positive button only dismisses, otherwise it starts
        // UpdateService.
        if (!file.exists()) {
            String content = "更新内容:\n" + AppGlobals.commonConfig.getAndroidVersionRemark();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("更新提示");
            builder.setMessage(remark + content);
            String positiveText = updateType == NetworkUtil2.NETWORK_NONE ? "下次更新" : "立即更新";
            deleteDownloadedApk();
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (updateType != NetworkUtil2.NETWORK_NONE) {
                        Intent intent = new Intent(context, UpdateService.class);
                        intent.putExtra("LOAD_DATA_URL_KEY", downloadUrl);
                        intent.putExtra("LATEST_VERSION_KEY", latestVersion);
                        context.startService(intent);
                    }
                }
            });
            builder.setNegativeButton("以后更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else if (downloaded) {
            showInstallDialog(file);
        } else {
            // Re-read from preferences each time, falling back to the value already held when the
            // key is absent.
            signKey = ConfigPrefs.preferences.getString("SP_APK_SIGN_KEY", signKey);
            // The install dialog, the downloaded flag and any retry all happen inside this
            // callback.
            FileMd5Utils.getFileMd5(file, new FileMd5Utils.Md5Callback() {
                @Override
                public void onMd5(String md5) {
                    BuglyLog.i("UpdateManager", "visitor id==" + DeviceIdUtils.getVisitorId(context) + "\nclient md5==" + md5 + "\nservice md5==" + signKey);
                    // Case is ignored, so an upper-case hex digest matches a lower-case one; an
                    // unset key accepts any file.
                    if (signKey == null || signKey.isEmpty() || signKey.equalsIgnoreCase(md5)) {
                        showInstallDialog(file);
                        downloaded = true;
                    } else {
                        // On a mismatch the file is deleted and its start point set to -2; once it
                        // is gone, the recursive call enters the missing-file branch and offers a
                        // fresh download. If deletion fails, nothing is shown.
                        if (file.delete()) {
                            ConfigPrefs.saveUpdatePackageStartPoint(context, -2L);
                        }
                        downloaded = false;
                        if (!file.exists()) {
                            handleUpdate(file);
                        }
                    }
                }
            });
        }
    }

    //================================================================================
    // apk管理
    //================================================================================
    /**
     * 删除已下载的apk安装包。
     */
    public final void deleteDownloadedApk() {
        // Deletes the file and sets the start point to -2 only when the file exists, so
        // UpdateService does not treat the next request as already downloaded.
        File file = new File(apkDir, apkFileName);
        if (file.exists()) {
            file.delete();
            ConfigPrefs.saveUpdatePackageStartPoint(context, -2L);
        }
    }

    /**
     * 显示安装提示框。
     *
     * @param apkFile 待安装文件
     */
    final void showInstallDialog(final File apkFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("安装提示");
        builder.setMessage("安装包已下载完毕:\n" + apkFile.getName());
        builder.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A file URI with the NEW_TASK flag starts the package installer from whatever
                // context getInstance last stored.
                Uri uri = Uri.fromFile(apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        });

        builder.setNegativeButton("以后安装", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

}
