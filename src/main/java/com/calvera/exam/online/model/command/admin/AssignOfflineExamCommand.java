/*
 * Submits one exam paper. It identifies the exam and the questionnaire, lists the paper's question
 * IDs, maps question IDs to answer strings, and carries the time used. A question that is in the
 * ID list but absent from the map has no answer in this command.
 */
package com.calvera.exam.online.model.command.admin;

import com.calvera.baselibrary.model.common.BaseCommand;
import java.util.List;
import java.util.Map;

/**
 * 在线考试交卷
 */
public class AssignOfflineExamCommand extends BaseCommand {

    /**
     * 考试ID
     */
    private String offlineExamId;

    /**
     * 试卷ID
     */
    private String kbQuestionnaireId;

    /**
     * 题目ID对应的答案
     */
    private Map<String, String> userAnswerMap;

    /**
     * 试卷的题目ID
     */
    private List<String> kbQuestionIds;

    /**
     * 用时（毫秒）
     */
    private Integer consumingTime;

    public String getOfflineExamId() {
        return offlineExamId;
    }

    public void setOfflineExamId(String offlineExamId) {
        this.offlineExamId = offlineExamId;
    }

    public String getKbQuestionnaireId() {
        return kbQuestionnaireId;
    }

    public void setKbQuestionnaireId(String kbQuestionnaireId) {
        this.kbQuestionnaireId = kbQuestionnaireId;
    }

    public Map<String, String> getUserAnswerMap() {
        return userAnswerMap;
    }

    public void setUserAnswerMap(Map<String, String> userAnswerMap) {
        this.userAnswerMap = userAnswerMap;
    }

    public List<String> getKbQuestionIds() {
        return kbQuestionIds;
    }

    public void setKbQuestionIds(List<String> kbQuestionIds) {
        this.kbQuestionIds = kbQuestionIds;
    }

    public Integer getConsumingTime() {
        return consumingTime;
    }

    /**
     * Milliseconds held in an Integer, so at most Integer.MAX_VALUE, about 24.8 days.
     */
    public void setConsumingTime(Integer consumingTime) {
        this.consumingTime = consumingTime;
    }
}
