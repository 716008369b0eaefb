package com.calvera.user.ui.common;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvera.baseresource.BaseWebViewClient;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.user.R;
import com.fendarel.annotation.Scheme;

/**
 * 注册协议 界面
 */
@Scheme("register/protocol")
public class RegisterProtocolHtmlActivity extends BaseActivity {
    private WebView webView;

    private String baseUrl = "file:///android_asset/";
    private String pageFile = "register_protocol.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);

        setTitle("使用条款");
        showTitleBack();

        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // 启用js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        // LOAD_NO_CACHE makes the WebView skip its cache and load the page fresh each time.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocusFromTouch();

        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

        BaseWebViewClient baseWebViewClient = new BaseWebViewClient();
        webView.setWebViewClient(baseWebViewClient);
        webView.loadUrl(baseUrl + pageFile);
    }

    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }

    @Override
    public boolean setSwipeEnable() {
        return false;
    }
}
