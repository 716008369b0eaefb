/*
 * Shows one exam sign-up record and lets the user start its exam. onCreate posts a query for the
 * record whose id came in the intent, and the success callback stores the record and fills the
 * views; the record's status decides which buttons are active. The start button compares the
 * current time with the exam's begin and end dates, then shows a per-second countdown dialog, a
 * confirmation dialog or an "exam over" toast. The confirmation opens the question screen with
 * request code 1, and onActivityResult passes a finished result back to this screen's caller.
 */
package com.calvera.exam.online.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.utils.TimeUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.BaseWebViewClient;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.exam.R;
import com.calvera.exam.model.entity.OfflineExam;
import com.calvera.exam.model.entity.OfflineExamApplyInfo;
import com.calvera.exam.model.entity.OfflineExamApplyRecord;
import com.calvera.exam.model.entity.OfflineExamBaseInfo;
import com.calvera.exam.model.qo.OfflineExamApplyRecordQO;
import com.calvera.exam.model.qo.OfflineExamQO;
import com.calvera.exam.online.ExamApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class OnlineExamDetailActivity extends BaseActivity {
    /**
     * 页面控件
     */
    TextView titleView;
    TextView durationView;
    TextView beginTimeView;
    TextView joinTimeView;
    TextView roomView;
    WebView introWebView;
    TextView scoreQueryView;
    TextView beginExamView;
    ImageView timeOverView;//考试结束图标
    /**
     * Set from the intro web view the first time intro HTML is loaded; once it is non-null, the
     * settings and web view client count as configured and are not applied again.
     */
    WebSettings webSettings = null;

    /**
     * 变量
     */
    private String applyRecordId;
    /**
     * Set only by the query's success callback, so it stays null until the response arrives or
     * when the response carries no object; the click handlers and getExamTitle all read it.
     */
    OfflineExamApplyRecord applyRecord;

    //考试倒计时时间（毫秒数）
    long countdownMillis;

    //考试结束时间
    long examEndTime;
    //考试开始时间
    long examBeginTime;

    /**
     * 考试倒计时页面
     */
    TextView daysView;
    TextView hoursView;
    TextView minutesView;
    TextView secondsView;

    /**
     * 倒计时时间
     */
    int dayMillis = 86400 * 1000;
    /**
     * Together with dayMillis, these unit sizes split the remaining countdown into days, hours,
     * minutes and seconds; each fits an int, a day being 86,400,000.
     */
    int hourMillis = 3600 * 1000;
    int minuteMillis = 60 * 1000;
    int secondMillis = 1000;

    /**
     * 分页页码
     */
    private int pageNo = 1;

    /**
     * 初始化标志位
     */
    private boolean initialized = true;

    /**
     * 当前考试倒计时
     */
    private Timer countdownTimer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online_exam_detail);

        /**
         * 初始化页面
         */
        titleView = findViewById(R.id.tv_online_exam_title);
        durationView = findViewById(R.id.tv_online_exam_during_time);
        beginTimeView = findViewById(R.id.tv_online_exam_start_time);
        joinTimeView = findViewById(R.id.tv_online_exam_join_time);
        roomView = findViewById(R.id.tv_online_exam_room);
        introWebView = findViewById(R.id.web_intro);
        scoreQueryView = findViewById(R.id.tv_score_query);
        beginExamView = findViewById(R.id.tv_exam_begin);
        timeOverView = findViewById(R.id.iv_time_over);

        showTitleBack();

        // A missing extra leaves this null; it becomes the query's id.
        applyRecordId = getIntent().getStringExtra("offlineExamApplyRecordId");

        /**
         * 查询报名记录
         */
        OfflineExamApplyRecordQO qo = new OfflineExamApplyRecordQO();
        // Asks for exactly one record (RESULT_TYPE_UNIQUE) by id and the logged-in user's id, with
        // the exam fetched too, so onSuccess can read its base and sign-up info; pageNo is always
        // 1 here.
        qo.setOfflineExamQO(new OfflineExamQO());
        qo.setFetchOfflineExam(true);
        qo.setPageNo(pageNo);
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setId(applyRecordId);
        qo.setUserId(user.getId());

        // Both callbacks dismiss this dialog before doing anything else, so a failure leaves only
        // a toast with the server message.
        showProgressDialog();
        PostEngine.requestObject(ExamApi.offlineExamApplyRecordUrl, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                dismissProgressDialog();
                // Every view update below is skipped when this is null, and the views keep their
                // layout text.
                applyRecord = jsonResultO.getObject(OfflineExamApplyRecord.class);

                if (applyRecord != null) {
                    // Both formats give minute precision on a 24-hour clock.
                    SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    SimpleDateFormat applyEndFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                    OfflineExam offlineExam = applyRecord.getOfflineExam();
                    if (offlineExam != null) {
                        OfflineExamBaseInfo baseInfo = offlineExam.getBaseInfo();
                        if (baseInfo != null) {
                            titleView.setText(nullToDefault(baseInfo.getTitle()));
                            durationView.setText(String.valueOf(baseInfo.getExamMinute()));
                            // A missing address, city or area, and null or empty name and detail
                            // strings, become empty pieces of the joined text.
                            roomView.setText(nullToDefault(baseInfo.getAddress() == null ? "" :
                                    (baseInfo.getAddress().getCity() == null ? "" : emptyIfNull(baseInfo.getAddress().getCity().getName()))
                                    + (baseInfo.getAddress().getArea() == null ? "" : emptyIfNull(baseInfo.getAddress().getArea().getName()))
                                    + emptyIfNull(baseInfo.getAddress().getDetail())));

                            /**
                             * 报名审核状态，按钮设置
                             */
                            if (applyRecord.getStatus().equals("approved")) {  // 待考
                                //时间失效图标
                                timeOverView.setVisibility(View.GONE);

                                //显示考试介绍
                                introWebView.setVisibility(View.VISIBLE);

                                //显示简介
                                String content = baseInfo.getIntro();
                                // Intro HTML is loaded only when non-empty; otherwise the web view
                                // is made visible but nothing is loaded into it.
                                if (!TextUtils.isEmpty(content)) {
                                    if (webSettings == null) {
                                        webSettings = introWebView.getSettings();
                                        webSettings.setDefaultTextEncodingName("UTF-8");// 设置编码格式
                                        webSettings.setJavaScriptEnabled(true);// 设置WebView可执行JavaScript脚本
                                        // 设置可以打开新窗口
                                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                                        webSettings.setSupportZoom(true); // 设置支持缩放
                                        // 设置自动加载图片
                                        webSettings.setLoadsImagesAutomatically(true);
                                        // LOAD_NO_CACHE makes resources referenced by the HTML
                                        // load from the network rather than from the cache.
                                        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                                        // SINGLE_COLUMN lays the content out to fit the view's
                                        // width.
                                        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                        introWebView.requestFocusFromTouch();
                                        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                                        introWebView.setWebViewClient(new BaseWebViewClient());
                                    }
                                    // The charset is given as the encoding.
                                    introWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                                }

                                //不显示分数查询，且设置为不可点击
                                scoreQueryView.setBackgroundColor(getResources().getColor(R.color.bg_btn_online_exam_detail));
                                // In the approved state only the start button is highlighted and
                                // clickable; the score button is greyed and disabled.
                                scoreQueryView.setClickable(false);

                                //设置开始考试显示，设置为点击
                                beginExamView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                beginExamView.setClickable(true);

                            } else if (applyRecord.getStatus().equals("finish")) {//已考
                                //设置时间结束图标
                                timeOverView.setVisibility(View.VISIBLE);

                                //隐藏考试介绍
                                introWebView.setVisibility(View.GONE);

                                //显示分数查询，且设置为可点击
                                scoreQueryView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                // In the finish state the ended icon shows, the intro is hidden,
                                // and only score query is active.
                                scoreQueryView.setClickable(true);

                                //不显示开始考试，且设置为不可点击
                                beginExamView.setBackgroundColor(getResources().getColor(R.color.bg_btn_online_exam_detail));
                                beginExamView.setClickable(false);
                            } else if (applyRecord.getStatus().equals("quit")) {  //弃考
                                //时间失效图标，不显示
                                timeOverView.setVisibility(View.GONE);

                                //隐藏考试介绍
                                introWebView.setVisibility(View.GONE);

                                //不显示分数查询，且设置为不可点击
                                scoreQueryView.setBackgroundColor(getResources().getColor(R.color.bg_btn_online_exam_detail));
                                // In the quit state both buttons are greyed and disabled; any
                                // other status leaves every view as the layout set it.
                                scoreQueryView.setClickable(false);

                                //不显示开始考试，且设置为不可点击
                                beginExamView.setBackgroundColor(getResources().getColor(R.color.bg_btn_online_exam_detail));
                                beginExamView.setClickable(false);
                            }

                            /**
                             * 考试时间
                             */
                            try {
                                // A null begin or end date makes format throw; the catch then
                                // leaves the exam time view with its layout text.
                                Date beginDate = baseInfo.getBeginDate();
                                Date endDate = baseInfo.getEndDate();

                                beginTimeView.setText(sdFormat.format(beginDate) + "至" + sdFormat.format(endDate));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        /**
                         * 报名时间
                         */
                        OfflineExamApplyInfo applyInfo = offlineExam.getApplyInfo();
                        // Filled even when the base info is null; a null sign-up date is caught
                        // the same way as the exam dates.
                        if (applyInfo != null) {
                            try {
                                joinTimeView.setText(applyEndFormat.format(applyInfo.getApplyBeginDate()) + "至" + applyEndFormat.format(applyInfo.getApplyEndDate()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            joinTimeView = findViewById(R.id.tv_online_exam_join_time);
                        }
                    }
                }

            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // The record stays null, so later taps on start end in the 报名时间错误 toast.
                dismissProgressDialog();
                toast(jsonResultO.getMessage());
            }
        });

        // Opens the score check screen for this record's exam; a tap does nothing while the record
        // or its exam is still missing.
        scoreQueryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlineExamDetailActivity.this, OnlineExamCheckActivity.class);
                if (applyRecord != null) {
                    OfflineExam exam = applyRecord.getOfflineExam();
                    if (exam != null) {
                        intent.putExtra("offlineExamId", applyRecord.getOfflineExam().getId());
                        startActivity(intent);
                    }
                }
            }
        });

        //开始考试
        beginExamView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the record, exam or base info is missing, including before the query returns,
                // the NullPointerException is caught and beginDate stays null, which leads to the
                // 报名时间错误 toast.
                Date beginDate = null;
                Date endDate = null;

                try {
                    beginDate = applyRecord.getOfflineExam().getBaseInfo().getBeginDate();
                    endDate = applyRecord.getOfflineExam().getBaseInfo().getEndDate();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (beginDate != null) {
                    //获取当前时间
                    long curTime = TimeUtils.getCurrentTime();

                    // Kept in fields so the confirmation button can pass them on as examBeginL and
                    // examEndL.
                    examBeginTime = beginDate.getTime();
                    examEndTime = endDate.getTime();

                    /**
                     * 考试倒计时时间
                     */
                    countdownMillis = examBeginTime - curTime;

                    // Three cases by current time. Before begin, a countdown shows. Within begin
                    // to end inclusive, the confirmation shows. After end, a toast shows. With
                    // begin 10:00 and end 11:00, a tap at 9:59 counts down, a tap at 10:00 or
                    // 11:00 confirms, and a tap at 11:01 reports the exam over.
                    if (curTime < examBeginTime) {
                        /**
                         * 当前时间小于考试开始时间，为考试尚未开始状态，显示倒计时考试页面
                         */
                        final View countdownView = LayoutInflater.from(OnlineExamDetailActivity.this).inflate(R.layout.dlg_online_exam_countdown, null);
                        // Cancelable, so back or an outside tap closes it and the cancel listener
                        // below stops the timer.
                        final Dialog countdownDlg = new Dialog(OnlineExamDetailActivity.this, R.style.NoTitleDialog);
                        countdownDlg.show();
                        countdownDlg.setCancelable(true);
                        countdownDlg.setContentView(countdownView);

                        //初始化倒计时页面控件
                        TextView titleView = countdownView.findViewById(R.id.tv_title);
                        // Kept in fields so every tick can update them.
                        daysView = countdownView.findViewById(R.id.tv_days);
                        hoursView = countdownView.findViewById(R.id.tv_hours);
                        minutesView = countdownView.findViewById(R.id.tv_minutes);
                        secondsView = countdownView.findViewById(R.id.tv_seconds);

                        titleView.setText(getExamTitle());

                        /**
                         * 启动考试倒计时
                         */
                        final Timer timer = new Timer();
                        // The new timer becomes the current one, so onDestroy can cancel it. Ticks
                        // from an earlier countdown then see a different timer and return. Without
                        // that check two timers would both decrement the shared countdownMillis,
                        // which every tap resets.
                        countdownTimer = timer;
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the timer's background thread, so view updates
                                // and dialog work are posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (countdownTimer != timer) {
                                            return;
                                        }
                                        // Each larger unit is subtracted before the next is
                                        // divided. For example, 90,061,000 ms gives 1 day
                                        // (86,400,000), then 3,661,000 left gives 1 hour, 61,000
                                        // gives 1 minute and 1,000 gives 1 second. The long casts
                                        // keep days times dayMillis in long; hours times
                                        // hourMillis is at most 82,800,000 and fits an int.
                                        if (countdownMillis >= 0) {
                                            //倒计时大于等于0，显示倒计时
                                            int daysLeft = (int) (countdownMillis / dayMillis);
                                            int hoursLeft = (int) ((countdownMillis - (long) daysLeft * dayMillis) / hourMillis);
                                            int minutesLeft = (int) ((countdownMillis - (long) daysLeft * dayMillis - hoursLeft * hourMillis) / minuteMillis);
                                            int secondsLeft = (int) ((countdownMillis - (long) daysLeft * dayMillis - hoursLeft * hourMillis - minutesLeft * minuteMillis) / secondMillis);

                                            daysView.setText(String.valueOf(daysLeft));
                                            hoursView.setText(String.valueOf(hoursLeft));
                                            minutesView.setText(String.valueOf(minutesLeft));
                                            secondsView.setText(String.valueOf(secondsLeft));

                                            // Counts down one second per tick instead of rereading
                                            // the clock, so the display follows the tick count.
                                            // Zero is still shown, and the first tick below zero
                                            // moves on to the confirmation.
                                            countdownMillis -= 1000;
                                        } else {
                                            /**
                                             * 考试时间到，取消倒计时线程
                                             */
                                            timer.cancel();

                                            //关闭倒计时页面
                                            countdownDlg.cancel();

                                            //显示考试标题页面
                                            final View view = LayoutInflater.from(OnlineExamDetailActivity.this).inflate(R.layout.dlg_online_exam_title, null);
                                            // Reached once the countdown passes zero; it builds
                                            // the same confirmation as the in-window branch, using
                                            // the begin and end times stored at tap time.
                                            final Dialog dialog = new Dialog(OnlineExamDetailActivity.this, R.style.NoTitleDialog);
                                            dialog.show();
                                            dialog.setCancelable(true);
                                            dialog.setContentView(view);

                                            TextView examTitleView = view.findViewById(R.id.examTitle);
                                            examTitleView.setText(getExamTitle());

                                            TextView infoView = view.findViewById(R.id.textView);
                                            infoView.setText("确认开始本场考试吗？");
                                            Button btn = view.findViewById(R.id.button);

                                            btn.setText("开始考试");

                                            btn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    /**
                                                     * 进入开始考试页面
                                                     */
                                                    OfflineExam offlineExam = applyRecord.getOfflineExam();
                                                    // The question screen starts only when
                                                    // questionnaire, title and minute count are all
                                                    // present; otherwise a toast reports bad exam data.
                                                    // The dialog closes either way, and a missing exam
                                                    // or base info just closes it.
                                                    if (offlineExam != null) {
                                                        OfflineExamBaseInfo baseInfo = offlineExam.getBaseInfo();

                                                        if (baseInfo != null) {
                                                            Intent intent = new Intent(OnlineExamDetailActivity.this, OnlineExamQuestionActivity.class);
                                                            if (baseInfo.getKbQuestionnaire() != null && baseInfo.getTitle() != null && baseInfo.getExamMinute() != null) {
                                                                intent.putExtra("offlineExamId", offlineExam.getId());
                                                                intent.putExtra("kbQuestionnaireId", baseInfo.getKbQuestionnaire().getId());
                                                                intent.putExtra("questionTitle", nullToDefault(baseInfo.getTitle()));
                                                                intent.putExtra("durationMinute", baseInfo.getExamMinute());

                                                                //考试开始时间
                                                                intent.putExtra("examBeginL", examBeginTime);
                                                                //考试结束时间
                                                                intent.putExtra("examEndL", examEndTime);

                                                                // onActivityResult checks request code 1.
                                                                startActivityForResult(intent, 1);
                                                            } else {
                                                                toast("考试数据有误！");
                                                            }
                                                        }
                                                    }

                                                    dialog.cancel();
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        };
                        // The first tick runs at once, so the dialog shows the remaining time
                        // immediately; later ticks follow once a second.
                        timer.schedule(task, 0, 1000);

                        // The zero branch's countdownDlg.cancel also fires this listener, so the
                        // timer gets cancelled twice, which Timer allows.
                        countdownDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                timer.cancel();
                            }
                        });
                    } else if (examBeginTime <= curTime && curTime <= examEndTime) {
                        /**
                         * 考试开始
                         */
                        final View view = LayoutInflater.from(OnlineExamDetailActivity.this).inflate(R.layout.dlg_online_exam_title, null);
                        // Shown at once when the tap falls within the exam window; no countdown
                        // timer is involved.
                        final Dialog dialog = new Dialog(OnlineExamDetailActivity.this, R.style.NoTitleDialog);
                        dialog.show();
                        dialog.setCancelable(true);
                        dialog.setContentView(view);

                        TextView examTitleView = view.findViewById(R.id.examTitle);
                        examTitleView.setText(getExamTitle());

                        TextView infoView = view.findViewById(R.id.textView);
                        infoView.setText("确认开始本场考试吗？");
                        Button btn = view.findViewById(R.id.button);

                        btn.setText("开始考试");

                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                /**
                                 * 进入开始考试页面
                                 */
                                OfflineExam offlineExam = applyRecord.getOfflineExam();
                                if (offlineExam != null) {
                                    OfflineExamBaseInfo baseInfo = offlineExam.getBaseInfo();

                                    if (baseInfo != null) {
                                        Intent intent = new Intent(OnlineExamDetailActivity.this, OnlineExamQuestionActivity.class);
                                        // Same checks and extras as the confirmation reached after
                                        // a countdown.
                                        if (baseInfo.getKbQuestionnaire() != null && baseInfo.getTitle() != null && baseInfo.getExamMinute() != null) {
                                            intent.putExtra("offlineExamId", offlineExam.getId());
                                            intent.putExtra("kbQuestionnaireId", baseInfo.getKbQuestionnaire().getId());
                                            intent.putExtra("questionTitle", nullToDefault(baseInfo.getTitle()));
                                            intent.putExtra("durationMinute", baseInfo.getExamMinute());

                                            //考试开始时间
                                            intent.putExtra("examBeginL", examBeginTime);
                                            //考试结束时间
                                            intent.putExtra("examEndL", examEndTime);

                                            startActivityForResult(intent, 1);
                                        } else {
                                            toast("考试数据有误！");
                                        }
                                    }
                                }

                                dialog.cancel();
                            }
                        });
                    } else if (examEndTime < curTime) {
                        /**
                         * 当前时间大于考试结束时间
                         */
                        toast("考试已结束！");
                    }
                } else {
                    // Reached when the record, exam, base info or begin date is missing.
                    toast("报名时间错误");
                }
            }
        });
    }

    /**
     * 获取考试标题
     */
    final String getExamTitle() {
        // Returns 暂无 unless the record, exam, base info and a non-empty title all exist; then the
        // title is wrapped in 《》, so Math becomes 《Math》.
        String examTitle = "暂无";

        if (applyRecord != null && applyRecord.getOfflineExam() != null && applyRecord.getOfflineExam().getBaseInfo() != null && applyRecord.getOfflineExam().getBaseInfo().getTitle() != null) {
            String title = applyRecord.getOfflineExam().getBaseInfo().getTitle();

            if (!TextUtils.isEmpty(title)) {
                examTitle = "《" + applyRecord.getOfflineExam().getBaseInfo().getTitle() + "》";
            }
        }

        return examTitle;
    }

    protected static String nullToDefault(String content) {
        // Only null maps to 暂无; an empty string passes through unchanged.
        return content == null ? "暂无" : content;
    }

    static String emptyIfNull(String content) {
        // Both null and empty map to an empty string, so address pieces can be joined without a
        // null showing up.
        return TextUtils.isEmpty(content) ? "" : content;
    }

    @Override
    protected void onDestroy() {
        // Stops the latest countdown so its thread stops posting updates after the activity is
        // gone. Clearing the field also makes any tick already queued fail the identity check and
        // return.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }


    /**
     * 考试完成之后
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the question screen. When it returns RESULT_OK with isFinish true, the
        // flag goes back to this screen's caller and this screen closes; any other result keeps it
        // open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            boolean isFinish = data.getBooleanExtra("isFinish", false);
            if (isFinish) {
                Intent intent = new Intent();
                intent.putExtra("isFinish", isFinish);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}
