/*
 * Builds one page per KBQuestionDTO: a header with the number, total and type label, the title
 * rendered from HTML, and then either option buttons or a text box depending on the question type.
 * Every edit goes through putAnswer into answerMap rather than living only in the widgets. As a
 * result, answers outlive pages that ViewPager destroys and re-creates, and instantiateItem
 * restores checks and text from the map.
 */
package com.calvera.exam.offline.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvera.baselibrary.model.knowledge.dto.KBQuestionDTO;
import com.calvera.exam.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线考试答题页：每道题一页。选择题的答案是选项字母（多选按字母顺序相连，如"AC"），其余题型是填写的文字。
 * answerMap按题号（从1开始）记录已作答的答案；getUserAnswerMap按题目ID给出交卷用的答案。
 * 最后一页的"交卷"按钮交给OnSubmitAnswerListener，其余页的"下一题"翻到下一页。
 */
public class ExamPagerAdapter extends PagerAdapter {

    /**
     * Type codes shown as single-choice radio buttons; 90_single_judge is among them, so judgement
     * questions are also answered by picking an option letter.
     */
    private static final List<String> SINGLE_TYPES = Arrays.asList("10_single_select_a1", "20_single_select_a2",
            "40_single_select_group_B1", "50_single_select_group_A3", "60_single_select_xp", "70_single_select_xd",
            "80_single_select_lcjc", "90_single_judge");
    private static final String MULTI_TYPE = "30_muti_select_x";

    private final Context context;
    private final boolean readOnly;
    private final ViewPager viewPager;
    private final List<KBQuestionDTO> questions;

    /**
     * 题号（从1开始，字符串）对应的答案，只含已作答的题
     */
    public Map<String, String> answerMap = new LinkedHashMap<>();

    private OnSubmitAnswerListener submitListener;

    /**
     * @param readOnly 为true时只展示题目，不能作答也不能交卷
     */
    public ExamPagerAdapter(Context context, boolean readOnly, ViewPager viewPager, List<KBQuestionDTO> questions) {
        this.context = context;
        this.readOnly = readOnly;
        this.viewPager = viewPager;
        this.questions = questions == null ? new ArrayList<KBQuestionDTO>() : questions;
    }

