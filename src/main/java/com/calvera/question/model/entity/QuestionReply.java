/*
 * Holds one reply in a question's thread: the owning question id, the text, the floor number, the
 * author, nested follow-up replies, an optional questionnaire sent with it, its like status and
 * its time. Replies nest through a replies list of the same type, so a reply can carry its
 * follow-ups. DiagnoseQuestionnaire points back here through its questionReply field. The class
 * has no logic, and all fields are null until set.
 */
package com.calvera.question.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.question.model.entity.diagnose.DiagnoseQuestionnaire;
import java.util.Date;
import java.util.List;

/**
 * 问题的回复
 */
public class QuestionReply extends StringIdBaseEntity {

    /**
     * 问题id
     */
    private String questionId;

    /**
     * 回复内容
     */
    private String content;

    /**
     * 楼层，从1开始
     */
    private Integer floor;

    /**
     * 回复者
     */
    private PostAuthorInfo authorInfo;

    /**
     * 对该回复的回复(追问)
     */
    private List<QuestionReply> replies;

    /**
     * 随回复发出的问诊单，没有时为null
     */
    private DiagnoseQuestionnaire questionnaire;

    /**
     * 状态
     */
    private QuestionReplyStatus status;

    /**
     * 回复时间
     */
    private Date createDate;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * An Integer, so an unset floor reads as null rather than 0.
     */
    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public PostAuthorInfo getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(PostAuthorInfo authorInfo) {
        this.authorInfo = authorInfo;
    }

    /**
     * Returns the stored list itself. Each element is a QuestionReply that may hold its own
     * replies, so walking the tree must handle any depth and null lists.
     */
    public List<QuestionReply> getReplies() {
        return replies;
    }

    public void setReplies(List<QuestionReply> replies) {
        this.replies = replies;
    }

    public DiagnoseQuestionnaire getQuestionnaire() {
        return questionnaire;
    }

    public void setQuestionnaire(DiagnoseQuestionnaire questionnaire) {
        this.questionnaire = questionnaire;
    }

    public QuestionReplyStatus getStatus() {
        return status;
    }

    public void setStatus(QuestionReplyStatus status) {
        this.status = status;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
