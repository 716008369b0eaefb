/*
 * Shows the logged-in user's own posts as a pull-to-refresh list, ten per page. Pulling down asks
 * for page 1 of posts the user wrote and rebuilds the list. Pulling up asks for the next page and
 * appends it. Both paths share pageNo, pageSize and hasMoreData, and both end in finishRefresh,
 * which stops the spinners and tells the view whether more pages exist. Tapping a row opens
 * PostActivity with that post's id. Long-pressing a row asks for confirmation, sends a remove
 * request, and drops the post from the list only after the server reports success.
 */
package com.calvera.group.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.group.GroupUrls;
import com.calvera.group.R;
import com.calvera.group.adapter.PostListAdapter;
import com.calvera.group.model.command.user.post.RemovePostCommand;
import com.calvera.group.model.entity.Post;
import com.calvera.group.model.qo.PostQO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的帖子列表
 */
public class MyGroupActivity extends BaseUserLoginActivity {

    private ListView listView;
    PullToRefreshListView refreshView;
    PostListAdapter adapter;
    /**
     * Rows that back the click handlers, which index this list by ListView position; each page-1
     * load replaces it with a fresh list.
     */
    List<Post> posts;

    /**
     * Formats the last-updated label under the pull header as month-day hour:minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Last page requested. 0 means nothing has loaded yet, so the first pull-up asks for page 1.
     * hasMoreData turns false at the last page or after a failed query, which blocks further
     * pull-up requests until a pull-down sets it true again.
     */
    int pageNo = 0;
    int pageSize = 10;
    boolean hasMoreData = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_group);
        setTitle("我的帖子");
        showTitleBack();

        refreshView = findViewById(R.id.my_list);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setScrollLoadEnabled(true);
        listView = refreshView.getRefreshableView();
        adapter = new PostListAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyGroupActivity.this, PostActivity.class);
                // The clicked position indexes posts directly, and the id travels under the key
                // post_id, which PostActivity reads on start.
                intent.putExtra("post_id", posts.get(position).getId());
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Post post = posts.get(position);
                // A missing post or a blank id cannot be removed, so the press is consumed with a
                // message instead of a dialog.
                if (post == null || TextUtils.isEmpty(post.getId())) {
                    toast("暂无帖子信息，无法删除");
                    return true;
                }
                AlertDialog dialog = new AlertDialog.Builder(MyGroupActivity.this)
                        .setMessage("确认删除帖子")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RemovePostCommand command = new RemovePostCommand();
                                command.setPostId(post.getId());
                                showProgressDialog();
                                // The post is removed locally only inside onSuccess, so a failed
                                // request leaves the list unchanged. The confirmation dialog
                                // closes at once, while the progress dialog stays until the
                                // response arrives.
                                PostEngine.requestObject(GroupUrls.REMOVE_POST, command, new NetResponseListener() {
                                    @Override
                                    public void onSuccess(JSONResultO jsonResultO) {
                                        // Removes the post object captured at press time rather
                                        // than the original position.
                                        posts.remove(post);
                                        adapter.notifyDataSetChanged();
                                        dismissProgressDialog();
                                    }

                                    @Override
                                    public void onFailed(JSONResultO jsonResultO) {
                                        toast("删除失败");
                                        dismissProgressDialog();
                                    }
                                });
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();

                // Returning true consumes the long press, so the item click listener does not also
                // fire and open the post.
                return true;
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                //设置刷新数据
                pageNo = 1;
                // A pull-down always restarts paging from page 1 and re-enables loading more
                // pages.
                hasMoreData = true;
                if (!hasMoreData) {
                    finishRefresh();
                    return;
                }
                pageNo = 1;
                // Captured so the callback knows which page this request asked for, whatever
                // pageNo holds by then.
                final int nextPageNo = pageNo;

                // Asks for page 1 of pages sized by pageSize, holding posts whose author is the
                // current user, with their group and images, and only posts not marked removed.
                PostQO qo = new PostQO();
                qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                qo.setPageNo(pageNo);
                qo.setPageSize(pageSize);
                qo.setFetchGroup(true);
                qo.setFetchImages(true);
                qo.setRemove(false);  //查询状态为使用的帖子列表
                qo.setLoginUserId(user.getId());
                qo.setAuthorId(user.getId());
                PostEngine.requestObject(GroupUrls.QUERY_POST, qo, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        PaginationO pagination = jsonResultO.getObject(PaginationO.class);
                        List<Post> postsOfThisPage = pagination.getList(Post.class);
                        if (postsOfThisPage == null) {
                            postsOfThisPage = new ArrayList<>();
                        }
                        // Page 1 was asked for, so the list is rebuilt rather than appended to.
                        if (nextPageNo > 1) {
                            adapter.addItems(postsOfThisPage);
                        } else {
                            posts = new ArrayList<>();
                            posts.addAll(postsOfThisPage);
                            adapter.setItems(posts);
                        }
                        // hasMoreData is set from the server's last-page flag, so a short final
                        // page turns off pull-up loading.
                        hasMoreData = !pagination.isLastPage();
                        finishRefresh();
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        // A failed query sets hasMoreData false, so pull-up stops requesting until
                        // the next pull-down.
                        hasMoreData = false;
                        finishRefresh();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh() {
                // Example: after the first load pageNo is 1, so this asks for page 2. If nothing
                // has loaded yet, pageNo is 0 and this asks for page 1, forcing hasMoreData true
                // so that first request is not blocked.
                final int nextPageNo = pageNo + 1;
                if (nextPageNo == 1) {
                    hasMoreData = true;
                }
                // At the last page only the pull-up spinner is stopped, and no request is sent.
                if (!hasMoreData) {
                    finishRefresh();
                } else {
                    // pageNo is committed before the request. The callback reads nextPageNo, the
                    // page this request asked for.
                    pageNo = nextPageNo;
                    PostQO qo = new PostQO();
                    qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    qo.setPageNo(pageNo);
                    qo.setPageSize(pageSize);
                    qo.setFetchGroup(true);
                    qo.setFetchImages(true);
                    qo.setRemove(false);  //查询状态为使用的帖子列表
                    qo.setLoginUserId(user.getId());
                    qo.setAuthorId(user.getId());
                    PostEngine.requestObject(GroupUrls.QUERY_POST, qo, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            PaginationO pagination = jsonResultO.getObject(PaginationO.class);
                            List<Post> postsOfThisPage = pagination.getList(Post.class);
                            if (postsOfThisPage == null) {
                                postsOfThisPage = new ArrayList<>();
                            }
                            // Only a page-1 pull-up rebuilds posts; later pages are appended
                            // through the adapter.
                            if (nextPageNo > 1) {
                                adapter.addItems(postsOfThisPage);
                            } else {
                                posts = new ArrayList<>();
                                posts.addAll(postsOfThisPage);
                                adapter.setItems(posts);
                            }
                            hasMoreData = !pagination.isLastPage();
                            finishRefresh();
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            hasMoreData = false;
                            finishRefresh();
                        }
                    });
                }
            }
        });

        // 设置刷新
        refreshView.doPullRefreshing(true, 500);

    }

    /**
     * Ends both pull directions, since either may have started the request. It then passes
     * hasMoreData to the view and stamps the label with the current time.
     */
    final void finishRefresh() {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        refreshView.setHasMoreData(hasMoreData);
        long time = System.currentTimeMillis();
        String label = 0 == time ? "" : dateFormat.format(new Date(time));
        refreshView.setLastUpdatedLabel(label);
    }
}
