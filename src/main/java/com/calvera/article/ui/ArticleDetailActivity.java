/*
 * Shows one article's title, source, date and HTML body, and lets a logged-in user collect or
 * praise it from a title-bar menu. It needs an "article_id" extra; without one it toasts and
 * closes. Otherwise it queries the article together with its collect and praise status for the
 * user or device. Those statuses seed the collected and praised flags, which the menu shows as
 * checked states and sends as the cancel flag when toggled. Each flag flips only after the server
 * confirms. Once the article loads, a read is reported to the server, and going back always sets
 * RESULT_OK.
 */
package com.calvera.article.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvera.article.ArticleApi;
import com.calvera.article.R;
import com.calvera.article.model.command.CollectArticleCommand;
import com.calvera.article.model.command.PraiseArticleCommand;
import com.calvera.article.model.command.ReadArticleCommand;
import com.calvera.article.model.entity.Article;
import com.calvera.article.model.qo.ArticleQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baseresource.BaseWebViewClient;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.FilterPopupWindow;

import java.text.SimpleDateFormat;

/**
 * 资讯详情
 */
public class ArticleDetailActivity extends BaseActivity {

    TextView channelView;
    TextView timeView;
    TextView titleView;
    WebView webView;
    String articleId;
    /**
     * Created on the first right-button tap and reused on every later tap.
     */
    FilterPopupWindow menu;

    /**
     * Mirror the server's praise and collect state for this reader: set from the query reply and
     * flipped by each successful toggle, so they decide whether the next request adds or cancels.
     */
    boolean praised = false;
    boolean collected = false;
    /**
     * Counts read reports the server accepted; this class only ever increments it.
     */
    int readCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback title, kept when the entry extra is missing or cannot be parsed.
        String name = "健康资讯";

