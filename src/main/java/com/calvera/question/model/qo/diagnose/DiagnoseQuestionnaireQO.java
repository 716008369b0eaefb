/*
 * Holds the query conditions for diagnosis questionnaires as plain fields with no logic. A nested
 * reply condition and a nested template condition narrow the questionnaire, and a flag asks for
 * the owning reply to be fetched with it.
 */
package com.calvera.question.model.qo.diagnose;

import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.question.model.qo.QuestionReplyQO;

/**
 * 问诊单查询
 */
public class DiagnoseQuestionnaireQO extends BaseQO<String> {

    /**
     * 所属回复条件
     */
    private QuestionReplyQO replyQO;

    /**
     * 模板条件
     */
    private DiagnoseQuestionInTemplateQO templateQO;

    /**
     * 是否关联所属回复
     */
    private Boolean fetchQuestionReply;

    public QuestionReplyQO getReplyQO() {
        return replyQO;
    }

    public void setReplyQO(QuestionReplyQO replyQO) {
        this.replyQO = replyQO;
    }

    public DiagnoseQuestionInTemplateQO getTemplateQO() {
        return templateQO;
    }

    public void setTemplateQO(DiagnoseQuestionInTemplateQO templateQO) {
        this.templateQO = templateQO;
    }

    /**
     * The flag is a boxed Boolean that stays null until it is set, so it must be null-checked
     * before unboxing.
     */
    public Boolean getFetchQuestionReply() {
        return fetchQuestionReply;
    }

    public void setFetchQuestionReply(Boolean fetchQuestionReply) {
        this.fetchQuestionReply = fetchQuestionReply;
    }
}
