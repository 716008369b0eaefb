/*
 * Exposes question operations to other modules under the provider key "question_for_user", with
 * the same three behaviours as the doctor-side provider. checkBooleanDoctorHelpedUser asks the
 * server for a count of reply records and hands the listener a boolean in place of that count.
 * checkQuestionIsRemoved fetches one question and either shows a toast or navigates to its detail
 * page. Both network calls are asynchronous: PostEngine.requestObject returns at once, and all
 * work happens in the anonymous NetResponseListener callbacks.
 */
package com.calvera.question.provider;

import android.content.Context;

import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.RouterPaths;
import com.calvera.question.QuestionApi;
import com.calvera.question.model.entity.Question;
import com.calvera.question.model.qo.QuestionQO;
import com.calvera.question.model.qo.QuestionReplyRecordQO;
import com.calvera.question.ui.FavoriteQuestionFragment;
import com.fendarel.RouterUtils;
import com.fendarel.annotation.Provider;

/**
 * 普通用户的provider
 */
@Provider("question_for_user")
public class ProviderQuestionForUser {
    /**
     * 检测该用户是否回复过该任务发起者的问题
     *
     * @param questionAuthorUserId 问题发起者用户id
     * @param userId               回复该问题用户id
     * @param listener             当result为成功时：result.data：是否回复过该用户的问题，true为回复过，false为未回复过
     */
    public void checkBooleanDoctorHelpedUser(String questionAuthorUserId, String userId, final NetResponseListener listener) {
        QuestionReplyRecordQO questionReplyRecordQO = new QuestionReplyRecordQO();
        // The count result type makes the response carry a number, which onSuccess reads as an
        // Integer.
        questionReplyRecordQO.setResultType(BaseQO.RESULT_TYPE_COUNT);
        questionReplyRecordQO.setUserId(userId);
        questionReplyRecordQO.setQuestionAuthorUserId(questionAuthorUserId);
        PostEngine.requestObject(QuestionApi.REPLY_RECORD_COUNT, questionReplyRecordQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                // A count of 0 becomes data false, and any positive count, such as 2, becomes
                // true. The same resultO object then goes to the caller's listener.
                if (resultO.getObject(Integer.class) == 0) {
                    resultO.setData(false);
                } else {
                    resultO.setData(true);
                }
                listener.onSuccess(resultO);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                listener.onFailed(resultO);
            }
        });
    }

    /**
     * 返回我收藏的问题的Fragment
     */
    public BaseLogicFragment getFavoriteQuestionFragment() {
        return new FavoriteQuestionFragment();
    }

    /**
     * 跳转问题详情之前需要判断问题是否已经被删除
     *
     * @param context    上下文对象
     * @param questionId 问题的id
     */
    public void checkQuestionIsRemoved(final Context context, final String questionId) {
        // 1、构建查询条件
        QuestionQO questionQO = new QuestionQO();
        // A unique result type makes the server return a single Question rather than a page.
        questionQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        questionQO.setFetchImages(true);
        questionQO.setFetchCollectStatus(true);
        questionQO.setFetchReplyUsers(true);
        questionQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
        questionQO.setId(questionId);
        // Only the application context is kept for the callbacks, so a finished Activity is not
        // referenced while the request is pending.
        final Context ctx = context.getApplicationContext();
        // 2、请求数据
        PostEngine.requestObject(QuestionApi.QUESTION_DETAIL, questionQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                Question oldQuestion = resultO.getObject(Question.class);
                // 判断question是否已经被删除,如果被删除就Toast提示,不删除就继续走正常逻辑
                if (oldQuestion.getStatus().getRemove()) {
                    ToastUtils.show(ctx, "该咨询已被删除");
                } else {
                    // The detail page is opened by URI with the id as the question_id parameter; a
                    // removed question never reaches this branch.
                    RouterUtils.getInstance().openUri(RouterPaths.questionDetail + "?question_id=" + questionId);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // Failures show the server's message and do not navigate.
                ToastUtils.show(ctx, resultO.getMessage());
            }
        });
    }
}
