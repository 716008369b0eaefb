/*
 * Shows the payment terms page from a bundled HTML file in a WebView, with JavaScript, zoom and
 * image loading turned on and caching turned off.
 */
package com.calvera.user.ui.pay;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvera.baseresource.BaseWebViewClient;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.user.R;

public class PayProtocolHtmlActivity extends BaseActivity {

    private WebView webView;

    private String assetBaseUrl = "file:///android_asset/";
    private String htmlFileName = "pay_protocol.html";

    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }

    @Override
    public boolean setSwipeEnable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        setTitle("使用条款");
        showTitleBack();

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置缩放
        webView.getSettings().setSupportZoom(true);
        //支持加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);

        // LOAD_NO_CACHE makes each open read the page fresh instead of taking it from the WebView
        // cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置获取焦点
        webView.requestFocusFromTouch();
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        BaseWebViewClient baseWebViewClient = new BaseWebViewClient();
        webView.setWebViewClient(baseWebViewClient);
        // 加载本地html文件
        webView.loadUrl(assetBaseUrl + htmlFileName);
    }
}
