/*
 * Shows one manuscript assigned for review, passed in as JSON under the "readContributeStr" intent
 * extra, and lets the reviewer submit or edit a written review. onCreate parses the JSON into
 * readContribute, fills the title, authors, upload date and file size through bindData, and sets
 * the reply box and button label from the review status. Tapping the file row opens
 * WordWebViewActivity with the media URL. The submit button posts the reply text and closes the
 * screen on success. In bindData each field lookup runs in its own try block, so a missing nested
 * part only affects that one view.
 */
package com.calvera.periodical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.contribution.model.command.ReplyContributeCommand;
import com.calvera.contribution.model.entity.Contribution;
import com.calvera.contribution.model.entity.ReadContribute;
import com.calvera.periodical.PeriodicalApi;
import com.calvera.periodical.R;
import com.calvera.periodical.util.FileSizeFormatter;

import java.text.SimpleDateFormat;

/**
 * 期刊稿件审阅详情界面
 *
 */
public class ContributeDetailActivity extends BaseActivity {

    private ImageView deleteIcon;
    private TextView titleView;
    private TextView authorView;
    private TextView createDateView;
    private TextView fileSizeView;
    EditText replyEdit;
    private RelativeLayout wordLayout;
    private Button submitButton;

    /**
     * 投稿的审阅
     */
    ReadContribute readContribute;
    /**
     * 审阅状态
     */
    private String status;

    /**
     * 待审阅文稿参数
     */
    private String readContributeJson;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_detail);


        // 绑定控件
        deleteIcon = findViewById(R.id.iv_delete);
        titleView = findViewById(R.id.tv_title_contribution);
        authorView = findViewById(R.id.tv_author_name);
        createDateView = findViewById(R.id.tv_create_contribution_date);
        fileSizeView = findViewById(R.id.tv_file_size);
        replyEdit = findViewById(R.id.et_reply_content);
        wordLayout = findViewById(R.id.rl_word);
        submitButton = findViewById(R.id.btn_contribute_link);

        showTitleBack();

        // The delete icon is hidden unconditionally on this screen.
        deleteIcon.setVisibility(View.GONE);

        readContributeJson = getIntent().getStringExtra("readContributeStr");
        // An empty or missing extra, or JSON that parses to null, leaves readContribute null; then
        // no data is bound and the reply box and button keep their layout state.
        if (!TextUtils.isEmpty(readContributeJson)) {
            readContribute = JsonUtils.fromJson(readContributeJson, ReadContribute.class);
            status = readContribute == null ? null : readContribute.getStatus();
        }
        if (readContribute != null) {
            bindData();
            if (status != null) {
                // With "wait", the reply starts empty; with "replied" and stored text, that text
                // is preloaded for editing. Any other status, or "replied" with empty text, leaves
                // the box and the label as the layout sets them.
                if (TextUtils.equals(status, "wait")) {
                    replyEdit.setText("");
                    submitButton.setText("确定评价");
                } else if (TextUtils.equals(status, "replied")
                        && !TextUtils.isEmpty(readContribute.getReplyContent())) {
                    replyEdit.setText(readContribute.getReplyContent());
                    submitButton.setText("修改评价");
                }
            }
        }

        wordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The getter chain throws if any link is null, including readContribute itself;
                // the catch leaves wordUrl null, so the tap then does nothing.
                String wordUrl = null;
                try {
                    wordUrl = readContribute.getContribution().getMedia().getUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(wordUrl)) {
                    Intent intent = new Intent(ContributeDetailActivity.this, WordWebViewActivity.class);
                    intent.putExtra("wordUrl", wordUrl);
                    startActivity(intent);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果回复内容不为空
                if (!TextUtils.isEmpty(replyEdit.getText().toString())) {
                    ReplyContributeCommand replyContributeCommand = new ReplyContributeCommand();
                    // Without a review id, the command is sent with only the reply content.
                    if (readContribute != null && readContribute.getId() != null) {
                        replyContributeCommand.setReadContributionId(readContribute.getId());
                    }
                    replyContributeCommand.setReplyContent(replyEdit.getText().toString());
                    PostEngine.requestObject(PeriodicalApi.REPLY_CONTRIBUTE, replyContributeCommand, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            toast(jsonResultO.getMessage());
                            // On success the screen closes; on failure it stays open so the same
                            // text can be sent again.
                            finish();
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            toast(jsonResultO.getMessage());
                        }
                    });
                } else {
                    toast("请填写评价！");
                }

            }
        });
    }

    /**
     * Each of the four views falls back to 暂无 when its value can't be read; exceptions are printed
     * and swallowed, so one broken part does not stop the rest from binding.
     */
    private void bindData() {
        //标题
        String title = null;
        try {
            title = readContribute.getContribution().getMedia().getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleView.setText(placeholderIfEmpty(title));

        String authorName = "";
        Contribution contribution= readContribute.getContribution();
        try {
            // Names are joined with 、 and nothing follows the last one, so two authors A and B
            // give "A、B". If a lookup throws partway, the names gathered so far are still shown.
            for (int i = 0; i < contribution.getAuthors().size(); i++) {
                authorName = authorName + contribution.getAuthors().get(i).getMedicalWorker().getBaseInfo().getName();
                if (i != contribution.getAuthors().size() - 1) {
                    authorName = authorName + "、";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        authorView.setText(placeholderIfEmpty(authorName));

        String time = null;
        //日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Only the media's create date is shown, as year-month-day; a null chain or date ends
            // in the placeholder.
            time = format.format(readContribute.getContribution().getMedia().getCreateDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        createDateView.setText(placeholderIfEmpty(time));

        String size = null;
        try {
            // A missing map or a non-String "size" entry leaves size null.
            size = readContribute.getContribution().getMedia().getStorageInfoMap().get("size");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The raw size string, which may be null, is passed to FileSizeFormatter to render.
        fileSizeView.setText(FileSizeFormatter.formatSize(size));
    }

    /**
     * The same null-or-empty fallback as in ContributeActivity, kept as a private copy here.
     */
    private static String placeholderIfEmpty(String string) {
        return TextUtils.isEmpty(string) ? "暂无" : string;
    }
}
