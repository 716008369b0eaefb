/*
 * Picks the display name for a question author, falling back to a localized default name, and
 * sends the paged request for questions sorted by reply count.
 */
package com.calvera.question;

import android.content.Context;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.question.model.entity.PostAuthorInfo;
import com.calvera.question.model.qo.QuestionQO;

/**
 * 作者名称与热门问题
 */
public final class AuthorNameHelper {

    /**
     * 热门问题每页条数
     */
    public static final int HOT_PAGE_SIZE = 10;

    private AuthorNameHelper() {
    }

    /**
     * 隐藏作者时显示的名称
     */
    public static String getDefaultName(Context context) {
        // Reads the string resource on each call; adapters show this whenever an author's name is
        // to be hidden.
        return context.getResources().getString(R.string.question_default_author_name);
    }

    /**
     * 作者显示名称：昵称优先，其次姓名，都没有时为默认名称
     */
    public static String getName(Context context, PostAuthorInfo authorInfo) {
        if (authorInfo != null) {
            // Blank or whitespace-only values are skipped, so a nickname of "  " falls through to
            // the user name, and the name returned is trimmed.
            if (authorInfo.getUserNickName() != null && authorInfo.getUserNickName().trim().length() > 0) {
                return authorInfo.getUserNickName().trim();
            }
            if (authorInfo.getUserName() != null && authorInfo.getUserName().trim().length() > 0) {
                return authorInfo.getUserName().trim();
            }
        }
        return getDefaultName(context);
    }

    /**
     * 按页请求热门问题(回复最多的在前)，结果为分页数据
     *
     * @param pageNo 页码，从1开始
     */
    public static void requestHotQuestions(int pageNo, NetResponseListener listener) {
        // Each call builds a fresh query that includes reply users, uses pages of HOT_PAGE_SIZE
        // and sorts by reply count descending, so page 2 covers items 11 to 20.
        QuestionQO questionQO = new QuestionQO();
        questionQO.setFetchReplyUsers(true);
        questionQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        questionQO.setPageNo(pageNo);
        questionQO.setPageSize(HOT_PAGE_SIZE);
        questionQO.setOrderByReplyNum(BaseQO.ORDER_DESC);
        // The result reaches the caller only through listener; nothing is returned.
        PostEngine.requestObject(QuestionApi.URL_QUESTION_QUERY, questionQO, listener);
    }
}
