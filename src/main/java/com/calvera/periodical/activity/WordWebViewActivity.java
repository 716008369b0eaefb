/*
 * Displays a Word document by opening an online viewer page in a WebView, with the document's URL
 * from the "wordUrl" extra appended as the viewer's src parameter. Every link followed inside the
 * page stays in the same WebView.
 */
package com.calvera.periodical.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.periodical.R;

/**
 * word展示
 */
public class WordWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_web_view);
        showTitleBack();
        String wordUrl = getIntent().getStringExtra("wordUrl");
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WordWebViewClient());
        // JavaScript and the wide viewport are enabled so the viewer page can run its scripts and
        // fit its layout.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + wordUrl);
    }

    public final class WordWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Loading the URL here and returning true keeps each navigation in this WebView
            // instead of handing it to another app.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url)
        {
            super.onPageFinished(webView, url);
        }
    }
}
