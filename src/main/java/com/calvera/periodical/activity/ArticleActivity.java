/*
 * Shows one periodical article passed in as JSON under "periodicalArticleStr", with its title,
 * joined author names, read and praise counts, cover image and HTML content. After the article is
 * shown, a read command is posted, and on success the read count shown goes up by one. For a
 * logged-in user, the praise button posts a praise command with the current status and redraws the
 * icon and count from the reply. Otherwise the user is sent to log in. When no article can be
 * parsed, the views keep their layout defaults and praise taps do nothing, but the back button
 * still finishes the activity.
 */
package com.calvera.periodical.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baseresource.BaseWebViewClient;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.contribution.model.entity.Contribution;
import com.calvera.periodical.PeriodicalApi;
import com.calvera.periodical.R;
import com.calvera.periodical.model.command.PraisePeriodicalArticleCommand;
import com.calvera.periodical.model.command.ReadPeriodicalArticleCommand;
import com.calvera.periodical.model.entity.PeriodicalArticle;

import java.util.HashMap;

/**
 * 文章详情
 */

public class ArticleActivity extends BaseActivity {

    /*
    点赞
     */
    ImageView praiseView;
    /*
    返回
     */
    private ImageView backView;
    /*
    封面
     */
    private ImageView coverView;
    /*
    标题
     */
    private TextView titleView;
    /*
    作者
     */
    private TextView authorView;
    /*
    阅读数量
     */
    TextView readNumView;
    /*
    点赞数量
     */
    TextView praiseNumView;
    /*
    文章
     */
    PeriodicalArticle article;
    /*
    期刊章节的内容
     */
    private WebView introWebView;
    /*
    view的settings
     */
    private WebSettings webSettings;
    /*
    文章Json
     */
    private String articleJson;

