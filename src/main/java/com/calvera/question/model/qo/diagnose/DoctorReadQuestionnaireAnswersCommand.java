/*
 * Carries the questionnaire id and user id used to mark a questionnaire's answers as read by a
 * doctor. It only holds the two strings and checks neither of them.
 */
package com.calvera.question.model.qo.diagnose;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 医生查看问诊单答案(标记已读)
 */
public class DoctorReadQuestionnaireAnswersCommand extends BaseCommand {

    /**
     * 问诊单id
     */
    private String questionnaireId;

    /**
     * 用户id
     */
    private String userId;

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
