/*
 * Holds a questionnaire that a doctor sends inside a reply, built from a
 * DiagnoseQuestionnaireTemplate, together with what the asker submitted. Its questions list
 * carries each DiagnoseQuestion with its answer. answerImages hold the uploaded pictures, and
 * answerShowPermission records which doctors the answers are opened to. The answerd and doctorRead
 * flags record the asker's submission and the doctor's reading. It links to its reply both by
 * replyId and by the questionReply object, which points back through QuestionReply.questionnaire.
 */
package com.calvera.question.model.entity.diagnose;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.question.model.entity.QuestionReply;
import java.util.List;

/**
 * 问诊单：医生按模板随回复发给提问者填写
 */
public class DiagnoseQuestionnaire extends StringIdBaseEntity {

    /**
     * 标题
     */
    private String title;

    /**
     * 模板
     */
    private DiagnoseQuestionnaireTemplate template;

    /**
     * 题目及已提交的答案
     */
    private List<DiagnoseQuestion> questions;

    /**
     * 所属回复id
     */
    private String replyId;

    /**
     * 所属回复(查询时带 fetchQuestionReply)
     */
    private QuestionReply questionReply;

    /**
     * 提问者是否已作答
     */
    private boolean answerd;

    /**
     * 医生是否已读答案
     */
    private boolean doctorRead;

    /**
     * 答案开放方式："all_doctor"、"current_doctor"
     */
    private String answerShowPermission;

    /**
     * 答案图片
     */
    private List<Image> answerImages;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DiagnoseQuestionnaireTemplate getTemplate() {
        return template;
    }

    public void setTemplate(DiagnoseQuestionnaireTemplate template) {
        this.template = template;
    }

    public List<DiagnoseQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<DiagnoseQuestion> questions) {
        this.questions = questions;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public QuestionReply getQuestionReply() {
        return questionReply;
    }

    public void setQuestionReply(QuestionReply questionReply) {
        this.questionReply = questionReply;
    }

    /**
     * Both flags are primitive booleans, so a new questionnaire starts unanswered and unread, with
     * no null state. Nothing here stops doctorRead being true while answerd is false.
     */
    public boolean getAnswerd() {
        return answerd;
    }

    public void setAnswerd(boolean answerd) {
        this.answerd = answerd;
    }

    public boolean getDoctorRead() {
        return doctorRead;
    }

    public void setDoctorRead(boolean doctorRead) {
        this.doctorRead = doctorRead;
    }

    public String getAnswerShowPermission() {
        return answerShowPermission;
    }

    public void setAnswerShowPermission(String answerShowPermission) {
        this.answerShowPermission = answerShowPermission;
    }

    public List<Image> getAnswerImages() {
        return answerImages;
    }

    public void setAnswerImages(List<Image> answerImages) {
        this.answerImages = answerImages;
    }
}
