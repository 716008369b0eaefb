/*
 * A WebView that runs a payment script on its current page and then routes each navigation the
 * page makes. Return URLs hide the view and report the stored returnUrl, WeChat and Alipay schemes
 * become intents handed to the listener, other non-http schemes start an activity directly, and
 * http(s) links reload inside the view with a Referer header. loadPayment assumes the loaded page
 * already defines createPayment, and it shows the view, which starts hidden.
 */
package com.calvera.baseresource.common.pay.widget;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvera.baselibrary.utils.ToastUtils;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付展示WebView。
 *
 */
public class PayWebView extends WebView {

    /**
     * Set by loadPayment and handed back unchanged through onReturnUrl.
     */
    private String returnUrl;
    /**
     * This may be null, and every callback site checks it first.
     */
    private OnWebViewActionListener actionListener;

    /**
     * Scans every installed package for WeChat's package name; a null package list counts as not
     * installed.
     */
    private static boolean isWeChatInstalled(PayWebView payWebView) {
        // 判断微信是否安装
        PackageManager packageManager = payWebView.getContext().getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The same scan, done for Alipay's package name.
     */
    private static boolean isAlipayInstalled(PayWebView payWebView) {
        // 判断支付宝是否安装
        PackageManager packageManager = payWebView.getContext().getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equals("com.eg.android.AlipayGphone")) {
                    return true;
                }
            }
        }
        return false;
    }

    public PayWebView(Context context) {
        this(context, null);
    }

    public PayWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The view starts GONE, and only loadPayment makes it visible.
     */
    public PayWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 启用javascript
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.getSettings().setSupportZoom(true);
        this.getSettings().setLoadsImagesAutomatically(true);
        // 设置缓存
        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 缩放操作
        this.requestFocusFromTouch();
        this.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        this.setWebViewClient(new PayWebViewClient());
        this.setVisibility(View.GONE);
    }

    public final void loadPayment(String chargeString, String payChannel, String returnUrl) {
        this.returnUrl = returnUrl;
        // For a charge of {"id":"c1"}, Alipay channels build
        // javascript:createPayment({"id":"c1"}), which passes an object literal, while WeChat
        // channels build javascript:createPayment('{"id":"c1"}'), which passes a string. Other
        // channels keep the object form.
        String param = "javascript:createPayment(" + chargeString + ")";
        if(TextUtils.equals(payChannel, "alipay") || TextUtils.equals(payChannel, "alipay_wap")){
            param = "javascript:createPayment(" + chargeString + ")";
        }else if(TextUtils.equals(payChannel, "wx") || TextUtils.equals(payChannel, "wx_wap")){
            param = "javascript:createPayment(" + "'" + chargeString + "'" + ")";
        }
        // Below API 19 the script runs as a javascript: URL; from KitKat on evaluateJavascript is
        // used, and its result is only logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Log.i("SingleHtmlPayActivity", "pingppPay loadUrl charge==" + chargeString);
            this.loadUrl(param);
        } else {
            Log.i("SingleHtmlPayActivity", "pingppPay evaluateJavascript charge==" + chargeString);
            this.evaluateJavascript(param, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Log.i("SingleHtmlPayActivity", "pingppPay evaluateJavascript onReceiveValue==" + s);
                }
            });
        }
        // The view is shown whether or not the script succeeds.
        this.setVisibility(View.VISIBLE);
    }

    private final class PayWebViewClient extends WebViewClient {

        /**
         * When false, http(s) links load inside this view instead of going to an external viewer.
         */
        boolean openExternally = false;

        private PayWebViewClient() {
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This overload is used before API 21 and builds fresh headers for each call.
            Log.i("SingleHtmlPayActivity", "shouldOverrideUrlLoading <21 url==" + url);
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", "http://www.merchant.example");
            return overrideUrl(view, url, headers);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.i("SingleHtmlPayActivity", "shouldOverrideUrlLoading >=21 url==" + url);
            // From API 21 the request's own headers are reused when present, and Referer is added
            // to them.
            Map<String, String> headers = request.getRequestHeaders();
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put("Referer", "http://www.merchant.example");
            return overrideUrl(view, url, headers);
        }

        private boolean overrideUrl(WebView view, String url, Map<String, String> headers) {
            Log.i("SingleHtmlPayActivity", "overrideUrl url==" + url);
            // These are literal prefix checks, so an https form of these addresses falls through
            // to the later branches instead.
            if (url.startsWith("http://pingpp") || url.startsWith("http://www.merchant.example")) {
                view.setVisibility(View.GONE);
                if (actionListener != null) {
                    actionListener.onReturnUrl(PayWebView.this.returnUrl);
                }
            } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                Log.i("SingleHtmlPayActivity", "overrideUrl startActivityForResult url==" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                /**
                 * 微信、支付宝适配
                 */
                if (url.startsWith("weixin://wap/pay")) {
                    boolean isInstalled = isWeChatInstalled(PayWebView.this);
                    if (isInstalled) {
                        if (actionListener != null) {
                            actionListener.onWechatPay(intent);
                        }
                    } else {
                        // Without WeChat the user gets a toast and the page is hidden; a missing
                        // Alipay is silently ignored, and the view stays as it is.
                        ToastUtils.showToast(PayWebView.this.getContext(), "请先安装微信!");
                        PayWebView.this.setVisibility(GONE);
                    }
                } else if (url.contains("alipays://")) {
                    boolean isInstalled = isAlipayInstalled(PayWebView.this);
                    if (isInstalled) {
                        if (actionListener != null) {
                            actionListener.onAlipayPay(intent);
                        }
                    }
                } else {
                    // Only ActivityNotFoundException is caught, and it is only logged.
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.i("SingleHtmlPayActivity", "overrideUrl no activity for url==" + url);
                    }
                }
            } else if (this.openExternally) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                view.getContext().startActivity(intent);
            } else {
                // Loading with headers here is what puts the Referer on every in-view navigation.
                view.loadUrl(url, headers);
                return true;
            }
            return true;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After each page finishes loading, a new default WebChromeClient replaces the
            // previous one and JavaScript is enabled again.
            view.setWebChromeClient(new WebChromeClient());
            view.getSettings().setJavaScriptEnabled(true);
        }
    }

    /**
     * onReturnUrl receives the value given to loadPayment; the other two callbacks receive an
     * ACTION_VIEW intent for the wallet URL, which the view itself never starts.
     */
    public interface OnWebViewActionListener {
        void onReturnUrl(String returnUrl);

        void onWechatPay(Intent intent);

        void onAlipayPay(Intent intent);
    }

    /**
     * Replaces any earlier listener; passing null makes every later event go unreported.
     */
    public void setOnWebViewActionListener(OnWebViewActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
