/*
 * Supplies the home screen with question list fragments, a list adapter and hot-question data
 * under the provider key "question_for_home". The three list fragments are all
 * QuestionListFragment instances that differ only in the question_type string they receive as an
 * argument. The adapter helpers cast the adapter they are given to ConsultAdapter, so they expect
 * the adapter returned by getQuestionAdapter. getQuestionPageHotData fetches a page of hot
 * questions through AuthorNameHelper, loads it into that adapter and then notifies the caller's
 * listener.
 */
package com.calvera.question.provider;

import android.content.Context;
import android.os.Bundle;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.question.AuthorNameHelper;
import com.calvera.question.PermissionChecker;
import com.calvera.question.adapter.ConsultAdapter;
import com.calvera.question.model.entity.Question;
import com.calvera.question.ui.fragment.QuestionHotFragment;
import com.calvera.question.ui.fragment.QuestionListFragment;
import com.fendarel.annotation.Provider;

import java.util.List;

/**
 * 问题的Provider
 */
@Provider("question_for_home")
public class ProviderQuestionForHome {
    /**
     * 返回最新的Fragment
     */
    public BaseDataFragment getLatestFragment() {
        // 构建最新页面的Fragment
        BaseDataFragment<Question> questionListFragment = new QuestionListFragment();
        // The Bundle carries question_type so the same fragment class can serve several lists;
        // this one passes type_latest.
        Bundle arguments = new Bundle();
        arguments.putString("question_type", "type_latest");
        questionListFragment.setArguments(arguments);
        return questionListFragment;
    }

    /**
     * 返回待回复Fragment
     */
    public BaseLogicFragment getNoReplyFragment() {
        BaseLogicFragment baseLogicFragment = new QuestionListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("question_type", "type_no_reply");
        baseLogicFragment.setArguments(arguments);
        return baseLogicFragment;
    }

    /**
     * 返回推荐Fragment
     */
    public BaseLogicFragment getRecommendFragment() {
        BaseLogicFragment baseLogicFragment = new QuestionListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("question_type", "type_recommend");
        baseLogicFragment.setArguments(arguments);
        return baseLogicFragment;
    }

    /**
     * 获取问题列表适配器(带用户信息)
     */
    public BaseListAdapter getQuestionAdapter(Context context) {
        // The adapter starts with the user stored in UserPrefs at creation time;
        // updateQuestionAdapterUser swaps that user later without rebuilding the adapter.
        return new ConsultAdapter(context, UserPrefs.getUser(context));
    }

    /**
     * 返回热门问题fragment
     */
    public BaseLogicFragment getQuestionPageHotFragment() {
        return new QuestionHotFragment();
    }

    /**
     * 获取热门数据
     */
    public void getQuestionPageHotData(int pageNo, final BaseListAdapter adapter,
                                       final NetResponseListener listener) {
        AuthorNameHelper.requestHotQuestions(pageNo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                // The page number used below comes from the response, not from the pageNo
                // argument.
                PaginationO paginationO = resultO.getObject(PaginationO.class);
                List<Question> questionList = paginationO.getList(Question.class);
                // Either the adapter or the listener may be null, and the step that uses a null
                // one is skipped.
                if (adapter != null) {
                    // Page 1 replaces the adapter's items and any later page appends to them, so
                    // loading page 2 after page 1 shows both pages in order.
                    if (paginationO.getPageNo() > 1) {
                        adapter.addItems(questionList);
                    } else {
                        adapter.setItems(questionList);
                    }
                }
                // The listener is called only after the adapter already holds the new items, and
                // it receives the unchanged resultO.
                if (listener != null) {
                    listener.onSuccess(resultO);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                if (listener != null) {
                    listener.onFailed(resultO);
                }
            }
        });
    }

    /**
     * 跟新适配器的用户信息
     *
     * @param baseListAdapter 传this
     * @param user            当前用户
     */
    public void updateQuestionAdapterUser(User user, BaseListAdapter baseListAdapter) {
        ((ConsultAdapter) baseListAdapter).user = user;
    }

    /**
     * 获取热门问题的id
     *
     * @param baseListAdapter 传this
     * @param position        点击的item的position,从0开始数起的
     */
    public String getHotQuestionId(BaseListAdapter baseListAdapter, int position) {
        // The cast to ConsultAdapter throws ClassCastException for any other adapter type;
        // position is the zero-based index of the tapped item.
        return ((ConsultAdapter) baseListAdapter).getItem(position).getId();
    }

    /**
     * 是否具有回复问题的权限
     */
    public boolean hasReplyQuestionPermission(User user) {
        // The permission decision is left entirely to PermissionChecker.
        return PermissionChecker.hasPermission(user);
    }
}
