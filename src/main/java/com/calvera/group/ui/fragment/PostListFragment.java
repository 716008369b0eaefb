/*
 * Pages posts into a recycler list for the base page fragment, optionally limited to one group and
 * filtered by a title keyword, with the most recent reply first. The group id is read from the
 * arguments at attach time, and the query is built from it for each request. Tapping a row opens
 * the post screen with that post's id.
 */
package com.calvera.group.ui.fragment;

import android.content.Context;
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
 * 圈子基础的帖子列表
 *
 */

public class PostListFragment extends BaseDataPageViewFragment {
    private String groupId;

    @Override
    protected final void onItemClick(int position, Object object) {
        Post post = (Post) object;
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra("post_id", post.getId());
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments must return a bundle here or this throws; a missing key leaves groupId
        // null, and posts are then listed without a group filter.
        groupId = getArguments().getString("group_id");
    }

    @Override
    protected final List<Post> parsePage(PaginationO pagination) {
        // A null page gives a null list, not an empty one.
        return pagination == null ? null : pagination.getList(Post.class);
    }

    @Override
    protected final String getRequestUrl() {
        return GroupUrls.postListUrl;
    }

    @Override
    protected final BaseQO createQuery(String key) {
        PostQO PostQO = new PostQO();
        // Requests a paginated result that includes each post's group and images, ordered by last
        // reply date descending.
        PostQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        PostQO.setFetchGroup(true);
        PostQO.setFetchImages(true);
        PostQO.setOrderByLastReplyDate(BaseQO.ORDER_DESC);

         //设置检索标识
        if (!TextUtils.isEmpty(key)) {
            PostQO.setTitle(key);
            PostQO.setTitleLike(true);
        }

        GroupQO groupQO = null;
        //按圈子类型查询
        if (TextUtils.equals("", "operating_agency_medical_worker")) {
            groupQO = new GroupQO();
            groupQO.setGroupType("operating_agency_medical_worker");
        }

        // The group filter object is created only when it is needed, so with no group id the query
        // carries no group filter at all.
        if (!TextUtils.isEmpty(groupId)) {
            if (groupQO == null) {
                groupQO = new GroupQO();
            }
            groupQO.setId(groupId);
        }

        if (groupQO != null) {
            PostQO.setGroupQO(groupQO);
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
