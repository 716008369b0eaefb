/*
 * Declares the question_for_home contract used by the home screen: fragments for hot, recommended,
 * latest and unanswered questions, a question adapter with its data and user, and a
 * reply-permission check for a user.
 */
package com.calvera.baseresource.caller;

import android.content.Context;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.fendarel.annotation.Caller;

/**
 * 和问题相关不依赖我们问题模块的内容
 */
@Caller("question_for_home")
public interface ProviderQuestionForHome {
    /**
     * home里面的提问列表
     */
    BaseLogicFragment getQuestionPageHotFragment();

    /**
     * Loads the given page of hot questions into questionListAdapter and reports through
     * netResponseListener.
     */
    void getQuestionPageHotData(int page, final BaseListAdapter questionListAdapter, final NetResponseListener netResponseListener);

    /**
     * Returns the id of the hot question at position in the given adapter.
     */
    String getHotQuestionId(BaseListAdapter homeQuestionListAdapter, int position);

    /**
     * 判断是否可以回答问题
     */
    boolean hasReplyQuestionPermission(User user);

    BaseListAdapter getQuestionAdapter(Context activity);

    void updateQuestionAdapterUser(User userInfo, BaseListAdapter questionAdapter);

    /**
     * home里面的推荐
     */
    BaseLogicFragment getRecommendFragment();

    /**
     * home里面的最新
     */
    BaseDataFragment getLatestFragment();

    /**
     * home里面的待回答
     */
    BaseLogicFragment getNoReplyFragment();
}
