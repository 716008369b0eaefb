/*
 * Shows a protocol page from the app's assets in a WebView, with a button that starts WeChat
 * authorization through WeChatAuthHelper.authorize. When the request is sent, the page and button
 * are hidden and a progress bar is shown while the reply is handled elsewhere. When it fails, the
 * error is toasted and the screen leaves. The system back key and the title back button both end
 * in exit().
 */
package com.calvera.user.ui.wechat;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.user.R;

/**
 * 绑定微信流程 页面
 */
public class ToBindWeChatActivity extends BaseActivity {

    private WebView protocolWebView;
    private WebSettings webSettings;
    //绑定微信  协议页面
    private String assetBasePath = " file:///android_asset/";
    private String protocolPage = "pay_protocol.html";

    private TextView bindWxView;
    private ProgressBar progressBar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_bind_we_chat);
        showTitleBack();
        protocolWebView = findViewById(R.id.web_bind_protocol);
        bindWxView = findViewById(R.id.tv_bind_wx);
        progressBar = findViewById(R.id.progress_bind_wx);
        bindWxView.setOnClickListener(this);

        // Scripts, automatic windows, zoom and image loading are turned on before the first
        // loadUrl so the page renders with them.
        webSettings = protocolWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 设置是否使用缓存
        webSettings.setCacheMode(protocolWebView.getSettings().LOAD_NO_CACHE);
        // 接触点
        protocolWebView.requestFocusFromTouch();
        protocolWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //加载协议页面
        protocolWebView.loadUrl(assetBasePath + protocolPage);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the bind button is handled; clicks from other views do nothing here.
        if (id == R.id.tv_bind_wx) {
            //授权
            String err = WeChatAuthHelper.authorize(this);
            if (err == null) {
                // The activity is registered and the UI switched to waiting only when a request
                // really went out.
                addActivities(this);
                progressBar.setVisibility(View.VISIBLE);
                protocolWebView.setVisibility(View.GONE);
                bindWxView.setVisibility(View.GONE);
            } else {
                toast(err);
                // An error leaves the screen at once, so the user cannot retry from this page.
                exit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then exit() also runs.
        super.onBackPressed();
        exit();
    }

    @Override
    protected void onTitleBackClicked() {
        super.onTitleBackClicked();
        exit();
    }

}
