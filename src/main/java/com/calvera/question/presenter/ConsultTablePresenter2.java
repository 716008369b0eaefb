/*
 * Implements ConsultTablePresenter by posting questionnaire requests through PostEngine and
 * relaying each outcome to the caller's NetResponseListener, wrapping successes in a new
 * JSONResultO with code "0". loadQuestionnaire and createQuestionnaire both store the returned
 * DiagnoseQuestionnaire in the questionnaire field, which submitAnswers reads for the
 * questionnaire id, so one of them must succeed before answers are submitted. setUser supplies the
 * user for the doctor check and for the user id sent with read marks and answers.
 */
package com.calvera.question.presenter;

import android.text.TextUtils;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.question.PermissionChecker;
import com.calvera.question.QuestionApi;
import com.calvera.question.presenter.view.ConsultTableView;
import com.calvera.question.model.command.user.diagnose.CreateDiagnoseQuestionnaireCommand;
import com.calvera.question.model.command.user.diagnose.DiagnoseDoctorReadCommand;
import com.calvera.question.model.command.user.diagnose.SubmitQuestionnaireAnswersCommand;
import com.calvera.question.model.entity.diagnose.DiagnoseQuestionnaire;
import com.calvera.question.model.qo.QuestionReplyQO;
import com.calvera.question.model.qo.diagnose.DiagnoseQuestionInTemplateQO;
import com.calvera.question.model.qo.diagnose.DiagnoseQuestionnaireQO;

public final class ConsultTablePresenter2 implements ConsultTablePresenter {

    private final String tag = "ConsultTablePresenter";
    private ConsultTableView view;
    /**
     * Set by the last loadQuestionnaire or createQuestionnaire response, including to null when
     * the response carries no object.
     */
    DiagnoseQuestionnaire questionnaire;
    /**
     * Null until setUser is called; submitAnswers then sends no user id.
     */
    User user;


    public ConsultTablePresenter2(ConsultTableView view) {
        this.view = view;
    }

    @Override
    public void loadQuestionnaire(String templateId, String replyId, final NetResponseListener listener) {
        DiagnoseQuestionnaireQO questionnaireCommand = new DiagnoseQuestionnaireQO();
        questionnaireCommand.setFetchQuestionReply(true);
        if (!TextUtils.isEmpty(replyId)) {
            QuestionReplyQO questionReplyQO = new QuestionReplyQO();
            questionReplyQO.setId(replyId);
            questionnaireCommand.setReplyQO(questionReplyQO);
        }
        if (!TextUtils.isEmpty(templateId)) {
            DiagnoseQuestionInTemplateQO diagnoseQuestionInTemplateQO = new DiagnoseQuestionInTemplateQO();
            diagnoseQuestionInTemplateQO.setId(templateId);
            questionnaireCommand.setTemplateQO(diagnoseQuestionInTemplateQO);
        }
        questionnaireCommand.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        new StringBuilder("questionnaireCommand ==").append(JsonUtils.toJson(questionnaireCommand));
        PostEngine.requestObject(QuestionApi.QUERY_DIAGNOSE_QUESTIONNAIRE, questionnaireCommand, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                questionnaire = resultO.getObject(DiagnoseQuestionnaire.class);
                if (questionnaire != null) {
                    // 医生查看已作答的问卷时标记为已读
                    if (PermissionChecker.isDoctor(user) && !questionnaire.getDoctorRead() && questionnaire.getAnswerd()) {
                        DiagnoseDoctorReadCommand diagnoseDoctorReadCommand = new DiagnoseDoctorReadCommand();
                        diagnoseDoctorReadCommand.setUserId(user.getId());
                        diagnoseDoctorReadCommand.setQuestionnaireId(questionnaire.getId());
                        new StringBuilder("DiagnoseDoctorReadCommand response==").append(JsonUtils.toJson(diagnoseDoctorReadCommand));
                        PostEngine.requestObject(QuestionApi.DIAGNOSE_DOCTOR_READ, diagnoseDoctorReadCommand, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO resultO) {
                                // A successful read mark enables the view's bottom bar; a failed
                                // one disables it.
                                view.disabledBottom(false);
                            }

                            @Override
                            public void onFailed(JSONResultO resultO) {
                                view.disabledBottom(true);
                            }
                        });
                    }
                    listener.onSuccess(new JSONResultO("0", "success", questionnaire));
                } else {
                    // A successful request with no questionnaire in it is reported to the caller
                    // as a failure with code "0".
                    listener.onFailed(new JSONResultO("0", "没有对应模板信息!"));
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                listener.onFailed(resultO);
            }
        });
    }

    @Override
    public void createQuestionnaire(String templateId, final NetResponseListener listener) {
        // The template id is only set when non-empty; the response is handled like
        // loadQuestionnaire's, without the read-mark step.
        CreateDiagnoseQuestionnaireCommand createDiagnoseQuestionnaireCommand = new CreateDiagnoseQuestionnaireCommand();
        if (!TextUtils.isEmpty(templateId)) {
            createDiagnoseQuestionnaireCommand.setTemplateId(templateId);
        }
        new StringBuilder("questionnaireCommand ==").append(JsonUtils.toJson(createDiagnoseQuestionnaireCommand));
        PostEngine.requestObject(QuestionApi.CREATE_DIAGNOSE_QUESTIONNAIRE, createDiagnoseQuestionnaireCommand, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                questionnaire = resultO.getObject(DiagnoseQuestionnaire.class);
                if (questionnaire != null) {
                    listener.onSuccess(new JSONResultO("0", "success", questionnaire));
                } else {
                    listener.onFailed(new JSONResultO("0", "没有对应模板信息!"));
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                listener.onFailed(resultO);
            }
        });
    }

    @Override
    public void submitAnswers(SubmitQuestionnaireAnswersCommand answersCommand, final NetResponseListener listener) {
        if (user != null) {
            answersCommand.setUserId(user.getId());
        }
        new StringBuilder("answersCommand ==").append(JsonUtils.toJson(answersCommand));
        // Reads the id of the stored questionnaire, so loadQuestionnaire or createQuestionnaire
        // must have stored one first.
        answersCommand.setQuestionnaireId(questionnaire.getId());
        PostEngine.requestObject(QuestionApi.SUBMIT_QUESTIONNAIRE_ANSWERS, answersCommand, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                // The server's response body is dropped; the caller only receives a plain
                // "0"/"success" result.
                listener.onSuccess(new JSONResultO("0", "success"));
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                listener.onFailed(resultO);
            }
        });
    }

    @Override
    public void setUser(User user) {
        this.user = user;
    }

}
