/*
 * Shows a post's content in a web view, using either a URL or raw HTML taken from the fragment
 * arguments at attach time.
 */
package com.calvera.group.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.web.ContentWebView;
import com.calvera.group.R;

/**
 * 帖子内容网页
 *
 */
public class PostHtmlFragment extends BaseLogicFragment {
    private String htmlUrl;
    private String htmlContent;

    private ContentWebView webView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Without arguments both fields stay null and the view loads nothing.
        if (bundle != null) {
            htmlUrl = bundle.getString("html_url");
            htmlContent = bundle.getString("html_content");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_post_content, null);
        webView = view.findViewById(R.id.web_group_post_content);
        // A non-empty URL takes precedence; the HTML text is used only when no URL was given, and
        // with neither the web view is left blank.
        if (!TextUtils.isEmpty(htmlUrl)) {
            webView.loadUrl(htmlUrl);
        } else if (!TextUtils.isEmpty(htmlContent)) {
            webView.loadHtmlText(htmlContent);
        }

        return view;
    }
}
