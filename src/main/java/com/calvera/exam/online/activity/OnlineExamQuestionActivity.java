/*
 * Runs a timed exam. On creation it reads the questionnaire id, exam id, duration and begin/end
 * timestamps from the launching Intent, loads the questionnaire's questions from the server, and
 * pages through them with ExamPagerAdapter. When the load succeeds, a one-second countdown to the
 * exam end time starts. Submitting, either from the adapter's submit callback or from the dialog
 * shown when the countdown runs out, posts the answer map, question ids and used time, then opens
 * OnlineExamCheckActivity for a result. The answer sheet view passes the current answers to
 * OnlineExamAnswerSheetActivity, and an isFinish flag returned by either child closes this screen
 * and is handed on to the caller. Each onStart and onStop posts an "in" or "out" record for the
 * exam.
 */
package com.calvera.exam.online.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.dto.KBQuestionDTO;
import com.calvera.baselibrary.model.knowledge.qo.KBQuestionnaireQO;
import com.calvera.baselibrary.utils.TimeUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.exam.R;
import com.calvera.exam.model.entity.Answers;
import com.calvera.exam.offline.adapter.ExamPagerAdapter;
import com.calvera.exam.online.ExamApi;
import com.calvera.exam.online.model.command.CreateOfflineExamExitRecordCommand;
import com.calvera.exam.online.model.command.admin.AssignOfflineExamCommand;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 考试答题界面
 */

public class OnlineExamQuestionActivity extends BaseActivity {

    ViewPager viewPager;
    String kbQuestionnaireId;
    List<KBQuestionDTO> questions;
    TextView countdownText;
    ExamPagerAdapter adapter;
    /**
     * Milliseconds until examEndTime, refreshed by updateRemainingTime. It stays 0 when the
     * duration or end time is missing, and a CountDownTimer built with 0 finishes at once.
     */
    long remainingTime;
    /**
     * Ids of the loaded questions, skipping empty ones. Both submit handlers refuse to post while
     * this is null or empty.
     */
    ArrayList<String> questionIds;
    String offlineExamId;
    /**
     * Exam length in minutes, 0 when the extra is absent. Both this and examEndTime must be
     * positive before updateRemainingTime will recompute.
     */
    private int durationMinute;

    /**
     * Both timestamps are in milliseconds on the same clock as TimeUtils.getCurrentTime, as the
     * subtractions below require.
     */
    private long examEndTime;
    private long examBeginTime;

    private LinearLayout answerSheet;

    /**
     * Milliseconds between the exam begin time and the opening of this screen. It stays 0 when no
     * begin time was passed.
     */
    private long beginOffset;

    private boolean enabled = true;

