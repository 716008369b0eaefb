/*
 * Defines loading, creating and answering a questionnaire, with every result delivered
 * asynchronously through a NetResponseListener. setUser supplies the current user. submitAnswers
 * targets the questionnaire that was most recently loaded or created, so a load or create call has
 * to come before it.
 */
package com.calvera.question.presenter;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.question.model.command.user.diagnose.SubmitQuestionnaireAnswersCommand;

/**
 * 问诊单的加载、创建与作答
 */
public interface ConsultTablePresenter {

    /**
     * 加载回复所带的问诊单；成功时 data 为 DiagnoseQuestionnaire
     *
     * @param templateId 模板id
     * @param replyId    回复id，为空时加载模板本身(预览)
     */
    void loadQuestionnaire(String templateId, String replyId, NetResponseListener listener);

    /**
     * 预览模板：按模板加载未作答的问诊单
     */
    default void loadQuestionnaire(String templateId, NetResponseListener listener) {
        // Passing null as the reply id selects the template preview path of the three-argument
        // overload.
        loadQuestionnaire(templateId, null, listener);
    }

    /**
     * 按模板创建问诊单；成功时 data 为 DiagnoseQuestionnaire
     */
    void createQuestionnaire(String templateId, NetResponseListener listener);

    /**
     * 向最近加载或创建的问诊单提交答案
     */
    void submitAnswers(SubmitQuestionnaireAnswersCommand answersCommand, NetResponseListener listener);

    /**
     * 当前用户
     */
    void setUser(User user);
}
