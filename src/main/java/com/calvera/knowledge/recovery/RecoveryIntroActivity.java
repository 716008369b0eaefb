/*
 * Shows a lesson's full introduction: the HTML string passed in the "resource_intro" extra by the
 * detail screen is rendered unchanged in a ContentWebView.
 */
package com.calvera.knowledge.recovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.web.ContentWebView;
import com.calvera.knowledge.R;

public class RecoveryIntroActivity extends BaseActivity{

    private ContentWebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_text);
        setTitle("资源介绍");
        showTitleBack();

        Intent intent = getIntent();
        String intro = intent.getStringExtra("resource_intro");

        webView = findViewById(R.id.tv_text);
        // A missing extra gives null here, which is handed straight to loadHtmlText.
        webView.loadHtmlText(intro);
    }

}
