/*
 * Shows one journal call for contributions, fetched by the "contributeId" intent extra, and lets
 * the user share a submission link for it. onCreate binds the views and, when an id is present,
 * calls requestContributeById, whose success callback stores the result in contribute and fills
 * the title, intro and three dates through bindContribute. Tapping the link button calls
 * requestContributeUrl, which shows a progress dialog around a second request and passes any
 * non-empty string in the result data to showShareDialog. The share dialog and the launcher bitmap
 * are built on first use and reused on later taps.
 */
package com.calvera.periodical.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.share.ShareUtils;
import com.calvera.baseresource.tools.share.dialog.ShareActions;
import com.calvera.baseresource.tools.share.dialog.ShareDialog;
import com.calvera.contribution.model.entity.Contribute;
import com.calvera.contribution.model.entity.ContributeBaseInfo;
import com.calvera.contribution.model.entity.ContributeRuleInfo;
import com.calvera.contribution.model.qo.ContributeQO;
import com.calvera.periodical.PeriodicalApi;
import com.calvera.periodical.R;
import com.calvera.periodical.model.command.CreateContributeUrlCommand;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;

/**
 * 期刊投稿活动界面
 */
public class ContributeActivity extends BaseActivity {

    TextView titleView;

    TextView openAcceptDateView;

    private TextView endAcceptDateView;

    private TextView endReplyDateView;

    TextView introView;

    private Button linkButton;

    /**
     * Read from the intent extra; when null, no query is sent and the link request goes out
     * without an id.
     */
    String contributeId;

    /**
     * Set only by the query callback; it stays null until that succeeds, or when the server
     * returns no object.
     */
    Contribute contribute;

    /**
     * 分享
     */
    ShareDialog shareHelper;
    /**
     * 分享Icon
     */
    Bitmap shareIcon;
    /**
     * 分享标题
     */
    String shareTitle = "入会表格提交地址";
    /**
     * 分享内容
     */
    String shareContent = "请在电脑浏览器上打开此链接下载表格填写并提交";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contribute);

        // 绑定控件
        titleView = findViewById(R.id.tv_title_contribute);
        openAcceptDateView = findViewById(R.id.tv_open_accept_date);
        endAcceptDateView = findViewById(R.id.tv_end_accept_date);
        endReplyDateView = findViewById(R.id.tv_end_reply_contribution_date);
        introView = findViewById(R.id.tv_intro);
        linkButton = findViewById(R.id.btn_contribute_link);

        showTitleBack();

        // A missing extra means bindContribute is never reached, so every text view keeps its
        // layout text.
        contributeId = getIntent().getStringExtra("contributeId");
        //通过 contributeId 用网络请求获取 contribute
        if (contributeId != null) {
            requestContributeById(contributeId);
        }

        //链接按钮点击时
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取投稿链接后弹出分享框
                requestContributeUrl();
            }
        });
    }

    /**
     * 根据id获取投稿
     * @param id 投稿id
     */
    private void requestContributeById(String id) {
        ContributeQO contributeQO = new ContributeQO();
        contributeQO.setId(id);
        contributeQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        // RESULT_TYPE_UNIQUE asks for a single object, which onSuccess reads back as a Contribute.
        PostEngine.requestObject(PeriodicalApi.QUERY_CONTRIBUTE, contributeQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                contribute = jsonResultO.getObject( Contribute.class);
                if (contribute != null) {
                    bindContribute();
                } else {
                    // A null object on success means the id matched nothing, and the views keep
                    // their layout text.
                    toast("没有此投稿活动");
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                toast(jsonResultO.getMessage());
            }
        });
    }

    /**
     * 展示投稿到界面
     */
    private void bindContribute() {
        // 显示标题和介绍
        if (contribute.getBaseInfo() != null) {
            ContributeBaseInfo baseInfo = contribute.getBaseInfo();
            titleView.setText(placeholderIfEmpty(baseInfo.getTitle()));
            introView.setText(placeholderIfEmpty(baseInfo.getIntro()));
        }
        // 规定日期显示格式
        if (contribute.getRuleInfo() != null) {
            ContributeRuleInfo ruleInfo = contribute.getRuleInfo();
            // Dates are shown as zero-padded year-month-day, and the time of day is dropped.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // 征稿开始时间
            if (ruleInfo.getOpenAcceptDate() != null) {
                // A null date skips this view entirely, leaving its layout text rather than the
                // placeholder.
                openAcceptDateView.setText(placeholderIfEmpty(simpleDateFormat.format(ruleInfo.getOpenAcceptDate())));
            }
            // 征稿结束时间
            if (ruleInfo.getEndAcceptDate() != null) {
                endAcceptDateView.setText(placeholderIfEmpty(simpleDateFormat.format(ruleInfo.getEndAcceptDate())));
            }
            // 截止投稿时间
            if (ruleInfo.getEndReplyContributionDate() != null) {
                endReplyDateView.setText(placeholderIfEmpty(simpleDateFormat.format(ruleInfo.getEndReplyContributionDate())));
            }
        }
    }

    /**
     * Returns "暂无" for null or empty input and the input unchanged otherwise; it is
     * package-private and static, so it needs no instance state.
     */
    static String placeholderIfEmpty(String string) {
        return TextUtils.isEmpty(string) ? "暂无" : string;
    }

    /**
     * 请求生成投稿链接
     */
    private void requestContributeUrl() {
        CreateContributeUrlCommand createContributeUrlCommand= new CreateContributeUrlCommand();
        // Without an id, the command is sent with its id unset.
        if (contributeId != null) {
            createContributeUrlCommand.setContributeId(contributeId);
        }
        // Both callbacks dismiss this dialog first, so it closes whichever way the request ends.
        showProgressDialog();
        PostEngine.requestObject(PeriodicalApi.CREATE_CONTRIBUTE_URL, createContributeUrlCommand, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                dismissProgressDialog();
                // The data is cast to String, and only a non-empty link opens the share dialog;
                // otherwise nothing more is shown once the progress dialog closes.
                if (!TextUtils.isEmpty((String) jsonResultO.getData())) {
                    String pageUrl = (String) jsonResultO.getData();
                    if (pageUrl != null) {
                        showShareDialog(pageUrl);
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                dismissProgressDialog();
                toast(jsonResultO.getMessage());
            }
        });
    }

    /**
     * 显示分享框
     *
     * @param url 需要分享的链接
     */
    private void showShareDialog(final String url) {
        // Decoded once and cached in the field, so later taps reuse the same bitmap.
        if (shareIcon == null) {
            shareIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        if (shareHelper == null) {
            // Created once per activity; each listener method forwards the content it receives to
            // ShareUtils or the clipboard, with shareTitle as the title for the two share targets.
            shareHelper = new ShareDialog(ContributeActivity.this, new ShareActions.ShareListener() {
                @Override
                public void shareToQq(String content) {
                    ShareUtils.shareText(ContributeActivity.this, "qq", content, shareTitle);
                }

                @Override
                public void shareToWeixin(String content) {
                    ShareUtils.shareText(ContributeActivity.this, "weixin", content, shareTitle);
                }

                @Override
                public void copyToClipboard(String content) {
                    // Uses the android.text ClipboardManager, whose setText replaces the clipboard
                    // contents with the given text.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(content);
                    Toast.makeText(ContributeActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                }
            });
        }
        // Each call shows the cached dialog with the newest link from the server.
        shareHelper.show(url);
    }
}
