/*
 * Carries only the id of the template a questionnaire is built from; it is held inside
 * CreateQuestionReplyCommand when a reply brings a questionnaire.
 */
package com.calvera.question.model.command.user.diagnose;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 按模板创建问诊单
 */
public class CreateDiagnoseQuestionnaireCommand extends BaseCommand {

    /**
     * 问诊单模板id
     */
    private String templateId;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
