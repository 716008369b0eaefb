/*
 * Shows either the organization's introduction or its constitution as HTML in a WebView, chosen by
 * the "type" argument that onAttach reads. onCreateView inflates the layout and queries the
 * organization as a single result. On success the matching HTML field is loaded; on failure the
 * server message is shown as a toast. WebView settings are set up only the first time content
 * loads, guarded by the webSettings field. onAttach must run before the response arrives, because
 * the callback reads contentType.
 */
package com.calvera.membership.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;
import com.calvera.baseresource.BaseWebViewClient;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.membership.OrganizationUrls;
import com.calvera.membership.R;

/**
 * 协会简介、宪章
 */

public class IntroFragment extends BaseLogicFragment {
    
    /**
     * Only "intro" or "constitution" loads anything; any other value leaves the WebView empty.
     */
    String contentType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must be created with an arguments bundle; otherwise getArguments() returns
        // null and this line throws.
        Bundle arguments = getArguments();
        contentType = arguments.getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_intro, container, false);
        // webView is assigned before the request is sent, so the callback can use it.
        webView = v.findViewById(R.id.web_intro);
        OrganizationQO organizationQO = new OrganizationQO();
        // The response is read as one Organization through getObject, not as a page.
        organizationQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject(OrganizationUrls.queryPath, organizationQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                final Organization organization = jsonResultO.getObject(Organization.class);
                if (organization != null) {
                    // Both the field and the type must match. When intro is null, the constitution
                    // branch is tried, but it only loads if the type is "constitution".
                    if (organization.getIntro() != null && contentType.equals("intro")) {
                        // The field is never cleared, so this setup runs once for each fragment
                        // instance, not once for each created view.
                        if (webSettings == null) {
                            webSettings = webView.getSettings();
                            //设置编码
                            webSettings.setDefaultTextEncodingName("UTF-8");
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                            webSettings.setSupportZoom(true);
                            webSettings.setLoadsImagesAutomatically(true);
                            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            webView.requestFocusFromTouch();
                            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                            webView.setWebViewClient(new BaseWebViewClient());
                        }
                        // The HTML is passed inline with % and # escaped, and its charset is given
                        // in the MIME type.
                        webView.loadData(organization.getIntro().replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);

                    } else if (organization.getConstitution() != null && contentType.equals("constitution")) {
                        if (webSettings == null) {
                            webSettings = webView.getSettings();
                            //设置编码
                            webSettings.setDefaultTextEncodingName("UTF-8");
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                            webSettings.setSupportZoom(true);
                            webSettings.setLoadsImagesAutomatically(true);
                            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            webView.requestFocusFromTouch();
                            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                            webView.setWebViewClient(new BaseWebViewClient());
                        }
                        // Same escaping as the intro branch: "50% #top" becomes "50%25 %23top". %
                        // is replaced first so the %25 and %23 just inserted are not escaped
                        // again.
                        webView.loadData(organization.getConstitution().replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // On failure nothing is loaded and the WebView stays blank.
                toast(jsonResultO.getMessage());
            }
        });
        return v;
    }

    /**
     * Both fields are declared after use; onCreateView and the first successful callback assign
     * them.
     */
    WebView webView;
    WebSettings webSettings;


}