    public void setOnSubmitAnswerListener(OnSubmitAnswerListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * 交卷用的答案：题目ID对应的答案，未作答的题不在其中
     */
    public Map<String, String> getUserAnswerMap() {
        Map<String, String> userAnswers = new HashMap<>();
        for (Map.Entry<String, String> entry : answerMap.entrySet()) {
            // Keys are the 1-based numbers written by putAnswer, so key "3" maps to
            // questions.get(2). Entries out of range, or whose question has no ID, are dropped
            // rather than submitted.
            int index = Integer.parseInt(entry.getKey()) - 1;
            if (index >= 0 && index < questions.size() && questions.get(index).getQuestionId() != null) {
                userAnswers.put(questions.get(index).getQuestionId(), entry.getValue());
            }
        }
        return userAnswers;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.exam_item_question_page, container, false);
        KBQuestionDTO question = questions.get(position);
        final String number = String.valueOf(position + 1);
        // A null type becomes an empty string, which goes to the text-box branch and the default
        // label and keeps null away from the switch in typeName.
        String type = question.getQuestionType() == null ? "" : question.getQuestionType();

        ((TextView) page.findViewById(R.id.tv_exam_question_index)).setText(number + "/" + questions.size());
        ((TextView) page.findViewById(R.id.tv_exam_question_type)).setText(typeName(type));
        ((TextView) page.findViewById(R.id.tv_exam_question_title))
                .setText(Html.fromHtml(question.getTitle() == null ? "" : question.getTitle()));

        RadioGroup optionGroup = page.findViewById(R.id.rg_exam_question_options);
        EditText answerEdit = page.findViewById(R.id.et_exam_question_answer);
        String answer = answerMap.get(number);
        List<String> options = question.getOptions() == null ? new ArrayList<String>() : question.getOptions();

        if (SINGLE_TYPES.contains(type) || MULTI_TYPE.equals(type)) {
            answerEdit.setVisibility(View.GONE);
            optionGroup.setVisibility(View.VISIBLE);
            final boolean multi = MULTI_TYPE.equals(type);
            for (int i = 0; i < options.size(); i++) {
                // Options are lettered by index: index 0 is A, index 2 is C.
                final String key = String.valueOf((char) ('A' + i));
                CompoundButton optionView = multi ? new CheckBox(context) : new RadioButton(context);
                optionView.setId(View.generateViewId());
                optionView.setTag(key);
                optionView.setText(key + ". " + options.get(i));
                // Checked state is set before the listener is attached, so restoring a saved
                // answer does not write back into answerMap; with saved answer "AC", options A and
                // C start checked.
                optionView.setChecked(answer != null && answer.contains(key));
                optionView.setEnabled(!readOnly);
                optionView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        onOptionChanged(number, key, isChecked, multi);
                    }
                });
                optionGroup.addView(optionView);
            }
        } else {
            optionGroup.setVisibility(View.GONE);
            answerEdit.setVisibility(View.VISIBLE);
            answerEdit.setEnabled(!readOnly);
            // The text is restored before the watcher is added, so restoring fires no putAnswer.
            // After that, every edit is trimmed and stored, and text that is all blank removes the
            // answer.
            if (answer != null) {
                answerEdit.setText(answer);
            }
            answerEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    putAnswer(number, s.toString().trim());
                }
            });
        }

        Button nextButton = page.findViewById(R.id.btn_exam_question_next);
        boolean last = position == questions.size() - 1;
        nextButton.setText(last ? "交卷" : "下一题");
        // Read-only mode hides only the submit button on the last page; "下一题" stays visible so the
        // questions can still be paged through.
        nextButton.setVisibility(readOnly && last ? View.GONE : View.VISIBLE);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen by position at click time; on the last page with no submit
                // listener set, the click does nothing.
                if (position < questions.size() - 1) {
                    viewPager.setCurrentItem(position + 1);
                } else if (submitListener != null) {
                    submitListener.onSubmitAnswer();
                }
            }
        });

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the page discards its widgets, but its answer stays in answerMap.
        container.removeView((View) object);
    }

    /**
     * 单选以选中的字母为答案；多选按字母顺序相连，全部取消时视为未作答
     */
    final void onOptionChanged(String number, String key, boolean checked, boolean multi) {
        // In a RadioGroup, picking a new option also unchecks the old one with checked false.
        // Ignoring those unchecks keeps the newly picked letter, so a single-choice answer is
        // replaced here but never cleared.
        if (!multi) {
            if (checked) {
                putAnswer(number, key);
            }
            return;
        }
        String old = answerMap.get(number) == null ? "" : answerMap.get(number);
        StringBuilder builder = new StringBuilder();
        // Rebuilding from A to Z keeps the letters sorted whatever the click order: from "AC",
        // checking B gives "ABC" and unchecking A gives "C". Unchecking C after that gives "",
        // which putAnswer removes.
        for (char c = 'A'; c <= 'Z'; c++) {
            String letter = String.valueOf(c);
            boolean on = letter.equals(key) ? checked : old.contains(letter);
            if (on) {
                builder.append(letter);
            }
        }
        putAnswer(number, builder.toString());
    }

    private void putAnswer(String number, String answer) {
        // An empty or null answer removes the entry instead of storing "", so answerMap holds only
        // answered questions.
        if (TextUtils.isEmpty(answer)) {
            answerMap.remove(number);
        } else {
            answerMap.put(number, answer);
        }
    }

    private static String typeName(String type) {
        if (MULTI_TYPE.equals(type)) {
            return "多选题";
        }
        // This check must come before the SINGLE_TYPES check, because 90_single_judge is also in
        // that list and would otherwise be labelled as single choice.
        if ("90_single_judge".equals(type)) {
            return "判断题";
        }
        if (SINGLE_TYPES.contains(type)) {
            return "单选题";
        }
        switch (type) {
            case "100_single_fill":
                return "填空题";
            case "110_explanation_of_nouns":
                return "名词解释";
            case "120_qa_answer":
                return "问答题";
            // Any unlisted code, including the empty string for a missing type, is labelled as
            // short-answer.
            default:
                return "简答题";
        }
    }

    public interface OnSubmitAnswerListener {
        void onSubmitAnswer();
    }
}