    @Override
    protected boolean isBaseViewActivity() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periodical_article);
        //view
        backView = findViewById(R.id.iv_back);
        coverView = findViewById(R.id.iv_article);
        titleView = findViewById(R.id.tv_title_article);
        authorView = findViewById(R.id.tv_author);
        readNumView = findViewById(R.id.tv_read_num);
        praiseNumView = findViewById(R.id.tv_praise_num);
        introWebView = findViewById(R.id.webIntro);
        praiseView = findViewById(R.id.iv_praise);
        //data
        //获取Json
        articleJson = getIntent().getStringExtra("periodicalArticleStr");
        // When no article is parsed, all data binding is skipped, but the click listeners below
        // are still attached.
        article = JsonUtils.fromJson(articleJson, PeriodicalArticle.class);
        if (article != null) {
            String author = null;
            Contribution contribution = article.getContribution();
            // With authors A, B and C, author becomes "A、B、C". One author gives just "A". With no
            // authors it stays null and shows as "暂无".
            if (contribution != null && contribution.getAuthors() != null && contribution.getAuthors().size() > 0) {
                for (int i = 0; i < contribution.getAuthors().size(); i++) {
                    // Starting from an empty string when author is null keeps the literal "null"
                    // out of the front of the joined names.
                    author = (author == null ? "" : author) + contribution.getAuthors().get(i);
                    if (i != contribution.getAuthors().size() - 1) {
                        author = author + "、";
                    }
                }
            }
            titleView.setText(valueOrDefault(article.getTitle()));
            authorView.setText(valueOrDefault(author));
            readNumView.setText(String.valueOf(article.getReadNum()));
            praiseNumView.setText(String.valueOf(article.getPraiseNum()));
            String content = article.getContent();
            //设置WebView的属性，此时可以去执行JavaScript脚本
            if (webSettings == null) {
                webSettings = introWebView.getSettings();
                //设置编码
                webSettings.setDefaultTextEncodingName("UTF-8");
                //可以执行javascript脚本
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                //是否支持缩放
                webSettings.setSupportZoom(true);
                //自动加载图片
                webSettings.setLoadsImagesAutomatically(true);
                //设置缓存存储方式
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                introWebView.requestFocusFromTouch();
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                introWebView.setWebViewClient(new BaseWebViewClient());

            }
            // Non-empty content is rendered as UTF-8 HTML. Otherwise a fixed placeholder text is
            // shown.
            if (!TextUtils.isEmpty(content)) {
                introWebView.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "UTF-8", null);
            } else {
                introWebView.loadData("暂无文章内容", "text/html; charset=UTF-8", null);
            }
            // A null praise status leaves the icon as the layout sets it. True shows the red icon
            // and false the white one.
            if (article.getPraiseStatus() != null) {
                if (article.getPraiseStatus()) {
                    //已经被点赞
                    praiseView.setImageResource(R.drawable.ic_praise_red);
                } else {
                    praiseView.setImageResource(R.drawable.ic_praise_white);
                }

            }
            //设置封面
            ImageLoader.init();
            String coverUrl = null;
            try {
                // A missing image or spec map throws here and is caught, so coverUrl stays null
                // and that null is what displayImage receives.
                coverUrl = article.getImage().getSpecImageMap().get("default");
            } catch (Exception e) {
                e.printStackTrace();
            }

            ImageLoader.displayImage(coverUrl, coverView);

            //看的次数
            ReadPeriodicalArticleCommand command = new ReadPeriodicalArticleCommand();
            command.setArticleId(article.getId());
            PostEngine.requestObject(PeriodicalApi.readArticlePath, command, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    // The displayed count is the parsed read count plus one. The article's own
                    // readNum is not changed.
                    readNumView.setText(String.valueOf(article.getReadNum() + 1));
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    // On failure the server's message is shown, and the read count is left as it
                    // was.
                    toast(resultO.getMessage());
                }
            });

        }


        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点赞
        praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before an article is parsed do nothing.
                if (article != null) {
                    if (checkLogin()) {
                        PraisePeriodicalArticleCommand praiseCommand = new PraisePeriodicalArticleCommand();
                        // The id and status are copied only when present. Otherwise the command
                        // keeps its own defaults.
                        if (article.getId() != null) {
                            praiseCommand.setArticleId(article.getId());
                        }
                        if (article.getPraiseStatus() != null) {
                            // The status that is currently held is sent, and the new status is
                            // taken from the reply rather than worked out here.
                            praiseCommand.setPraise(article.getPraiseStatus());
                        }

                        PostEngine.requestObject(PeriodicalApi.praiseArticlePath, praiseCommand, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO resultO) {
                                HashMap<String, Object> resultMap;
                                int praiseNum;
                                boolean praiseStatusNew;
                                // The data must be a HashMap whose praiseNum is an Integer and
                                // whose praiseStatus is a Boolean. A missing key or any other type
                                // throws on these unboxing casts.
                                resultMap = (HashMap) resultO.getData();
                                praiseNum = (int) resultMap.get("praiseNum");
                                praiseStatusNew = (boolean) resultMap.get("praiseStatus");
                                // Storing the returned status means the next tap sends the updated
                                // state.
                                article.setPraiseStatus(praiseStatusNew);
                                if (praiseStatusNew) {
                                    //已经被点赞
                                    praiseView.setImageResource(R.drawable.ic_praise_red);
                                } else {
                                    //取消了赞
                                    praiseView.setImageResource(R.drawable.ic_praise_white);
                                }
                                praiseNumView.setText(String.valueOf(praiseNum));

                            }

                            @Override
                            public void onFailed(JSONResultO resultO) {
                                toast(resultO.getMessage());
                            }
                        });

                    } else {
                        //登录
                        toLogin();
                        toast("请先登录！");
                    }

                }

            }
        });

    }

    /*
    值的判断
     */
    private static String valueOrDefault(String value) {
        // Null or empty values are shown as "暂无".
        return TextUtils.isEmpty(value) ? "暂无" : value;
    }
}
