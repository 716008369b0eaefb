/*
 * Web page screen: it reads title, uri and content from the Intent, enables JavaScript and DOM
 * storage on a WebView, and loads uri when it is non-empty, otherwise the given HTML. The
 * title-bar back button steps back through WebView history before closing the screen, and the
 * WebView is destroyed together with the activity.
 */
package com.calvera.baseresource.common.html;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvera.baseresource.BaseWebViewClient;
import com.calvera.baseresource.R;
import com.calvera.baseresource.base.BaseActivity;

/**
 * 网页/HTML内容页面。
 * <p>
 * extra "uri"：要打开的网址；"content"：要显示的HTML内容(没有uri时使用)；"title"：页面标题。
 */
public class HtmlActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_html);
        showTitleBack();
        String title = getIntent().getStringExtra("title");
        // A missing title is shown as an empty title.
        setTitle(TextUtils.isEmpty(title) ? "" : title);

        webView = findViewById(R.id.base_web_html);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new BaseWebViewClient());

        String uri = getIntent().getStringExtra("uri");
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(uri)) {
            webView.loadUrl(uri);
        } else {
            // A null base URL is used, and null content becomes an empty page; the HTML is read as
            // UTF-8 text/html.
            webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void onTitleBackClicked() {
        // For example, after following two links, back goes back twice before the activity closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onTitleBackClicked();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
