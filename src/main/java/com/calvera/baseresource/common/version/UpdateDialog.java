/*
 * Full-screen popup that shows the version and remark from AppGlobals.commonConfig and offers
 * install, re-download or download of the APK. show() must run before clicks matter: it stores the
 * callback, builds the expected APK file name and sets the update button's label, which onClick
 * reads back to choose between installing and downloading. Downloads go to UpdateService with the
 * same URL and version extras used elsewhere, so the file the service writes under
 * UpdateManager.apkDir is the one this dialog looks for. An optional UpdateCallback can take over
 * either action and suppress the default handling.
 */
package com.calvera.baseresource.common.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baseresource.R;

import java.io.File;

/**
 * 更新弹出窗口（自定义UI风格）。
 *
 */

public final class UpdateDialog extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View contentView;
    private ImageView closeButton;
    private TextView versionText;
    private TextView contentText;
    public TextView updateButton;
    public TextView reloadButton;
    public TextView percentText;
    private TextView netAlertText;

    /**
     * Replaced on each show(); when it is null, every click falls through to the default install
     * or download behaviour.
     */
    private UpdateCallback callback;

    /**
     * Set in show() from the configured version; it stays null until show() runs.
     */
    private String apkFileName;

    /**
     * 父组件视图
     */
    private View parentView;

    public UpdateDialog(Activity activity) {
        super(activity);

        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_update, null);
        closeButton = contentView.findViewById(R.id.img_close);
        versionText = contentView.findViewById(R.id.tv_update_version);
        contentText = contentView.findViewById(R.id.tv_update_content);
        updateButton = contentView.findViewById(R.id.tv_update);
        reloadButton = contentView.findViewById(R.id.tv_update_reload);
        netAlertText = contentView.findViewById(R.id.tv_net_alert);
        percentText = contentView.findViewById(R.id.tv_update_percent);

        closeButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);

        // Both sizes are MATCH_PARENT, so the popup spans the whole window instead of wrapping the
        // inflated layout.
        setContentView(contentView);
        /* 设置弹出窗体显示大小 */
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        /* 设置弹出窗体获取焦点 */
        setFocusable(true);
        /* 设置弹出窗体背景颜色和透明度 */
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        dw.setAlpha(204);
        setBackgroundDrawable(dw);
        /* 设置弹出窗体点击其他区域不会消失 */
        setOutsideTouchable(false);
        // The listener does nothing, so closing only hides the popup, and a download already
        // handed to UpdateService is not stopped here.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });


        // The activity's content view is the anchor that show() centres the popup over.
        parentView = this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * 显示更新。
     *
     * @param readyToInstall 是否已经准备就绪，如果是，则显示准备安装，否则显示准备下载。
     * @param callback       回调
     */
    public final void show(boolean readyToInstall, UpdateCallback callback) {
        // Shows the popup only when it is not already visible; an exception from showAtLocation is
        // swallowed, and the texts and state below are still updated.
        try {
            if (!isShowing()) {
                showAtLocation(parentView, Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
        }

        this.callback = callback;
        // Must equal the name UpdateService builds from LATEST_VERSION_KEY, which onClick fills
        // with the same getAndroidVersion() value, so the install and reload buttons find the
        // downloaded file.
        apkFileName = "示例机构" + AppGlobals.commonConfig.getAndroidVersion() + ".apk";

        String versionCode = AppGlobals.commonConfig.getAndroidVersion();
        String remark = AppGlobals.commonConfig.getAndroidVersionRemark();


        String versionStr = "升级到新版本: ";
        versionStr += versionCode;
        versionText.setText(versionStr);
        contentText.setText(remark);
        netAlertText.setVisibility(View.GONE);

        // When ready, the reload button is shown to allow a fresh download; otherwise only
        // download is offered, and the offline warning appears when no network is available.
        if (readyToInstall) {
            reloadButton.setVisibility(View.VISIBLE);

            // onClick compares against this exact label to pick the install branch, so both places
            // must change together.
            updateButton.setText("立即安装");
        } else {
            /**
             * 是否有网
             */
            if (!NetworkUtil2.isNetworkAvailable(activity)) {
                netAlertText.setVisibility(View.VISIBLE);
            }

            reloadButton.setVisibility(View.GONE);

            // onClick reads this label back to select the download branch.
            updateButton.setText("立即更新");
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_update) {
            if (TextUtils.equals(updateButton.getText(), "立即安装")) {
                // A callback that returns true takes over installation entirely; otherwise the
                // system package installer is opened with a file URI, and nothing happens if the
                // file is absent.
                if (null != callback && callback.interceptInstall()) {

                } else {
                    File apkFile = new File(UpdateManager.apkDir, this.apkFileName);
                    if (apkFile.exists()) {
                        Uri uri = Uri.fromFile(apkFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        activity.startActivity(intent);
                    }
                }
            } else if (TextUtils.equals(updateButton.getText(), "立即更新")) {
                // Starts UpdateService, which either resumes a download or, when a complete file
                // is recorded, reports completion at once.
                if (null != callback && callback.interceptUpdate()) {

                } else {
                    Intent intent = new Intent(activity, UpdateService.class);
                    intent.putExtra("LOAD_DATA_URL_KEY", AppGlobals.commonConfig.getAndroidDownloadUrl());
                    intent.putExtra("LATEST_VERSION_KEY", AppGlobals.commonConfig.getAndroidVersion());
                    activity.startService(intent);
                }
            }
        } else if (id == R.id.tv_update_reload) {

            // Reload is governed by interceptUpdate, not by a separate hook.
            if (null != callback && callback.interceptUpdate()) {

            } else {
                // Deleting the file and saving -2 as the start point stops the service from
                // treating the old file as complete, since it skips downloading only when the
                // stored point is -1.
                File appFile = new File(UpdateManager.apkDir, this.apkFileName);
                if (appFile.exists()) {
                    appFile.delete();
                    ConfigPrefs.saveUpdatePackageStartPoint(activity, -2L);
                }
                Intent intent = new Intent(activity, UpdateService.class);
                intent.putExtra("LOAD_DATA_URL_KEY", AppGlobals.commonConfig.getAndroidDownloadUrl());
                intent.putExtra("LATEST_VERSION_KEY", AppGlobals.commonConfig.getAndroidVersion());
                activity.startService(intent);
            }
        } else if (id == R.id.img_close) {//关闭
            dismiss();

        }
    }

    /**
     * 更新对话框回调。
     */
    public interface UpdateCallback {
        /**
         * 如果返回 true，将会拦截默认的安装处理，否则不拦截。
         *
         * @return 是否拦截
         */
        boolean interceptInstall();

        /**
         * 如果返回 true，将会拦截默认的下载处理，否则不拦截。
         *
         * @return 是否拦截
         */
        boolean interceptUpdate();
    }
}
