/*
 * Shows one post, chosen by the post_id intent extra. The header holds the author's avatar, name,
 * time, title and reply count, the body is HTML shown in PostHtmlFragment, and below it runs a
 * paged list of replies ordered by floor. onCreate wires the views and then requests the post; its
 * canViewPost and canReply flags decide whether the screen stays open and whether replying is
 * allowed. Replies load through loadReplies, which uses pageNo and the previous response in
 * currentReplies to choose between replacing the list, appending a full page, or appending only
 * the new tail of a re-fetched page. When ReplyActivity returns OK, the replies are reloaded the
 * same way.
 */
package com.calvera.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.group.GroupUrls;
import com.calvera.group.R;
import com.calvera.group.adapter.PostReplyAdapter;
import com.calvera.group.model.entity.Post;
import com.calvera.group.model.entity.PostAuthorInfo;
import com.calvera.group.model.entity.PostReply;
import com.calvera.group.model.qo.PostQO;
import com.calvera.group.model.qo.PostReplyQO;
import com.calvera.group.ui.fragment.PostHtmlFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区帖子界面
 */
public class PostActivity extends BaseActivity {

    RoundImageView authorAvatar;
    TextView authorName;
    TextView timeView;
    TextView titleView;
    Post post;
    String postId;

    IRecyclerView recyclerView;
    private PostReplyAdapter replyAdapter;
    ImageButton toTopButton;
    ImageView replyButton;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    TextView replyCountView;
    private Drawable replyIcon;

    PostHtmlFragment htmlFragment;

    /**
     * Index of the first visible item, updated on scroll; any value above 0 shows the to-top
     * button.
     */
    int scrollY = 0;
    /**
     * Reply page currently shown. It advances only when the previous response filled a whole page
     * of pageSize replies.
     */
    int pageNo = 1;
    private int pageSize = 10;

    private List<PostReply> replies;
    private boolean hasMore = true;

    /**
     * Both flags stay false until the post loads, so a reply tap before then shows the
     * no-permission message.
     */
    boolean canReply;
    boolean canViewPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        showTitleBack();
        setTitle("");
        // Without an id nothing can be queried, so the screen closes at once; finish also sets
        // RESULT_OK.
        postId = getIntent().getStringExtra("post_id");
        if (TextUtils.isEmpty(postId)) {
            toast("未获取到帖子的id!");
            finish();
            return;
        }

        toTopButton = findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(this);
        replyButton = findViewById(R.id.img_reply_post);
        // The tinted reply icon is built once and reused on later calls.
        if (replyIcon == null) {
            replyIcon = tintDrawableColor(R.drawable.ic_reply_post_float, R.color.colorPrimary);
        }
        replyButton.setImageDrawable(replyIcon);
        replyButton.setOnClickListener(this);

        // 回复列表
        recyclerView = findViewById(R.id.container_post);

