/*
 * Supplies the hooks of BaseDataPageViewFragment for a paged question list: the request URL, a
 * query built from the arguments and the search keywords, page parsing into Question rows, the
 * adapter and item clicks. The type and user id are read in onAttach and shape every query built
 * afterwards.
 */
package com.calvera.question.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.question.QuestionApi;
import com.calvera.question.adapter.QuestionRvAdapter;
import com.calvera.question.model.entity.Question;
import com.calvera.question.model.qo.QuestionQO;
import com.calvera.question.ui.ConsultEditListActivity;

import java.util.List;

/**
 * 问题分页列表，点击进入问题详情。
 * <p>
 * 参数："question_type" 为 "type_latest"(最新)、"type_no_reply"(待回复)或 "type_recommend"(推荐)；
 * "keywords" 搜索关键字；"user_id" 只列出该用户的提问(我的咨询)。
 */
public class QuestionListFragment extends BaseDataPageViewFragment<Question> {

    /**
     * Sent as the page size on every query.
     */
    private static final int PAGE_SIZE = 10;

    private String questionType;
    private String userId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments both values stay null, which yields the newest-first list of all
            // users' questions.
            questionType = arguments.getString("question_type");
            userId = arguments.getString("user_id");
        }
    }

    @Override
    protected String getRequestUrl() {
        return QuestionApi.URL_QUESTION_QUERY;
    }

    @Override
    protected BaseQO createQuery(String keywords) {
        QuestionQO questionQO = new QuestionQO();
        questionQO.setFetchReplyUsers(true);
        questionQO.setPageSize(PAGE_SIZE);
        // The waiting type filters on user status "wait" and sorts newest first. The recommend
        // type sorts by the sort field descending. Any other type, including null, sorts newest
        // first.
        if ("type_no_reply".equals(questionType)) {
            questionQO.setUserStatus("wait");
            questionQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
        } else if ("type_recommend".equals(questionType)) {
            questionQO.setOrderBySort(BaseQO.ORDER_DESC);
        } else {
            questionQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
        }
        // Null or empty keywords are left unset, so they do not narrow the query. The same holds
        // for the user id below.
        if (!TextUtils.isEmpty(keywords)) {
            questionQO.setKeywords(keywords);
        }
        if (!TextUtils.isEmpty(userId)) {
            questionQO.setUserId(userId);
        }
        return questionQO;
    }

    @Override
    protected List<Question> parsePage(PaginationO paginationO) {
        // A null pagination yields null rather than an empty list.
        return paginationO == null ? null : paginationO.getList(Question.class);
    }

    @NonNull
    @Override
    protected IAdapter<Question> createAdapter() {
        return new QuestionRvAdapter(context);
    }

    @Override
    protected void onItemClick(int position, Object itemData) {
        Question question = (Question) itemData;
        // A null item or an item without an id opens nothing, since the detail screen is keyed by
        // "question_id".
        if (question != null && !TextUtils.isEmpty(question.getId())) {
            Intent intent = new Intent(context, ConsultEditListActivity.class);
            intent.putExtra("question_id", question.getId());
            startActivity(intent);
        }
    }
}
