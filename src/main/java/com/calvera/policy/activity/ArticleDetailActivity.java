/*
 * Loads one policy article by the articleId extra and shows its title, a channel label, its
 * creation date and its HTML body in a WebView. The first request asks QUERY_WEB_ARTICLE for a
 * unique result. Only after it succeeds does the screen fill its views and then post a
 * WebArticleCommand with the article id to COMMAND_WEB_ARTICLE. A failed or empty first response
 * shows a message and closes the screen, while a failed second request only shows a message.
 */
package com.calvera.policy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.BaseWebViewClient;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.policy.PolicyApi;
import com.calvera.policy.R;
import com.calvera.policy.model.command.WebArticleCommand;
import com.calvera.policy.model.entity.WebArticle;
import com.calvera.policy.model.qo.WebArticleQO;

import java.text.SimpleDateFormat;

/**
 * 政策详情页
 */

public class ArticleDetailActivity extends BaseActivity {

    WebArticle webArticle;
    WebView webView;
    private User currentUser;
    TextView titleView;
    TextView channelView;
    TextView createTimeView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        showTitleBack();
        setTitle("政策法规");
        currentUser = getCurrentUser();
        Intent intent = getIntent();
        final String articleId = intent.getStringExtra("articleId");
        WebArticleQO articleQO = new WebArticleQO();
        // Without an articleId the query goes out with no id, and the server's reply decides
        // whether an article comes back.
        if(!TextUtils.isEmpty(articleId)){
            articleQO.setId(articleId);
        }
        articleQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject(PolicyApi.QUERY_WEB_ARTICLE, articleQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                // A null article closes the screen after a notice, so the views below are filled
                // only for a real article.
                webArticle = jsonResultO.getObject(WebArticle.class);
                if(webArticle == null){
                    toast("该资讯已不存在!");
                    finish();
                }else{
                    if(webArticle != null){
                        //设置标题
                        titleView = findViewById(R.id.tv_article_detail_title);
                        String title = webArticle.getTitle();
                        if(!TextUtils.isEmpty(title)){
                            titleView.setText(title.trim());
                        }
                        //设置来源渠道
                        channelView = findViewById(R.id.tv_article_detail_channel);
                        // Only "country" and "local" map to labels; any other type leaves the
                        // channel view with the layout's text.
                        String articleType = webArticle.getArticleType();
                        if(!TextUtils.isEmpty(articleType)){
                            if(TextUtils.equals(articleType, "country")){
                                channelView.setText("国家法规");
                            }else if(TextUtils.equals(articleType, "local")){
                                channelView.setText("地方法规");
                            }
                        }
                        //创建时间
                        createTimeView = findViewById(R.id.tv_article_detail_create_time);
                        // createTime stays empty exactly when the create date is null, so the else
                        // branch below always ends up showing "暂无".
                        String createTime = "";
                        if(webArticle.getCreateDate() != null){
                            createTime = new SimpleDateFormat("yyyy-MM-dd").format(webArticle.getCreateDate());
                        }
                        if(!TextUtils.isEmpty(createTime)){
                            createTimeView.setText(createTime);
                        }else{
                            createTimeView.setText(webArticle.getCreateDate() != null ?
                                    new SimpleDateFormat("yyyy-MM-dd").format(webArticle.getCreateDate()):
                                    "暂无");
                        }
                    }



                    webView = findViewById(R.id.infoWebView);
                    // JavaScript is enabled and caching is turned off, so each open renders the
                    // body fresh and scripts inside it can run.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    webView.getSettings().setSupportZoom(true);
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.requestFocusFromTouch();

                    // Picks the default zoom from screen density: low gives CLOSE, medium gives
                    // MEDIUM and high gives FAR. Any other density, such as 320 dpi, keeps the
                    // MEDIUM default.
                    int screenDensity = getResources().getDisplayMetrics().densityDpi;
                    WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    switch (screenDensity) {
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
                    webView.getSettings().setDefaultZoom(zoomDensity);

                    String content = webArticle.getContent();
                    webView.setWebViewClient(new BaseWebViewClient());
                    if (!TextUtils.isEmpty(content)) {
                        // A null base URL loads the HTML as inline UTF-8 data; an empty body
                        // leaves the WebView blank.
                        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    }

                    // The command is sent only after a non-null article has been shown, using the
                    // id the server returned rather than the extra; its success result is ignored.
                    WebArticleCommand webArticleCommand = new WebArticleCommand();
                    webArticleCommand.setArticleId(webArticle.getId());
                    PostEngine.requestObject(PolicyApi.COMMAND_WEB_ARTICLE, webArticleCommand,
                            new NetResponseListener() {
                                @Override
                                public void onSuccess(JSONResultO jsonResultO) {
                                }
                                @Override
                                public void onFailed(JSONResultO jsonResultO) {
                                    toast(jsonResultO.getMessage());
                                }
                            });
                }

            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // A failed load shows the server message and closes the screen, since there is
                // nothing to display.
                toast(jsonResultO.getMessage());
                finish();
            }
        });
    }
}
