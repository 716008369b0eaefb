/*
 * Builds one vertical preview page per question and picks the layout by question kind through the
 * three build methods. Each page starts in createPage, which adds the numbered title line. The
 * build method then adds the options, if the kind has any, and addAnswer appends the reference
 * answer and analysis last. The question list is indexed from 0, while the titles number from 1.
 */
package com.calvera.knowledge.market.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvera.baselibrary.model.knowledge.dto.KBQuestionDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库预览：为每道题构建一页视图(题号与题干、选项，参考答案与解析)
 */
public class QuestionViewBuilder {

    /**
     * 预览的题目，下标即题号-1
     */
    public final List<KBQuestionDTO> questions;

    public QuestionViewBuilder(List<KBQuestionDTO> questions) {
        // A null list becomes an empty one, so questions is never null. get(index) still throws
        // for an index outside the list.
        this.questions = questions == null ? new ArrayList<KBQuestionDTO>() : questions;
    }

    /**
     * 单选题、判断题：选项为单选按钮
     */
    public View buildSingleSelectView(Context context, int index) {
        KBQuestionDTO question = questions.get(index);
        // The label here is always the single-choice one, also when the page shows a true/false
        // question.
        LinearLayout layout = createPage(context, index, "单选题", question);
        // A RadioGroup lets at most one option be checked. Null options leave the group empty, and
        // the answer still follows.
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(RadioGroup.VERTICAL);
        List<String> options = question.getOptions();
        if (options != null) {
            for (String option : options) {
                RadioButton button = new RadioButton(context);
                button.setText(option);
                group.addView(button);
            }
        }
        layout.addView(group);
        addAnswer(context, layout, question);
        return layout;
    }

    /**
     * 多选题：选项为复选框
     */
    public View buildMultiSelectView(Context context, int index) {
        KBQuestionDTO question = questions.get(index);
        LinearLayout layout = createPage(context, index, "多选题", question);
        List<String> options = question.getOptions();
        if (options != null) {
            // Check boxes go straight into the page, because any number of them may be checked
            // together.
            for (String option : options) {
                CheckBox box = new CheckBox(context);
                box.setText(option);
                layout.addView(box);
            }
        }
        addAnswer(context, layout, question);
        return layout;
    }

    /**
     * 填空、名词解释、问答、病例等文字作答的题目：只有题干与参考答案
     */
    public View buildTextView(Context context, int index) {
        KBQuestionDTO question = questions.get(index);
        LinearLayout layout = createPage(context, index, "主观题", question);
        addAnswer(context, layout, question);
        return layout;
    }

    private LinearLayout createPage(Context context, int index, String typeName, KBQuestionDTO question) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels for the current screen, for example 32 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Index 0 with title "X" gives "1.(单选题)X". A null title shows only the number and the
        // type.
        titleView.setText((index + 1) + ".(" + typeName + ")" + (question.getTitle() == null ? "" : question.getTitle()));
        layout.addView(titleView);
        return layout;
    }

    private void addAnswer(Context context, LinearLayout layout, KBQuestionDTO question) {
        // The answer and the analysis are each added only when non-empty, the answer first.
        if (!TextUtils.isEmpty(question.getAnswer())) {
            TextView answerView = new TextView(context);
            answerView.setText("参考答案：" + question.getAnswer());
            layout.addView(answerView);
        }
        if (!TextUtils.isEmpty(question.getAnalysis())) {
            TextView analysisView = new TextView(context);
            analysisView.setText("解析：" + question.getAnalysis());
            layout.addView(analysisView);
        }
    }
}
