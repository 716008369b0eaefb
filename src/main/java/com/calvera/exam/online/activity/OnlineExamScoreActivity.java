/*
 * Shows the outcome of one exam assignment. The record arrives as a JSON string extra and is
 * parsed into OfflineExamAssignRecord, which fills in used minutes, total exam minutes, score,
 * pass or fail styling and the advice text. Tapping the notice area opens OnlineExamNoticeActivity
 * with the same advice, or "暂无" when there is none.
 */
package com.calvera.exam.online.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.exam.R;
import com.calvera.exam.online.model.entity.OfflineExamAssignRecord;

/**
 * 在线考试得分展示界面
 */

public class OnlineExamScoreActivity extends BaseActivity{

    private TextView allTimeText;
    private TextView useTimeText;
    private TextView scoreText;
    private TextView scoreLabel;
    private TextView encourageText;
    private TextView noticeText;
    private ImageView examImage;
    private LinearLayout noticeLayout;
    /**
     * Stays null when the extra is missing or empty; the notice click reads through it inside a
     * block that catches NullPointerException.
     */
    OfflineExamAssignRecord assignRecord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_score);
        allTimeText = findViewById(R.id.tv_all_time);
        useTimeText = findViewById(R.id.tv_use_time);
        scoreLabel = findViewById(R.id.tv_score_text);
        scoreText = findViewById(R.id.tv_score);
        encourageText = findViewById(R.id.tv_encourage_text);
        noticeText = findViewById(R.id.tv_notice);
        noticeLayout = findViewById(R.id.ll_notice);
        examImage = findViewById(R.id.iv_exam);
        //显示标题返回按键
        showTitleBack();
        String assignRecordStr = getIntent().getStringExtra("offlineExamAssignRecordStr");
        if (!TextUtils.isEmpty(assignRecordStr)) {
            assignRecord = JsonUtils.fromJson(assignRecordStr, OfflineExamAssignRecord.class);

            // A null consuming time shows 0. Otherwise milliseconds become whole minutes by
            // integer division, e.g. 150,000 ms shows 2.
            int consumingTime = assignRecord.getConsumingTime() != null ? assignRecord.getConsumingTime() : 0;
            if (consumingTime != 0) {
                consumingTime = consumingTime / 1000 / 60;
            }
            useTimeText.setText(String.valueOf(consumingTime));

            // Falls back to 0 when the exam, its base info or its minute count is null.
            int examTime = 0;
            if (assignRecord.getOfflineExam() != null && assignRecord.getOfflineExam().getBaseInfo() != null && assignRecord.getOfflineExam().getBaseInfo().getExamMinute() != null) {
                examTime = assignRecord.getOfflineExam().getBaseInfo().getExamMinute().intValue();
            }
            allTimeText.setText(String.valueOf(examTime));

            Double score = assignRecord.getScore();

            // Any result other than "pass" or "no_pass" leaves the image, text and colours at
            // their layout defaults.
            if (TextUtils.equals(assignRecord.getResult(), "pass")) {
                examImage.setImageResource(R.drawable.bg_pass);
                encourageText.setText("恭喜您，成功通过考试！");
                scoreLabel.setTextColor(Color.parseColor("#ea4031"));
                scoreText.setTextColor(Color.parseColor("#ea4031"));
            } else if (TextUtils.equals(assignRecord.getResult(), "no_pass")) {
                examImage.setImageResource(R.drawable.bg_unpass);
                encourageText.setText("很抱歉，您未通过考试！再接再厉！");
                scoreLabel.setTextColor(Color.parseColor("#666666"));
                scoreText.setTextColor(Color.parseColor("#666666"));
            }
            // The Double is concatenated as is, e.g. 85.0 shows "85.0分".
            scoreText.setText(score + "分");

            String advice = null;
            // A missing exam or base info throws inside the try, advice stays null, and orDefault
            // turns that into "暂无".
            try {
                advice = assignRecord.getOfflineExam().getBaseInfo().getAdvice();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            noticeText.setText(orDefault(advice));

        }

        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlineExamScoreActivity.this, OnlineExamNoticeActivity.class);
                // If the lookup throws, the activity still starts, but without a "notice" extra.
                try {
                    intent.putExtra("notice", orDefault(assignRecord.getOfflineExam().getBaseInfo().getAdvice()));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });

    }

    /**
     * Only null is replaced; an empty string is passed through unchanged.
     */
    protected static String orDefault(String string) {
        return string == null ? "暂无" : string;
    }

}
