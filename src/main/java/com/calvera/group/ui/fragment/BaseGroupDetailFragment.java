/*
 * Pages the posts of one group into a recycler list, with an optional title keyword and ordering
 * by creation date or by last reply date. The base page fragment asks this class for the request
 * URL, the query, the page parser and the adapter. Subclasses only supply groupId and may change
 * orderType. A tapped row opens the post screen with that post's id.
 */
package com.calvera.group.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.group.GroupUrls;
import com.calvera.group.adapter.PostAdapterRec;
import com.calvera.group.model.entity.Post;
import com.calvera.group.model.qo.GroupQO;
import com.calvera.group.model.qo.PostQO;
import com.calvera.group.ui.PostActivity;

import java.util.List;

/**
 * 基础 圈子详情界面
 *
 */

public class BaseGroupDetailFragment extends BaseDataPageViewFragment {
    /**
     * Subclasses set this before a query is built; it is written into the group filter as is, even
     * when null.
     */
    protected String groupId;
    //694408: 按发帖时间排序；11110535: 按最后回复时间排序
    protected int orderType = 694408;

    @Override
    protected final void onItemClick(int position, Object object) {
        Post post = (Post) object;
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra("post_id", post.getId());
        startActivity(intent);
    }

    /**
     * Stores the new order and calls refresh so the list is queried again with it; a subclass
     * override of refresh decides whether that reload happens.
     */
    public final void setOrderType(int orderType) {
        this.orderType = orderType;
        refresh();
    }

    @Override
    protected final List<Post> parsePage(PaginationO pagination) {
        // A null page yields a null list rather than an empty one.
        return pagination == null ? null : pagination.getList(Post.class);
    }

    @Override
    protected final String getRequestUrl() {
        return GroupUrls.postListUrl;
    }

    @Override
    protected final BaseQO createQuery(String key) {
        PostQO PostQO = new PostQO();

        // An empty or null key adds no title filter; otherwise the key goes into the title with
        // the like flag set.
        if (!TextUtils.isEmpty(key)) {
            PostQO.setTitle(key);
            PostQO.setTitleLike(true);
        }

        GroupQO GroupQO = new GroupQO();
        GroupQO.setId(groupId);
        PostQO.setGroupQO(GroupQO);

        PostQO.setFetchImages(true);
        PostQO.setFetchGroup(true);

        // Only the two listed codes set ordering; for any other value neither order field is
        // touched here. 694408 sorts by creation date descending and zeroes reply ordering, and
        // 11110535 does the reverse.
        if (orderType == 694408) {
            PostQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
            PostQO.setOrderByLastReplyDate(0);
        } else if (orderType == 11110535) {
            PostQO.setOrderByCreateDate(0);
            PostQO.setOrderByLastReplyDate(BaseQO.ORDER_DESC);
        }

        return PostQO;
    }

    @Override
    @NonNull
    protected final IAdapter<Post> createAdapter() {
        // The adapter is built on the first call and the same instance is returned afterwards.
        if (adapter == null) {
            adapter = new PostAdapterRec(getContext());
        }
        return adapter;
    }
}
