/*
 * One examinee's submitted answer sheet as returned by the server. The exam can arrive as an ID
 * alone or also as a nested OfflineExam. The answers map question IDs to answer strings, mirroring
 * the submit command. Score and result can be null because they are object fields.
 */
package com.calvera.exam.online.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.exam.model.entity.OfflineExam;
import java.util.Date;
import java.util.Map;

/**
 * 在线考试的答卷记录：交卷后生成，阅卷后给出分数与结果
 */
public class OfflineExamAssignRecord extends StringIdBaseEntity {

    /**
     * 考试ID
     */
    private String offlineExamId;

    /**
     * 考试
     */
    private OfflineExam offlineExam;

    /**
     * 考生用户ID
     */
    private String userId;

    /**
     * 准考证号
     */
    private String examNo;

    /**
     * 试卷ID
     */
    private String kbQuestionnaireId;

    /**
     * 题目ID对应的答案
     */
    private Map<String, String> userAnswerMap;

    /**
     * 用时（毫秒）
     */
    private Integer consumingTime;

    /**
     * 得分
     */
    private Double score;

    /**
     * 结果：pass通过、no_pass未通过
     */
    private String result;

    /**
     * 状态：exam_assign已交卷、exam_marking阅卷中、exam_finish已出成绩
     */
    private String status;

    /**
     * 交卷时间
     */
    private Date createDate;

    public String getOfflineExamId() {
        return offlineExamId;
    }

    public void setOfflineExamId(String offlineExamId) {
        this.offlineExamId = offlineExamId;
    }

    public OfflineExam getOfflineExam() {
        return offlineExam;
    }

    public void setOfflineExam(OfflineExam offlineExam) {
        this.offlineExam = offlineExam;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExamNo() {
        return examNo;
    }

    public void setExamNo(String examNo) {
        this.examNo = examNo;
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

    /**
     * Milliseconds, the same unit as the submit command's consumingTime.
     */
    public Integer getConsumingTime() {
        return consumingTime;
    }

    public void setConsumingTime(Integer consumingTime) {
        this.consumingTime = consumingTime;
    }

    /**
     * Boxed Double; check for null before unboxing into a primitive.
     */
    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    /**
     * Raw code string, pass or no_pass, not a display label.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Raw status code; compare with equals against exam_assign, exam_marking or exam_finish.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Submission time as the entity carries it.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