        try {
            MainEntry entry = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class);
            name = entry.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        articleId = getIntent().getStringExtra("article_id");
        // Without an id there is nothing to query, so the activity finishes before any layout is
        // set.
        if (TextUtils.isEmpty(articleId)) {
            toast(name + "id未知！");
            finish();
        } else {
            setContentView(R.layout.activity_article_detail);
            showTitleBack();
            setTitle(name);
            setTitleRightImage(R.drawable.ic_menu_collection);

            ArticleQO qo = new ArticleQO();
            qo.setId(articleId);
            qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            qo.setFetchCollectStatus(true);
            qo.setFetchPraiseStatus(true);
            // A logged-in reader is identified by account id, otherwise by device id, so collect
            // and praise status can also come back for readers who are not logged in.
            String userId;
            if (checkLogin()) {
                userId = user.getId();
            } else {
                userId = DeviceIdUtils.getDeviceId(this);
            }
            // When neither id is available the query is sent without a user id.
            if(!TextUtils.isEmpty(userId)){
                qo.setLoginUserId(userId);
            }

            PostEngine.requestObject(ArticleApi.queryArticle, qo, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO res) {
                    Article article = res.getObject(Article.class);
                    // A null object in a successful reply means the article no longer exists, so
                    // the screen closes before any field is read.
                    if(article==null){
                        toast("该资讯已不存在!");
                        finish();
                        return;
                    }
                    collected = article.getCollectStatus();
                    praised = article.getPraiseStatus();
                    if (article != null) {
                        titleView = findViewById(R.id.tv_article_detail_title);
                        String title = article.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            titleView.setText(title.trim());
                        }
                        channelView = findViewById(R.id.tv_article_detail_channel);
                        String source = article.getSource();
                        if (!TextUtils.isEmpty(source)) {
                            channelView.setText(source);
                        }
                        timeView = findViewById(R.id.tv_article_detail_create_time);
                        // The date prefers the last-modify date as yyyy-MM-dd, then the create
                        // date, then a fixed string. For example, a null modify date with a known
                        // create date shows the create date's day.
                        String lastModifyDate = "";
                        if (article.getLastModifyDate() != null) {
                            lastModifyDate = new SimpleDateFormat("yyyy-MM-dd").format(article.getLastModifyDate());
                        }
                        if (!TextUtils.isEmpty(lastModifyDate)) {
                            timeView.setText(lastModifyDate);
                        } else {
                            if (article.getCreateDate() != null) {
                                lastModifyDate = new SimpleDateFormat("yyyy-MM-dd").format(article.getCreateDate());
                            } else {
                                lastModifyDate = "2016-10-21";
                            }
                            timeView.setText(lastModifyDate);
                        }
                    }

                    // The web view is configured only once the reply arrives, because it renders
                    // the HTML content taken from that reply.
                    webView = findViewById(R.id.infoWebView);
                    //支持javascript
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    // 设置可以支持缩放
                    webView.getSettings().setSupportZoom(true);
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.requestFocusFromTouch();
                    // For example, a 240 dpi screen matches DENSITY_HIGH and gets FAR, and a 160
                    // dpi screen matches DENSITY_MEDIUM.
                    int densityDpi = ArticleDetailActivity.this.getResources().getDisplayMetrics().densityDpi;
                    WebSettings.ZoomDensity density;
                    // Any other density falls back to MEDIUM.
                    switch (densityDpi) {
                        case DisplayMetrics.DENSITY_LOW:
                            density = WebSettings.ZoomDensity.CLOSE;
                            break;
                        case DisplayMetrics.DENSITY_MEDIUM:
                            density = WebSettings.ZoomDensity.MEDIUM;
                            break;
                        case DisplayMetrics.DENSITY_HIGH:
                            density = WebSettings.ZoomDensity.FAR;
                            break;
                        default:
                            density = WebSettings.ZoomDensity.MEDIUM;
                            break;
                    }
                    webView.getSettings().setDefaultZoom(density);
                    String content = article.getContent();
                    webView.setWebViewClient(new BaseWebViewClient());
                    // With empty content the page stays blank; otherwise the HTML is loaded as
                    // UTF-8 text with a null base URL.
                    if (!TextUtils.isEmpty(content)) {
                        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    }
                    // A read is reported after each successful article load; a failed report only
                    // shows the server message.
                    ReadArticleCommand command = new ReadArticleCommand();
                    command.setArticleId(articleId);
                    PostEngine.requestObject(ArticleApi.readArticle, command, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            readCount++;
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            toast(jsonResultO.getMessage());
                        }
                    });
                }

                @Override
                public void onFailed(JSONResultO res) {
                    // A failed article query shows the message and closes the screen.
                    toast(res.getMessage());
                    finish();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // A caller started for a result always gets OK on back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onTitleRightClicked() {
        // The popup is built once; later taps only show it again and refresh its checked states.
        if (menu == null) {
            // Position 0 is collect and position 1 is praise; the two label arrays pair a cancel
            // wording with a plain wording for each position.
            menu = new FilterPopupWindow(this, new Integer[]{R.drawable.article_menu_favorite_selector, R.drawable.article_menu_praise_selector},
                    new String[]{"取消收藏", "取消点赞"}, new String[]{"收藏", "点赞"}, false, new FilterPopupWindow.OnFilterSelectedListener() {
                @Override
                public void onFilterSelected(int position) {
                    // Both actions need a logged-in user; otherwise the menu closes, the login
                    // screen opens and a prompt is shown.
                    if (!checkLogin()) {
                        menu.dismiss();
                        toLogin();
                        toast("请先登录！");
                    } else {
                        if (position == 0) {
                            final CollectArticleCommand command = new CollectArticleCommand();
                            // The current flag becomes the cancel flag: if collected is true, this
                            // request removes the collection and, on success, collected flips to
                            // false.
                            command.setCancel(collected);
                            command.setArticleId(articleId);
                            String userId;
                            if (checkLogin()) {
                                userId = user.getId();
                            } else {
                                userId = DeviceIdUtils.getDeviceId(ArticleDetailActivity.this);
                            }
                            // An empty id sends the user to login instead of making the request.
                            if (TextUtils.isEmpty(userId)) {
                                toLogin();
                            } else {
                                command.setUserId(userId);
                                // The progress dialog is dismissed in both callbacks, so it closes
                                // whether the request succeeds or fails.
                                showProgressDialog();
                                PostEngine.requestObject(ArticleApi.collectArticle, command, new NetResponseListener() {
                                    @Override
                                    public void onSuccess(JSONResultO resultO) {
                                        dismissProgressDialog();
                                        // Flipped only on success, so a failed request leaves the
                                        // flag and the next menu state unchanged.
                                        collected = !collected;
                                    }

                                    @Override
                                    public void onFailed(JSONResultO jsonResultO) {
                                        dismissProgressDialog();
                                        toast(jsonResultO.getMessage());
                                    }
                                });
                            }
                        } else if (position == 1) {
                            final PraiseArticleCommand command = new PraiseArticleCommand();
                            // Same cancel rule as collect, driven by the praised flag.
                            command.setCancel(praised);
                            command.setArticleId(articleId);
                            String userId;
                            if (checkLogin()) {
                                userId = user.getId();
                            } else {
                                userId = DeviceIdUtils.getDeviceId(ArticleDetailActivity.this);
                            }
                            if (TextUtils.isEmpty(userId)) {
                                toLogin();
                            } else {
                                command.setUserId(userId);
                                showProgressDialog();
                                PostEngine.requestObject(ArticleApi.praiseArticle, command, new NetResponseListener() {
                                    @Override
                                    public void onSuccess(JSONResultO resultO) {
                                        dismissProgressDialog();
                                        praised = !praised;
                                    }

                                    @Override
                                    public void onFailed(JSONResultO jsonResultO) {
                                        dismissProgressDialog();
                                        toast(jsonResultO.getMessage());
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
        // The checked states are set every time the menu is shown, so they reflect flips made by
        // earlier successful requests.
        menu.show(mTitleView.getTitleBar().getRightView());
        menu.setChecked(collected, 0);
        menu.setChecked(praised, 1);
    }
}
