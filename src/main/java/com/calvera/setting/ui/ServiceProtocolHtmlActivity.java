/*
 * Shows the service agreement by loading an HTML file from the app's assets into a WebView.
 * JavaScript, zoom and automatic image loading are turned on, and caching is turned off.
 */
package com.calvera.setting.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvera.baseresource.BaseWebViewClient;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.setting.R;

/**
 * 协议页面
 */

public class ServiceProtocolHtmlActivity extends BaseActivity {

    private WebView webView;

    /**
     * Asset URL prefix; the page loaded is this prefix followed by protocolFileName.
     */
    private String baseUrl = "file:///android_asset/";
    private String protocolFileName = "service_protocol.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        setTitle("协议");
        showTitleBack();
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        //载入图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        // With LOAD_NO_CACHE the page is loaded without the WebView cache each time the screen
        // opens.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocusFromTouch();
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        BaseWebViewClient baseWebViewClient = new BaseWebViewClient();
        webView.setWebViewClient(baseWebViewClient);
        webView.loadUrl(baseUrl + protocolFileName);
    }

    /**
     * Both overrides answer hooks of BaseActivity with fixed values for this screen.
     */
    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }

    @Override
    public boolean setSwipeEnable() {
        return false;
    }
}
