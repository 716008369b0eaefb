/*
 * Previews the questions of a knowledge resource as swipeable pages. The "RESOURCE" extra is
 * parsed and a preview request is posted. Each returned question is turned into a view by
 * QuestionViewBuilder according to its type code. Each view is wrapped in a ScrollView and becomes
 * one ViewPager page, paired with a numbered RadioButton; two listeners keep the checked button
 * and the current page in step. A Handler shows a waiting dialog one second after creation and
 * dismisses it one second after the request succeeds or fails, or when the extra is empty.
 */
package com.calvera.knowledge.market.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.dto.KBQuestionDTO;
import com.calvera.baselibrary.model.knowledge.entity.resource.KBResource;
import com.calvera.baselibrary.model.knowledge.qo.KBQuestionnaireQO;
import com.calvera.baselibrary.view.ProgressDialog2;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.utils.QuestionViewBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager, the button group, the dialog and the handler are fields shared by the request
 * callback, both listeners and onDestroy.
 */
public class CourseExamActivity extends BaseActivity {

    /**
     * Set at field initialisation to the activity itself; this is the context passed to the
     * question view builders.
     */
    Context context = this;

    private ViewPager viewPager;

    private RadioGroup buttonGroup;

    private ProgressDialog2 waitingDialog;

    /**
     * These are message codes for the handler below. Every send delays them by one second.
     */
    private final int showDialogMessage = 1;
    private final int dismissDialogMessage = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_exam);
        showTitleBack();

        //显示加载框
        handler.sendEmptyMessageDelayed(showDialogMessage, 1000);

        viewPager = findViewById(R.id.viewPager);
        buttonGroup = findViewById(R.id.llButton);
        // The listener is attached before any buttons exist, so it first fires when setupPages
        // checks the first button.
        buttonGroup.setOnCheckedChangeListener(new CheckedChangeListener());

        String mResource = getIntent().getStringExtra("RESOURCE");

        // With no extra there is nothing to load, so the else branch only schedules the dismissal.
        if (!TextUtils.isEmpty(mResource)) {
            KBResource mKBResource = JsonUtils.fromJson(mResource, KBResource.class);
            if (mKBResource != null) {

                //预览题目
                KBQuestionnaireQO qo = new KBQuestionnaireQO();
                // Requests a single, non-removed questionnaire identified by the resource id and
                // resource type.
                qo.setRemove(false);
                qo.setId(mKBResource.getId());
                qo.setResourceType(mKBResource.getResourceType());
                qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);


                PostEngine.requestObject(KnowledgeApiPaths.questionnairePreviewUrl, qo, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {

                        // A null or empty list skips page setup and only schedules the dismissal.
                        List<KBQuestionDTO> kbQuestions = resultO.getList(KBQuestionDTO.class);
                        if (kbQuestions != null && kbQuestions.size() > 0) {
                            QuestionViewBuilder mQuestionViewBuilder = new QuestionViewBuilder(kbQuestions);
                            List<View> questionViews = new ArrayList<View>();
                            for (int i = 0; i < kbQuestions.size(); i++) {
                                View mView = null;

                                // Labels without a break fall through to the next case. So every
                                // single-select variant and the judge type use
                                // buildSingleSelectView. The noun, Q&A, case-analysis and history
                                // types share the fill-in text view.
                                switch (mQuestionViewBuilder.questions.get(i).getQuestionType()) {
                                    case "10_single_select_a1"://单项选择（A1型题）

                                    case "20_single_select_a2"://单项选择（A2型题）

                                    case "40_single_select_group_B1"://单项选择（B1型题）

                                    case "50_single_select_group_A3"://单项选择（病例组）（A3型题）

                                    case "60_single_select_xp"://单项选择

                                    case "70_single_select_xd"://单项选择

                                    case "80_single_select_lcjc"://单项选择

                                    case "90_single_judge"://判断题
                                        mView = mQuestionViewBuilder.buildSingleSelectView(context, i);
                                        break;
                                    case "30_muti_select_x"://多选题
                                        mView = mQuestionViewBuilder.buildMultiSelectView(context, i);
                                        break;
                                    case "110_explanation_of_nouns"://名词解释
                                    case "120_qa_answer"://问答题

                                    case "130_case_analysis"://案例分析

                                    case "140_medical_history"://病史采集

                                    case "100_single_fill"://填空题
                                        mView = mQuestionViewBuilder.buildTextView(context, i);
                                        break;
                                }

                                // A type that matches no case leaves mView null and gets no page.
                                // Page numbers therefore count built views, not question indexes.
                                if (mView != null) {
                                    ScrollView mScrollView = new ScrollView(CourseExamActivity.this);
                                    // ScrollView extends FrameLayout, so its child takes
                                    // FrameLayout params to fill the scroll area.
                                    mView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                                    mScrollView.addView(mView);
                                    questionViews.add(mScrollView);
                                }
                            }
                            setupPages(questionViews);
                            // The dismissal is always queued at least as late as the show message
                            // sent from onCreate. So the dialog is created before this message
                            // removes it.
                            handler.sendEmptyMessageDelayed(dismissDialogMessage, 1000);
                        } else {
                            handler.sendEmptyMessageDelayed(dismissDialogMessage, 1000);
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        handler.sendEmptyMessageDelayed(dismissDialogMessage, 1000);
                    }
                });
            }
        } else {
            handler.sendEmptyMessageDelayed(dismissDialogMessage, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending show or dismiss message, so no dialog is created after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        waitingDialog = null;
        super.onDestroy();
    }

    /**
     * Adds one numbered button per page. The first button, when there is one, is checked.
     */
    final void setupPages(List<View> views) {
        if (views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                RadioButton mRadioButton = new RadioButton(this);
                // The button id equals its page index, which lets CheckedChangeListener use the
                // checked id directly as a page position.
                mRadioButton.setId(i);
                // A transparent drawable hides the radio circle, leaving only the background
                // selector and the number.
                mRadioButton.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
                mRadioButton.setBackgroundResource(R.drawable.bg_corner_exam_primary_color_selector);
                mRadioButton.setTextColor(Color.WHITE);
                mRadioButton.setText(String.valueOf(i + 1));
                mRadioButton.setGravity(Gravity.CENTER);

                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.setMargins(2, 0, 2, 0);
                mRadioButton.setChecked(false);
                mRadioButton.setLayoutParams(layoutParams);

                buttonGroup.addView(mRadioButton);
            }
        }

        QuestionPagerAdapter pagerAdapter = new QuestionPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        // Checking the first button also fires the checked listener, which selects page 0 again
        // without animation.
        viewPager.setCurrentItem(0);
        RadioButton mRadioButton = (RadioButton) buttonGroup.getChildAt(0);
        if (mRadioButton != null) {
            mRadioButton.setChecked(true);
        }
        // The page listener is attached only after the initial page and button are set.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Holds every page view in memory and adds or removes those same instances as the pager asks.
     */
    private final class QuestionPagerAdapter extends PagerAdapter {

        private List<View> views;

        public QuestionPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    private final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int index) {
            // index is the checked button's id, which equals its page position. The jump is made
            // without smooth scrolling.
            viewPager.setCurrentItem(index, false);
        }
    }

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Checking this button fires onCheckedChanged, which sets the current item to the same
            // page again.
            RadioButton radioButton = (RadioButton) buttonGroup.getChildAt(position);
            radioButton.setChecked(true);
        }
    }

    /**
     * Created during field initialisation on the main thread, so messages are handled on the UI
     * thread where the dialog may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                //显示加载框
                case showDialogMessage:
                    waitingDialog = new ProgressDialog2(CourseExamActivity.this, R.string.waiting);
                    waitingDialog.show();
                    break;

                //结束加载框
                case dismissDialogMessage:
                    // The isShowing guard makes a dismiss with no visible dialog do nothing. The
                    // field is cleared only after an actual dismissal.
                    if (waitingDialog != null && waitingDialog.isShowing()) {
                        waitingDialog.dismiss();
                        waitingDialog = null;
                    }
                    break;

                default:
                    break;
            }
        }
    };

}
