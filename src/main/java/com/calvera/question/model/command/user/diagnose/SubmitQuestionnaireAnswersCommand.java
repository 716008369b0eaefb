/*
 * Carries a full questionnaire submission: the questionnaire and answering user, who may see the
 * answers, one CreateDiagnoseAnswerCommand per answered question, and extra image ids. It is a
 * plain holder whose setters store values unchecked. The answer list may therefore be null or
 * empty, and it may hold two entries with the same question id.
 */
package com.calvera.question.model.command.user.diagnose;

import com.calvera.baselibrary.model.common.BaseCommand;
import java.util.List;

/**
 * 提交问诊单答案
 */
public class SubmitQuestionnaireAnswersCommand extends BaseCommand {

    /**
     * 问诊单id
     */
    private String questionnaireId;

    /**
     * 作答用户id
     */
    private String userId;

    /**
     * 答案开放方式："all_doctor" 所有医生，"current_doctor" 当前医生
     */
    private String showPermission;

    /**
     * 各题答案
     */
    private List<CreateDiagnoseAnswerCommand> createDiagnoseAnswerCommands;

    /**
     * 追加的答案图片id
     */
    private List<String> addImageIds;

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

    /**
     * The permission is a free string, so any value other than the two listed ones is stored as
     * is.
     */
    public String getShowPermission() {
        return showPermission;
    }

    public void setShowPermission(String showPermission) {
        this.showPermission = showPermission;
    }

    public List<CreateDiagnoseAnswerCommand> getCreateDiagnoseAnswerCommands() {
        return createDiagnoseAnswerCommands;
    }

    public void setCreateDiagnoseAnswerCommands(List<CreateDiagnoseAnswerCommand> createDiagnoseAnswerCommands) {
        this.createDiagnoseAnswerCommands = createDiagnoseAnswerCommands;
    }

    public List<String> getAddImageIds() {
        return addImageIds;
    }

    public void setAddImageIds(List<String> addImageIds) {
        this.addImageIds = addImageIds;
    }
}
