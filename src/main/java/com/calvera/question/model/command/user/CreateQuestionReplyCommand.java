/*
 * Carries the input for posting a reply to a question: the question id, the replying user's id,
 * the reply text, and an optional nested command for a questionnaire sent with the reply. It is a
 * plain holder with paired getters and setters and no checks. Every field stays null until set,
 * and any value, including empty text, is kept exactly as given.
 */
package com.calvera.question.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.question.model.command.user.diagnose.CreateDiagnoseQuestionnaireCommand;

/**
 * 回复问题
 */
public class CreateQuestionReplyCommand extends BaseCommand {

    /**
     * 问题id
     */
    private String questionId;

    /**
     * 回复用户id；未登录时为设备id
     */
    private String userId;

    /**
     * 回复内容
     */
    private String content;

    /**
     * 随回复发出的问诊单，没有时为null
     */
    private CreateDiagnoseQuestionnaireCommand createDiagnoseQuestionnaireCommand;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the nested command as stored, so callers must test it for null before reading its
     * template id.
     */
    public CreateDiagnoseQuestionnaireCommand getCreateDiagnoseQuestionnaireCommand() {
        return createDiagnoseQuestionnaireCommand;
    }

    public void setCreateDiagnoseQuestionnaireCommand(CreateDiagnoseQuestionnaireCommand createDiagnoseQuestionnaireCommand) {
        this.createDiagnoseQuestionnaireCommand = createDiagnoseQuestionnaireCommand;
    }
}