        // The post header is added as a recycler header view, so it scrolls together with the
        // replies.
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_post, null);
        authorAvatar = headerView.findViewById(R.id.img_post_author);
        authorName = headerView.findViewById(R.id.tv_post_author);
        timeView = headerView.findViewById(R.id.tv_post_time);
        titleView = headerView.findViewById(R.id.tv_post_title);
        replyCountView = headerView.findViewById(R.id.tv_post_reply_count);
        recyclerView.addHeaderView(headerView);

        // Refresh-and-load is enabled and the first refresh started only when the adapter is first
        // created.
        if (replyAdapter == null) {
            replyAdapter = new PostReplyAdapter(this);
            recyclerView.enableRefreshAndLoad();
            recyclerView.startRefresh();
        }
        recyclerView.setAdapter(replyAdapter);
        replyAdapter.setOnReplyClickListener(new PostReplyAdapter.OnReplyClickListener() {
            @Override
            public void onReplyClick(PostReply reply) {
                // Login is checked before permission. Replying to a specific reply sends both the
                // reply's id and the post id.
                if (!checkLogin()) {
                    toLogin();
                } else if (canReply) {
                    Intent intent = new Intent(PostActivity.this, ReplyActivity.class);
                    intent.putExtra("post_reply_id", reply.getId());
                    intent.putExtra("post_id", postId);
                    // 41233 is the same request code the floating reply button uses, so
                    // onActivityResult handles both paths alike.
                    startActivityForResult(intent, 41233);
                } else {
                    toast("对不起!您没有回复该帖子的权限");
                }
            }
        });
        recyclerView.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
            @Override
            public void onRefresh() {//刷新
                // Pull-down always reloads page 1. Pull-up asks for pageNo + 1, which loadReplies
                // turns into a re-fetch of the current page when that page is not yet full.
                loadReplies(1);
            }

            @Override
            public void onLoadMore() {//加载更多
                loadReplies(pageNo + 1);
            }
        });
        recyclerView.addOnScrollItemListener(new BaseRefreshAndLoadRecyclerView.OnScrollItemListener() {
            @Override
            public void onScrollItem(int firstVisibleItem, int lastVisibleItem, int totalItemCount) {
                scrollY = firstVisibleItem;
                if (scrollY > 0)
                    toTopButton.setVisibility(View.VISIBLE);
                else
                    toTopButton.setVisibility(View.GONE);
            }
        });
        // 设置触摸监听
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            float offsetX = 0;
            float offsetY = 0;
            float x;
            float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moving the buttons down by this much brings the to-top button's top edge to the
                // list's bottom edge, which slides both buttons out of view.
                int distance = PostActivity.this.recyclerView.getBottom() - toTopButton.getTop();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        y = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        offsetX = event.getX() - x;
                        offsetY = event.getY() - y;
                        // Only mostly vertical gestures move the buttons: a downward swipe
                        // (positive offsetY) brings them back and an upward swipe hides them.
                        // Returning false leaves the event to the list, so scrolling still works.
                        if (Math.abs(offsetY) > Math.abs(offsetX)) {
                            if (offsetY > 0) {  //向下滑动
                                replyButton.animate().setDuration(300).translationY(0).start();
                                toTopButton.animate().setDuration(300).translationY(0).start();
                            } else {
                                replyButton.animate().setDuration(300).translationY(distance).start();
                                toTopButton.animate().setDuration(300).translationY(distance).start();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        //读取网络数据
        PostQO qo = new PostQO();
        // Asks for this single post as a unique result, with its group and images. The content
        // stays hidden behind the progress dialog until the response arrives.
        qo.setId(postId);
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setFetchGroup(true);
        qo.setFetchImages(true);
        showProgressDialog();
        showContentView(false);
        PostEngine.requestObject(GroupUrls.QUERY_POST, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                dismissProgressDialog();
                post = jsonResultO.getObject(Post.class);
                // Both flags start false. A null post or a missing status throws inside the try
                // blocks and leaves them false, and a false canViewPost closes the activity below.
                canReply = false;
                canViewPost = false;
                try {
                    canReply = post.getStatus().getCanReply();
                } catch (Exception e) {
                    // 缺少状态信息时视为无权限
                }
                try {
                    canViewPost = post.getStatus().getCanPostShow();
                } catch (Exception e) {
                    // 缺少状态信息时视为无权限
                }
                if (!canViewPost) {
                    finish();
                    toast("对不起!您没有查看该帖子的权限");
                    return;
                }
                if (post != null) {
                    showContentView(true);
                    //显示头像
                    PostAuthorInfo authorInfo = post.getAuthorInfo();
                    String url = null;
                    try {
                        // The avatar URL comes from the "default" entry of the author's image map.
                        // If any link in that chain is missing, or the URL is empty, a bundled
                        // default drawable is shown instead.
                        url = authorInfo.getHeadSpecImageMap().get("default");
                    } catch (Exception e) {
                        // 没有头像时使用默认头像
                    }
                    if (TextUtils.isEmpty(url)) {
                        url = "drawable://" + R.drawable.photo_account_head_default;
                    }
                    ImageLoader.getInstance().displayImage(url, authorAvatar);
                    //显示作者
                    authorName.setText(authorInfo.getUserNickName());
                    //显示发帖时间
                    String createDate = "";
                    try {
                        // If the create date is missing, the time text stays empty and the
                        // exception is printed.
                        createDate = dateFormat.format(post.getBaseInfo().getCreateDate());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    timeView.setText(createDate);
                    // 显示帖子标题
                    titleView.setText(post.getBaseInfo().getTitle());
                    // 显示帖子内容
                    htmlFragment = new PostHtmlFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("html_content", post.getBaseInfo().getContent());
                    htmlFragment.setArguments(bundle);
                    // commitAllowingStateLoss avoids the IllegalStateException a plain commit
                    // throws when this response arrives after the activity's state has been saved.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.group_post_content_container, htmlFragment).commitAllowingStateLoss();
                    //设置回复数
                    replyCountView.setText("回复" + "(" + post.getStatus().getReplyNum() + ")");
                    setTitle("来自" + post.getGroup().getBaseInfo().getName());
                } else {
                    toast("暂无帖子信息");
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                dismissProgressDialog();
                toast(jsonResultO.getMessage());
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both exit paths report RESULT_OK to a screen that started this one for a result.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Replies from the last successful response. They decide whether the next load turns the page
     * and how many replies in a re-fetched page are new.
     */
    private List<PostReply> currentReplies = new ArrayList<>();

    final void loadReplies(int fetchPageNo) {
        // 上一页已满时才翻到下一页，否则重新加载当前页
        final boolean pageTurned = fetchPageNo > pageNo && currentReplies.size() == pageSize;
        // Example with pageSize 10: on page 2 holding 10 replies, loadReplies(3) moves to page 3.
        // If page 2 holds 7 replies, pageNo stays 2 and page 2 is requested again.
        if (pageTurned) {
            pageNo = fetchPageNo;
        }
        // Page 1 always resets pageNo, so a refresh restarts from the top whatever page was shown.
        if (fetchPageNo == 1) {
            pageNo = 1;
        }

        PostReplyQO qo = new PostReplyQO();
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        qo.setPageNo(pageNo);
        qo.setPageSize(pageSize);
        qo.setOrderByFloor(BaseQO.ORDER_ASC);
        PostQO postQO = new PostQO();
        postQO.setId(postId);
        qo.setPostQO(postQO);
        qo.setFetchTargetReply(true);
        PostEngine.requestObject(GroupUrls.QUERY_POST_REPLY, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                PaginationO pagination = jsonResultO.getObject(PaginationO.class);
                // hasMore follows the server's last-page flag and is passed to the recycler view
                // to allow or stop further loading.
                hasMore = !pagination.isLastPage();
                recyclerView.setHasMoreData(hasMore);
                List<PostReply> repliesOfThisPage = pagination.getList(PostReply.class);
                if (repliesOfThisPage == null) {
                    repliesOfThisPage = new ArrayList<>();
                }
                // If a new page was requested and the server returns it, all of it is appended.
                // If not, only the replies beyond the previous response's length are appended.
                if (pageNo > 1) {
                    // pageTurned is the value captured when the request was made, while pageNo is
                    // read from the field when the response arrives.
                    if (pageTurned && pagination.getPageNo() == pageNo) {
                        replyAdapter.addItems(repliesOfThisPage);
                    } else {
                        // 只追加本次比上次多出的回复
                        if (currentReplies.size() < repliesOfThisPage.size()) {
                            List<PostReply> newReplies = repliesOfThisPage.subList(currentReplies.size(), repliesOfThisPage.size());
                            replyAdapter.addItems(newReplies);
                        }
                    }
                } else {
                    // When pageNo is 1 the whole list is rebuilt, so a re-fetch of page 1 replaces
                    // the list instead of appending to it.
                    replies = new ArrayList<>();
                    replies.addAll(repliesOfThisPage);
                    replyAdapter.setItems(replies);
                }
                // Stored even when nothing was appended, so the next load compares against this
                // response.
                currentReplies = repliesOfThisPage;
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                toast(jsonResultO.getMessage());
                // The refresh and load indicators are stopped explicitly only on this failure
                // path.
                recyclerView.stopRefreshAndLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_to_top) {
            // Scrolling to the top is skipped when no replies are loaded.
            if (replyAdapter.getDataCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
        } else if (id == R.id.img_reply_post) {
            if (!checkLogin()) {
                toLogin();
            } else if (canReply) {
                Intent intent = new Intent(this, ReplyActivity.class);
                intent.putExtra("post_id", postId);
                startActivityForResult(intent, 41233);
            } else {
                toast("对不起!您没有回复该帖子的权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 41233:
                if (resultCode == RESULT_OK) {
                    String postReplyData = data.getStringExtra("post_reply_data");
                    JsonUtils.parseObject(postReplyData, PostReply.class);
                    // Example with pageSize 10: if the current page holds 10 replies, this turns
                    // to the next page. If it holds 7, pageNo stays and the same page is fetched
                    // again, appending only the replies past the previous count.
                    loadReplies(pageNo + 1);
                }
                break;
            default:
                break;
        }
    }
}
