/*
 * Transfer object for one question in a question bank preview. It bundles the question id, its
 * owning questionnaire, type code, stem, option texts, reference answer, analysis, a play-time
 * offset in seconds and the current user's answer status. Values are stored as set, with no checks
 * between fields, for example that options are present only for selection question types.
 */
package com.calvera.baselibrary.model.knowledge.dto;

import com.calvera.baselibrary.model.knowledge.entity.questionnaire.KBQuestionnaire;

import java.util.List;

/**
 * 题库预览中的一道题
 */
public class KBQuestionDTO {

    /**
     * 题目ID
     */
    private String questionId;

    /**
     * 所属试卷
     */
    private KBQuestionnaire kbQuestionnaire;

    /**
     * 题型，如 10_single_select_a1 单选，30_muti_select_x 多选，120_qa_answer 问答
     */
    private String questionType;

    /**
     * 题干
     */
    private String title;

    /**
     * 选项(选择题、判断题)
     */
    private List<String> options;

    /**
     * 参考答案
     */
    private String answer;

    /**
     * 解析
     */
    private String analysis;

    /**
     * 知识点在视频中的时间(秒)
     */
    private Double playTime;

    /**
     * 当前用户的作答结果：right 正确，wrong 错误，未作答时为空
     */
    private String answerStatus;

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Options are plain Strings with no separate key, unlike KBOptionDTO; the list reference is
     * returned and stored without copying.
     */
    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public KBQuestionnaire getKbQuestionnaire() {
        return kbQuestionnaire;
    }

    /**
     * Holds the whole questionnaire object, not just its id.
     */
    public void setKbQuestionnaire(KBQuestionnaire kbQuestionnaire) {
        this.kbQuestionnaire = kbQuestionnaire;
    }

    public Double getPlayTime() {
        return playTime;
    }

    /**
     * A Double wrapper, so null is possible when no time is given; for example, 75.5 means one
     * minute and 15.5 seconds into the video.
     */
    public void setPlayTime(Double playTime) {
        this.playTime = playTime;
    }

    public String getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(String answerStatus) {
        this.answerStatus = answerStatus;
    }
}
