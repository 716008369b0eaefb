/*
 * Renders HTML content in a WebView and makes every image tappable to open a full-screen gallery.
 * The constructor enables JavaScript, zoom and no-cache loading, picks a default zoom from screen
 * density and installs PageLoadClient. When a page finishes, PageLoadClient injects scripts that
 * stretch images to full width and give each one an onclick handler. That handler gathers every
 * image source and calls the ImageClickBridge registered under the name imageClickListener, which
 * starts ImageGalleryActivity at the tapped image. The imageClickEnabled flag is shared by
 * setEnableImageClick and the URL-loading override.
 */
package com.calvera.baseresource.view.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.BaseWebViewClient;
import com.calvera.baseresource.common.photoview.ImageGalleryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * web渲染webview
 *
 * webview某些事件的监听
 **/
public class ContentWebView extends WebView {
    /**
     * 是否支持图片点击事件
     **/
    private boolean imageClickEnabled = true;

    public ContentWebView(Context context) {
        this(context, null);
    }

    public ContentWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Field initializers run before this body, so imageClickEnabled is already true here and
        // the bridge is registered by default.
        setEnableImageClick(imageClickEnabled);

        getSettings().setJavaScriptEnabled(true);

        //支持javascript
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口

        //支持缩放
        getSettings().setSupportZoom(true);
        getSettings().setLoadsImagesAutomatically(true);

        // LOAD_NO_CACHE makes each load fetch from the network rather than reuse the WebView
        // cache.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        requestFocusFromTouch();

        setWebViewClient(new PageLoadClient());


        //设置默认缩放比例
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Density buckets map to zoom as low to CLOSE, medium to MEDIUM and high to FAR; any other
        // density, e.g. xhdpi (320), matches no case and keeps this MEDIUM default.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        getSettings().setDefaultZoom(zoomDensity);
    }

    /**
     * Adds or removes the object named imageClickListener, the name the injected click script
     * calls through window.imageClickListener; the flag also decides how shouldOverrideUrlLoading
     * handles links.
     */
    public void setEnableImageClick(boolean enable) {
        imageClickEnabled = enable;
        if (imageClickEnabled) {
            addJavascriptInterface(new ImageClickBridge(getContext()), "imageClickListener");
        } else {
            removeJavascriptInterface("imageClickListener");
        }
    }

    public final void loadHtmlText(String data) {
        // Wraps the fragment in a div with 14px gray text, then loads it as UTF-8 HTML with no
        // base URL.
        data = "<div style=\"font-size: 14px;color: #666666 \">" + data + "</div>";
        loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    /**
     * 页面loading完毕监听事件
     */
    private final class PageLoadClient extends WebViewClient {
        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Uses the enclosing view's loadUrl; forces every img to full width with auto height
            // so pictures scale to the view width and keep their aspect ratio.
            loadUrl("javascript:(function(){  " +
                    "var objs = document.getElementsByTagName('img');   " +
                    "for(var i=0;i<objs.length;i++)" +
                    "    {" +
                    "      var img = objs[i];" +
                    "         img.style.width = '100%'; img.style.height = 'auto';" +
                    "    }" +
                    "})()");

            // At tap time each handler rebuilds a quoted list of all image sources, e.g. images a
            // and b give ['a','b'], and sends it with the tapped src; the closing bracket comes
            // with the last element, which exists since the tapped image is in the list.
            loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++)" +
                    "{" +
                    "      objs[i].onclick=function()" +
                    "      {" +
                    "          var imageList = document.getElementsByTagName(\"img\"); " +
                    "          var imageListStr=\"[\";" +
                    "          for(var j=0;j<imageList.length;j++)" +
                    "          {" +
                    "              imageListStr+=\"\'\";" +
                    "              imageListStr+=imageList[j].src;" +
                    "              imageListStr+=\"\'\";" +
                    "              if(j!=imageList.length-1)" +
                    "              {" +
                    "                  imageListStr+=\",\";" +
                    "              }else" +
                    "              {" +
                    "                  imageListStr+=\"]\";" +
                    "              }" +
                    "          }" +
                    "          window.imageClickListener.onImageClick(this.src,imageListStr);" +
                    "        }" +
                    "}" +
                    "})()");
            // Resetting height to WRAP_CONTENT after loading lets the view grow to the rendered
            // content.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(layoutParams);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView loading the URL itself; with image clicks disabled
            // the link is loaded inside this same view.
            if (imageClickEnabled) {
                // 外部链接交由系统应用打开
                return new BaseWebViewClient(true).shouldOverrideUrlLoading(view, url);
            }
            view.loadUrl(url);
            return true;
        }
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public final static class ImageClickBridge {
        private Context context;

        public ImageClickBridge(Context context) {
            this.context = context;
        }

        // Called from page script on a WebView background thread. The index stays 0 when the
        // tapped URL is not in the list, and the first match wins when a URL repeats.
        @SuppressWarnings("UnusedDeclaration")
        @JavascriptInterface
        public final void onImageClick(String clickImageUrl, String imageUrlsArrayStr) {
            List<String> imageUrlList;
            //将json字符串解析为集合
            imageUrlList = JsonUtils.parseList(imageUrlsArrayStr, String.class);
            int currentIndex = 0;
            for (int index = 0; index < imageUrlList.size(); index++) {
                String imageUrl = imageUrlList.get(index);
                if (TextUtils.equals(clickImageUrl, imageUrl)) {
                    currentIndex = index;
                    break;
                }
            }
            Intent intent = new Intent(context, ImageGalleryActivity.class);
            intent.putExtra("image_index", currentIndex);
            intent.putStringArrayListExtra("image_urls", (ArrayList<String>) imageUrlList);
            // Lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
