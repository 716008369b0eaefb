/*
 * Shows one candidate, passed as JSON in the candidateStr extra, with the vote count from the
 * voteNum extra, and lets a logged-in user vote. The head image is the candidate's default spec
 * image. If that is empty, a placeholder chosen by the current user's gender is used, and if the
 * lookup throws, the generic placeholder is used. A successful vote shows the new count and raises
 * the three VoteCandidateFragment reload flags, so the candidate lists refresh when shown again. A
 * user who is not logged in gets a toast and is sent to login.
 */
package com.calvera.vote.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.vote.R;
import com.calvera.vote.api.VoteApi;
import com.calvera.vote.fragment.VoteCandidateFragment;
import com.calvera.vote.model.entity.Candidate;

/**
 * 投票详情页
 *
 */
public class VoteDetailActivity extends BaseActivity {

    /**
     * 头像
     */
    private ImageView headImage;

    /**
     * 编号
     */
    private TextView codeView;

    /**
     * 姓名
     */
    private TextView nameView;

    /**
     * 单位
     */
    private TextView unitNameView;

    /**
     * 简介
     */
    private TextView introView;

    /**
     * Parsed once in onCreate; the vote button submits its id.
     */
    Candidate candidate;
    private String candidateStr;
    /**
     * vote button
     */
    private Button voteButton;
    private String voteNum;
    TextView voteNumView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail);

        headImage = findViewById(R.id.iv_image);
        codeView = findViewById(R.id.tv_code);
        nameView = findViewById(R.id.tv_name);
        unitNameView = findViewById(R.id.tv_unit_name);
        voteNumView = findViewById(R.id.tv_vote_num);
        introView = findViewById(R.id.tv_intro);
        voteButton = findViewById(R.id.btn_vote);

        candidateStr = getIntent().getStringExtra("candidateStr");
        candidate = JsonUtils.fromStringToObject(candidateStr, Candidate.class);
        nameView.setText(candidate.getName());
        unitNameView.setText(candidate.getUnitName());
        codeView.setText(String.valueOf(candidate.getCode()));
        introView.setText(candidate.getIntro());
        voteNum = getIntent().getStringExtra("voteNum");
        // Shown exactly as the list passed it; it changes only after a successful vote.
        voteNumView.setText(voteNum);

        ImageLoader.getInstance();
        String headImageUrl;
        try {
            // A null image or spec map throws here, and the catch below selects the generic
            // placeholder.
            headImageUrl = candidate.getImage().getSpecImageMap().get("default");
            if (TextUtils.isEmpty(headImageUrl)) {
                headImageUrl = "drawable://" + R.drawable.photo_account_head_default;
                if (TextUtils.equals(user.getBaseInfo().getGender(), "male")) {
                    headImageUrl = "drawable://" + R.drawable.photo_account_head_male;
                } else if (TextUtils.equals(user.getBaseInfo().getGender(), "female")) {
                    headImageUrl = "drawable://" + R.drawable.photo_account_head_female;
                }
            }
        } catch (Exception e) {
            // Reached for any exception in the lookup above, including a missing user.
            headImageUrl = "drawable://" + R.drawable.photo_account_head_default;
        }
        ImageLoader.displayImage(headImageUrl, headImage);

        showTitleBack();
        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    VoteApi.voteCandidate(VoteDetailActivity.this, candidate.getId(), new NetResponseListener() {

                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            // This local candidate comes from the vote response and shadows the
                            // field; only its vote count is used.
                            Candidate candidate = jsonResultO.getObject(Candidate.class);
                            // The count and the reload flags change only when the response carries
                            // a vote count; otherwise nothing on screen changes.
                            if (candidate != null && candidate.getVoteNum() != null) {
                                voteNumView.setText(String.valueOf(candidate.getVoteNum()));

                                /**
                                 * 投票成功后，将card列表信息刷新.
                                 */
                                VoteCandidateFragment.defaultLoaded = true;
                                VoteCandidateFragment.codeLoaded = true;
                                VoteCandidateFragment.rankingLoaded = true;
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            toast(jsonResultO.getMessage());
                        }
                    });
                } else {
                    toast("请先登录！");
                    toLogin();
                }
            }
        });
    }
}
