/*
 * WebViewClient that keeps http and https links inside the same WebView, or sends them to an
 * external app when openLinksInBrowser is set. Every other scheme is handed to the system through
 * an ACTION_VIEW intent.
 */
package com.calvera.baseresource;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 通用WebViewClient：http(s)链接在本WebView中打开(openLinksInBrowser为true时交给系统浏览器)，
 * 其他scheme(tel:、mailto:、应用链接等)交给系统处理
 */
public class BaseWebViewClient extends WebViewClient {

    private final boolean openLinksInBrowser;

    public BaseWebViewClient() {
        this(false);
    }

    public BaseWebViewClient(boolean openLinksInBrowser) {
        this.openLinksInBrowser = openLinksInBrowser;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false for a null url lets the WebView handle the load itself.
        if (url == null) {
            return false;
        }
        boolean web = url.startsWith("http://") || url.startsWith("https://");
        if (web && !openLinksInBrowser) {
            // The page is loaded explicitly and true is returned, so the load stays in this
            // WebView.
            view.loadUrl(url);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the activity start even when the WebView's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 无法处理的链接忽略
        }
        // True even when no app can handle the link, so the WebView never tries to load an
        // unsupported scheme itself.
        return true;
    }
}
