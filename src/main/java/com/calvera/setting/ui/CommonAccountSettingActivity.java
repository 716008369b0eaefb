/*
 * Builds a settings screen that subclasses can extend. onCreate picks the share address, then
 * initViews binds each row with this activity as its click listener, draws a small QR code of the
 * share address and sets the login-dependent rows. onClick dispatches on the view id to a dialog
 * or another screen. The login state is read again in onResume and the rows are updated directly
 * after logging out, so the logout row's title and the password row's visibility follow whether a
 * user is signed in.
 */
package com.calvera.setting.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.WriterException;
import com.calvera.baselibrary.utils.AppVersionUtils;
import com.calvera.baselibrary.utils.QrCodeUtil;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.store.AppDataCleaner;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.DatabaseCleaner;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.view.ItemView;
import com.calvera.im.ui.SDKCoreHelper;
import com.calvera.setting.R;
import com.fendarel.RouterUtils;

/**
 * 设置界面
 */

public class CommonAccountSettingActivity extends BaseActivity implements View.OnClickListener {

    private ItemView versionInfoItem;
    private ItemView guideItem;
    private ItemView protocolItem;
    private ItemView aboutItem;
    private RelativeLayout shareLayout;
    private ImageView qrImage;

    ItemView modifySecretItem;
    ItemView logOutItem;

    /**
     * Default share address. onCreate replaces it when the global config supplies one, and both
     * the small QR code here and the share screen use it.
     */
    private String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.calvera.yangzhou";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_setting);

        setTitle("设置");
        showTitleBack();

        // Both the config object and its address are checked, so a missing config or a null
        // address keeps the default.
        if (AppGlobals.commonConfig != null && AppGlobals.commonConfig.getAppShareAddress() != null) {
            shareUrl = AppGlobals.commonConfig.getAppShareAddress();
        }
        // initViews runs after setContentView so that findViewById can find the rows. It also runs
        // after shareUrl is settled, so the QR code encodes the final address.
        initViews();
    }

    /**
     * Subclass overrides must call this first, since onResume and onClick use the rows bound here.
     */
    protected void initViews() {
        qrImage = findViewById(R.id.qr);
        // 版本信息
        versionInfoItem = findViewById(R.id.llSettingVersionInfo);
        versionInfoItem.setOnClickListener(this);
        //指南
        guideItem = findViewById(R.id.llSettingGuide);
        guideItem.setOnClickListener(this);
        // 关于我们
        aboutItem = findViewById(R.id.llSettingAbout);
        aboutItem.setOnClickListener(this);
        // 系统协议
        protocolItem = findViewById(R.id.llSettingProtocol);
        protocolItem.setOnClickListener(this);
        // 修改密码
        modifySecretItem = findViewById(R.id.llSettingModifySecret);
        modifySecretItem.setOnClickListener(this);
        // 退出账号/登录
        logOutItem = findViewById(R.id.llSettingLogOut);
        logOutItem.setOnClickListener(this);
        //分享
        shareLayout = findViewById(R.id.llSettingShare);
        shareLayout.setOnClickListener(this);

        // If encoding fails, the exception is only printed and bitmap stays null, so the image
        // view is cleared instead of the screen failing.
        Bitmap bitmap = null;
        try {
            bitmap = QrCodeUtil.createQrCode(shareUrl, 100);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        qrImage.setImageBitmap(bitmap);
        // 初始化已登录的情况
        if (checkLogin()) {
            modifySecretItem.setVisibility(View.VISIBLE);
            logOutItem.setTitle("退出当前账号");
        } else {
            logOutItem.setTitle("登录");
            modifySecretItem.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 初始化已登录的情况
        if (checkLogin()) {
            modifySecretItem.setVisibility(View.VISIBLE);
            logOutItem.setTitle("退出当前账号");
        } else {
            logOutItem.setTitle("登录");
            modifySecretItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each row id leads to one branch; an id that is not listed has no effect.
        if (id == R.id.llSettingVersionInfo) {
            // 版本信息
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("版本信息")
                    .setMessage("版本名称:" + AppVersionUtils.getVersionName(this))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else if (id == R.id.llSettingGuide) {
            // 指南：暂无操作
        } else if (id == R.id.llSettingAbout) {
            // 关于我们
            Intent intent = new Intent(this, AboutUsActivity.class);
            startActivity(intent);
        } else if (id == R.id.llSettingModifySecret) {
            // 修改密码
            RouterUtils.getInstance().openUri(RouterPaths.userPasswordModify);
        } else if (id == R.id.llSettingLogOut) {
            // 退出当前账号
            if (checkLogin()) {
                user = getCurrentUser();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定退出当前账号吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {

                                // The rows are switched to the signed-out state right away,
                                // because closing a dialog does not trigger onResume.
                                logOutItem.setTitle("登录");
                                modifySecretItem.setVisibility(View.GONE);

                                ToastUtils.showToast(CommonAccountSettingActivity.this, "退出成功");
                                // The local steps run in this order: sign-out in preferences,
                                // cache clearing, dialog dismissal, then database clearing. The
                                // messaging logout comes last.
                                UserPrefs.logout(CommonAccountSettingActivity.this);
                                // 清除应用缓存
                                AppDataCleaner.clearCache(CommonAccountSettingActivity.this);
                                dialogInterface.dismiss();
                                //清除数据库
                                DatabaseCleaner.clear(CommonAccountSettingActivity.this);
                                ToastUtils.showToast(CommonAccountSettingActivity.this, "退出IM账号");
                                // Exceptions from the messaging logout are printed and swallowed,
                                // so the local sign-out already done stays in effect.
                                try {
                                    SDKCoreHelper.logout(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
            } else {
                toLogin();
            }
        } else if (id == R.id.llSettingShare) {
            // The share screen receives the address under the url key and uses it to draw a larger
            // QR code.
            Intent intent = new Intent();
            intent.putExtra("url", shareUrl);
            intent.setClass(this, ShareAppActivity.class);
            startActivity(intent);
        } else if (id == R.id.llSettingProtocol) {
            Intent intent = new Intent(this, ServiceProtocolHtmlActivity.class);
            startActivity(intent);
        }
    }
}