    /**
     * Kept in a field so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_question);
        viewPager = findViewById(R.id.viewPager);
        answerSheet = findViewById(R.id.ll_answer_cheet);
        countdownText = findViewById(R.id.tv_countdown);
        // 获取title和id
        showTitleBack();
        String title = getIntent().getStringExtra("questionTitle");
        setTitle(title);
        questions = new ArrayList<>();
        kbQuestionnaireId = getIntent().getStringExtra("kbQuestionnaireId");
        // finish() does not return from onCreate, so the code below still runs; for a null
        // questionnaire id the check before the request is what skips the load.
        if (TextUtils.isEmpty(kbQuestionnaireId)) {
            toast("未获取到试卷ID");
            finish();
        }
        offlineExamId = getIntent().getStringExtra("offlineExamId");
        if (TextUtils.isEmpty(offlineExamId)) {
            toast("未获取到考试ID");
            finish();
        }
        // Every numeric extra defaults to 0 when missing, and that turns off the time calculations
        // below.
        durationMinute = getIntent().getIntExtra("durationMinute", 0);
        examEndTime = getIntent().getLongExtra("examEndL", 0L);
        examBeginTime = getIntent().getLongExtra("examBeginL", 0L);

        // The offset is measured once, at creation, so later recomputation of the remaining time
        // does not change it.
        if (examBeginTime > 0L) {
            beginOffset = TimeUtils.getCurrentTime() - examBeginTime;
        }
        // 获取试卷下的问题集
        KBQuestionnaireQO kbQuestionnaireQO = new KBQuestionnaireQO();
        if (kbQuestionnaireId != null) {
            kbQuestionnaireQO.setId(kbQuestionnaireId);
            kbQuestionnaireQO.setResultType(BaseQO.RESULT_TYPE_LIST);
            // The progress dialog is dismissed in both the success and failure callbacks.
            showProgressDialog("加载中...");

            PostEngine.requestObject(ExamApi.QUERY_QUESTIONNAIRE_QUESTIONS, kbQuestionnaireQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    dismissProgressDialog();
                    // The server wraps the question list in a PaginationO, because the query asked
                    // for the list result type.
                    PaginationO kbQuestionDTOPaginationO = resultO.getObject(PaginationO.class);
                    if (kbQuestionDTOPaginationO != null) {
                        questions = kbQuestionDTOPaginationO.getList(KBQuestionDTO.class);
                        if (questions != null && questions.size() > 0) {
                            // When the first question carries its questionnaire, that
                            // questionnaire's id replaces the one from the Intent and is used in
                            // every later submission and answer sheet extra.
                            if (questions.get(0).getKbQuestionnaire() != null) {
                                kbQuestionnaireId = questions.get(0).getKbQuestionnaire().getId();
                            }
                            adapter = new ExamPagerAdapter(OnlineExamQuestionActivity.this, false, viewPager, questions);
                            viewPager.setAdapter(adapter);
                            // A submit request from the adapter only opens a cancelable
                            // confirmation dialog; the post happens on the dialog's button.
                            adapter.setOnSubmitAnswerListener(new ExamPagerAdapter.OnSubmitAnswerListener() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void onSubmitAnswer() {
                                    final View view = LayoutInflater.from(OnlineExamQuestionActivity.this).inflate(R.layout.dlg_online_exam, null);
                                    Dialog dialog = new Dialog(OnlineExamQuestionActivity.this, R.style.NoTitleDialog);
                                    dialog.show();
                                    dialog.setCancelable(true);
                                    dialog.setContentView(view);

                                    TextView textView = view.findViewById(R.id.textView);
                                    // The dialog copies the countdown text as it is at the moment
                                    // it opens; it does not keep updating.
                                    textView.setText("剩余时间：" + countdownText.getText());
                                    textView.setTextColor(getResources().getColor(R.color.bg_online_exam_score_text));
                                    Button button = view.findViewById(R.id.button);
                                    button.setText("确认交卷");
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // questionIds is filled later in the same onSuccess,
                                            // so by the time this button can be tapped it reflects
                                            // the loaded questions.
                                            if (questionIds != null && questionIds.size() > 0) {
                                                AssignOfflineExamCommand command = new AssignOfflineExamCommand();
                                                command.setKbQuestionnaireId(kbQuestionnaireId);
                                                command.setOfflineExamId(offlineExamId);
                                                command.setUserAnswerMap(adapter.getUserAnswerMap());
                                                command.setKbQuestionIds(questionIds);
                                                // getConsumingTime re-reads the clock, so the used
                                                // time is measured at the tap, not when the dialog
                                                // opened.
                                                command.setConsumingTime(getConsumingTime());
                                                showProgressDialog();
                                                PostEngine.requestObject(ExamApi.ASSIGN_OFFLINE_EXAM, command, new NetResponseListener() {
                                                    @Override
                                                    public void onSuccess(JSONResultO resultO) {
                                                        dismissProgressDialog();
                                                        Intent intent = new Intent(OnlineExamQuestionActivity.this, OnlineExamCheckActivity.class);
                                                        intent.putExtra("offlineExamId", offlineExamId);
                                                        // Request code 2 sends the check screen's result to
                                                        // the isFinish handling in onActivityResult.
                                                        startActivityForResult(intent, 2);
                                                    }

                                                    @Override
                                                    public void onFailed(JSONResultO resultO) {
                                                        dismissProgressDialog();
                                                        toast(resultO.getMessage());
                                                    }
                                                });
                                            } else {
                                                OnlineExamQuestionActivity.this.toast("未获取到问题集合");
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                    // This runs even when no questions came back, so the countdown starts
                    // regardless of whether an adapter exists.
                    updateRemainingTime();

                    countDownTimer = new CountDownTimer(remainingTime, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // Formatting the millisecond count as a date in GMT shows it as a
                            // duration with no local offset, e.g. 5,025,000 ms displays as
                            // 01:23:45.
                            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                            df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                            String time = df.format(millisUntilFinished);
                            countdownText.setText(time);
                        }

                        public void onFinish() {
                            countdownText.setText("00:00:00");

                            final View view = LayoutInflater.from(OnlineExamQuestionActivity.this).inflate(R.layout.dlg_online_exam, null);
                            Dialog dialog = new Dialog(OnlineExamQuestionActivity.this, R.style.NoTitleDialog);
                            dialog.show();
                            // Unlike the confirmation dialog, this one cannot be dismissed with
                            // back or an outside touch, so submitting is the only action left.
                            dialog.setCancelable(false);
                            dialog.setContentView(view);

                            TextView textView = view.findViewById(R.id.textView);
                            textView.setText("答题时间已到，请交卷！");
                            Button button = view.findViewById(R.id.button);
                            button.setText("交卷");
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (questionIds != null && questionIds.size() > 0) {
                                        AssignOfflineExamCommand command = new AssignOfflineExamCommand();
                                        command.setKbQuestionnaireId(kbQuestionnaireId);
                                        command.setOfflineExamId(offlineExamId);
                                        command.setUserAnswerMap(adapter.getUserAnswerMap());
                                        command.setKbQuestionIds(questionIds);
                                        // The same submission as the confirmation dialog. Here the
                                        // remaining time is at or below 0, so the used time comes
                                        // out near the full duration minus beginOffset.
                                        command.setConsumingTime(getConsumingTime());
                                        showProgressDialog();
                                        PostEngine.requestObject(ExamApi.ASSIGN_OFFLINE_EXAM, command, new NetResponseListener() {
                                            @Override
                                            public void onSuccess(JSONResultO resultO) {
                                                dismissProgressDialog();
                                                Intent intent = new Intent(OnlineExamQuestionActivity.this, OnlineExamCheckActivity.class);
                                                intent.putExtra("offlineExamId", offlineExamId);
                                                startActivityForResult(intent, 2);
                                            }

                                            @Override
                                            public void onFailed(JSONResultO resultO) {
                                                dismissProgressDialog();
                                                toast(resultO.getMessage());
                                            }
                                        });
                                    } else {
                                        OnlineExamQuestionActivity.this.toast("未获取到问题集合");
                                    }
                                }
                            });
                        }
                    }.start();
                    // The ids are collected after the timer starts. Questions with an empty id are
                    // skipped, so this list can be shorter than questions.
                    if (questions != null && questions.size() > 0) {
                        questionIds = new ArrayList<>();
                        for (KBQuestionDTO item : questions) {
                            String questionId = item.getQuestionId();
                            if (!TextUtils.isEmpty(questionId)) {
                                questionIds.add(questionId);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    // On failure no adapter is set, so the answer sheet click stays inert and no
                    // countdown is started.
                    dismissProgressDialog();
                    toast(resultO.getMessage());
                }
            });
        }

        answerSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The answer sheet needs the adapter's answers, so it does nothing until the
                // questions have loaded.
                if (adapter == null) {
                    return;
                }
                String questionStr = JsonUtils.toJson(questions);
                Intent intent = new Intent(OnlineExamQuestionActivity.this, OnlineExamAnswerSheetActivity.class);
                if (questions != null && questions.size() > 0) {
                    intent.putExtra("kbQuestionDTOStr", questionStr);
                }
                Answers answers = new Answers();
                answers.setAnswers(adapter.getUserAnswerMap());
                intent.putExtra("answers", answers);
                ArrayList<Integer> answerList = new ArrayList<Integer>();
                // Answer map keys must be numeric strings, because Integer.parseInt throws
                // NumberFormatException for any other key.
                for (String key : adapter.answerMap.keySet()) {
                    answerList.add(Integer.parseInt(key));
                }
                intent.putIntegerArrayListExtra("answerList", answerList);
                intent.putExtra("offlineExamId", offlineExamId);
                intent.putExtra("kbQuestionnaireId", kbQuestionnaireId);
                // useTimeStr carries the remaining-time text shown on screen, while consumingTime
                // carries the computed used milliseconds.
                intent.putExtra("useTimeStr", countdownText.getText().toString());
                intent.putExtra("consumingTime", getConsumingTime());
                intent.putExtra("questionIds", questionIds);
                // Request code 1 routes the sheet's result to the page jump or finish in
                // onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop pair up, so each trip to the background and back produces an "out"
        // record followed by an "in" record.
        reportExamStatus("in");
    }

    @Override
    protected void onStop() {
        super.onStop();
        reportExamStatus("out");
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks and the time-up dialog from running against a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Posts without waiting. Success is ignored, failure only toasts the server message, and
     * nothing is sent when the exam id is empty.
     */
    private void reportExamStatus(String status) {
        if (!TextUtils.isEmpty(offlineExamId)) {
            CreateOfflineExamExitRecordCommand command = new CreateOfflineExamExitRecordCommand();
            command.setOfflineExamId(offlineExamId);
            command.setStatus(status);
            PostEngine.requestObject(ExamApi.CREATE_EXIT_RECORD, command, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {

                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    toast(resultO.getMessage());
                }
            });
        }
    }

    // 已用时间（毫秒）
    final int getConsumingTime() {
        // Recomputing first keeps the result current with the clock, not with the last timer tick.
        updateRemainingTime();
        // Example: duration 60 min is 3,600,000 ms; opened 10 min after the begin time gives
        // beginOffset 600,000; submitting 20 min later leaves 1,800,000 remaining, so the result
        // is 3,600,000 − 600,000 − 1,800,000 = 1,200,000 ms, which is 20 minutes.
        int result = (int) ((durationMinute * 60 * 1000) - beginOffset - this.remainingTime);
        // A negative result, e.g. when the end time lies beyond begin plus duration, is clamped to
        // 0.
        return result < 0 ? 0 : result;
    }

    final long updateRemainingTime() {
        // Without both a duration and an end time, the previous value (0 at first) is returned
        // unchanged. After the end time the value goes negative.
        if (durationMinute > 0 && examEndTime > 0L) {
            this.remainingTime = examEndTime - TimeUtils.getCurrentTime();
        }
        return remainingTime;
    }

    /**
     * Both the title back button and the hardware back key come here. The exit button closes the
     * screen without submitting any answers.
     */
    private void showExitDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dlg_online_exam, null);
        Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setContentView(view);

        TextView textView = view.findViewById(R.id.textView);
        textView.setText("返回后不保存已答试题，是否退出？");
        Button button = view.findViewById(R.id.button);
        button.setText("退出");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineExamQuestionActivity.this.finish();
            }
        });
    }

    @Override
    protected void onTitleBackClicked() {
        showExitDialog();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                // Returning true consumes the back key, so the activity is not closed directly.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From the answer sheet, isFinish passes a finished result up to the caller and closes
        // this screen.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                boolean isFinish = data.getBooleanExtra("isFinish", false);
                if (isFinish) {
                    Intent intent = new Intent();
                    intent.putExtra("isFinish", isFinish);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                int page = data.getIntExtra("page", 0);
                // The sheet's page is 1-based, so page 3 selects index 2. A missing page yields
                // −1, which ViewPager clamps to the first item.
                viewPager.setCurrentItem(page - 1);
            }
        } else if (requestCode == 2) {
            // From the check screen, only the isFinish flag is handled; other results leave the
            // exam open.
            if (resultCode == RESULT_OK) {
                boolean isFinish = data.getBooleanExtra("isFinish", false);
                if (isFinish) {
                    Intent intent = new Intent();
                    intent.putExtra("isFinish", isFinish);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }
}
