/*
 * Keeps the displayed questions, their input views and their answer holders under one shared
 * zero-based index, so entry i in each collection belongs to the same question. The LinkedHashMaps
 * iterate in insertion order, which is index order when they are filled sequentially.
 */
package com.calvera.question.view;

import android.view.View;

import com.calvera.question.model.entity.diagnose.DiagnoseQuestion;
import com.calvera.question.view.answer.AnswerHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 问诊单的题目与作答视图，三者按题目序号(从0开始)对应
 */
public class ConsultTableAnswers {

    /**
     * 题目
     */
    public final List<DiagnoseQuestion> questions = new ArrayList<>();

    /**
     * 序号 -> 作答视图：填空题含 etContent；单选题含 rgSingle(带其他时还有 etTable)，选项的 tag 为
     * DiagnoseAnswerOption；多选题的子视图全是 CheckBox，tag 为选项 key
     */
    public final Map<Integer, View> itemViews = new LinkedHashMap<>();

    /**
     * 序号 -> 作答
     */
    public final Map<Integer, AnswerHolder> answerHolders = new LinkedHashMap<>();

    /**
     * Clears all three collections together so their indexes stay aligned when the table is
     * rebuilt.
     */
    public void clear() {
        questions.clear();
        itemViews.clear();
        answerHolders.clear();
    }
}
