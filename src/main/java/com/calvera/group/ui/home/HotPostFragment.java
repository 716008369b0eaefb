/*
 * Shows a paged list of posts, ordered by latest reply date, and opens a post's detail screen when
 * one is tapped. Pull-to-refresh asks for page 1 and replaces the adapter's data. Load-more asks
 * for the next page and appends it. Both handlers and their network callbacks share pageNo and
 * hasNextPage. A floating button scrolls the list back to the top, and vertical swipes on the list
 * slide that button away or bring it back.
 */
package com.calvera.group.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;
import com.calvera.baseresource.view.recyclerview.listener.OnScrollItemListener;
import com.calvera.group.GroupUrls;
import com.calvera.group.R;
import com.calvera.group.adapter.PostAdapterRec;
import com.calvera.group.model.entity.Post;
import com.calvera.group.model.qo.GroupQO;
import com.calvera.group.model.qo.PostQO;
import com.calvera.group.ui.PostActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 热门帖子
 */

public class HotPostFragment extends BaseLogicFragment implements View.OnClickListener {

    IRecyclerView postRecycler;

    PostAdapterRec postAdapter;

    ImageButton toTopButton;

    /**
     * Position of the last non-null post reported by the scroll listener.
     */
    int currentItem = 0;

    /**
     * Page most recently requested, counted from 1: a refresh sets it to 1 and each load-more
     * moves it up by one before its request goes out.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Cleared when the server reports the last page or a request fails; while it is false,
     * load-more returns at its guard without sending a request.
     */
    boolean hasNextPage = true;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hot_post, container, false);

        toTopButton = view.findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(this);

        postRecycler = view.findViewById(R.id.container_hot_post);
        // The adapter survives when the fragment's view is rebuilt, so only its first creation
        // starts a refresh; later rebuilds reattach the posts already loaded.
        if (postAdapter==null){
            postAdapter = new PostAdapterRec(getContext());
            postRecycler.startRefresh();
        }
        postRecycler.setAdapter(postAdapter);
        postRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only non-null posts update currentItem, so a position with no post behind it leaves the
        // previous value in place.
        postRecycler.addOnScrollItemListener(new OnScrollItemListener<Post>() {
            @Override
            public void onScrollItem(int position, Post post, View view, ImageView imageView) {
                if (post != null) {
                    currentItem = position;
                }
            }
        });
        postRecycler.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1, so the check below resets hasNextPage to true
                // and the guard after it never stops a refresh, even after a failure or the last
                // page.
                final int newPageNo = 1;
                if (newPageNo == 1) {
                    hasNextPage = true;
                }
                if (!hasNextPage) {
                    postRecycler.finishLoad(false);
                    return;
                }
                // pageNo is stored before the request so the next load-more counts on from this
                // page.
                pageNo = newPageNo;
                PostQO postQO = new PostQO();
                postQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                postQO.setPageNo(pageNo);
                postQO.setPageSize(pageSize);
                postQO.setFetchGroup(true);
                postQO.setFetchImages(true);
                postQO.setOrderByLastReplyDate(BaseQO.ORDER_DESC);
                postQO.setOrderByCreateDate(0);
                if (TextUtils.equals("", "operating_agency_medical_worker")) {
                    // 只查询与医务者相关的帖子
                    GroupQO groupQO = new GroupQO();
                    groupQO.setGroupType("operating_agency_medical_worker");
                    postQO.setGroupQO(groupQO);
                }

                // The response handlers use newPageNo, the page this request asked for, rather
                // than reading pageNo, which may have moved on if another request started in the
                // meantime.
                PostEngine.requestObject(GroupUrls.queryPost, postQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        PaginationO paginationO = resultO.getObject(PaginationO.class);
                        List<Post> posts = paginationO.getList(Post.class);
                        // A null list is replaced by an empty one, so setData clears the view and
                        // addData adds nothing instead of being handed null.
                        if (posts == null) {
                            posts = new ArrayList<>();
                        }
                        // Checks the page this request asked for: page 1 replaces the list and any
                        // later page is appended.
                        if (newPageNo > 1) {
                            // 加载更多
                            postAdapter.addData(posts);
                        } else {
                            postAdapter.setData(posts);
                        }
                        // finishLoad is told whether more pages exist; for example, a page 3
                        // marked as last gives finishLoad(false).
                        hasNextPage = !paginationO.isLastPage();
                        postRecycler.finishLoad(hasNextPage);

                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        // Marking no next page after a failure blocks load-more until a refresh
                        // resets the flag.
                        hasNextPage = false;
                        postRecycler.loadFailed();

                    }
                });

            }

            @Override
            public void onLoadMore() {
                // Example: after pages 1 and 2 have loaded, pageNo is 2 and this asks for page 3.
                // The value is never 1 here, so the reset below never fires, and a false
                // hasNextPage ends the call with finishLoad(false).
                final int newPageNo = pageNo + 1;
                if (newPageNo == 1) {
                    hasNextPage = true;
                }
                if (!hasNextPage) {
                    postRecycler.finishLoad(false);
                    return;
                }
                pageNo = newPageNo;
                PostQO postQO = new PostQO();
                postQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                postQO.setPageNo(pageNo);
                postQO.setPageSize(pageSize);
                postQO.setFetchGroup(true);
                postQO.setFetchImages(true);
                postQO.setOrderByLastReplyDate(BaseQO.ORDER_DESC);
                postQO.setOrderByCreateDate(0);
                if (TextUtils.equals("", "operating_agency_medical_worker")) {
                    // 只查询与医务者相关的帖子
                    GroupQO groupQO = new GroupQO();
                    groupQO.setGroupType("operating_agency_medical_worker");
                    postQO.setGroupQO(groupQO);
                }

                // Handled the same way as the refresh request; because newPageNo is at least 2
                // here, results are always appended.
                PostEngine.requestObject(GroupUrls.queryPost, postQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        PaginationO paginationO = resultO.getObject(PaginationO.class);
                        List<Post> posts = paginationO.getList(Post.class);
                        if (posts == null) {
                            posts = new ArrayList<>();
                        }
                        if (newPageNo > 1) {
                            // 加载更多
                            postAdapter.addData(posts);
                        } else {
                            postAdapter.setData(posts);
                        }
                        hasNextPage = !paginationO.isLastPage();
                        postRecycler.finishLoad(hasNextPage);

                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        hasNextPage = false;
                        postRecycler.loadFailed();

                    }
                });

            }
        });

        postRecycler.setOnDataItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position) {

                Intent intent = new Intent(context, PostActivity.class);
                // Passes the tapped post's id to the detail screen under the "post_id" extra.
                intent.putExtra("post_id", postAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });

        // Tracks a finger press and release on the list to move the to-top button. The listener
        // returns false, so the list still receives every event and scrolls normally.
        postRecycler.setOnTouchListener(new View.OnTouchListener() {
            float offsetX = 0, offsetY = 0,downX=0,downY=0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Gap from the button's top down to the list's bottom; translating by this amount
                // puts the button's top at the list's bottom edge.
                int distance = postRecycler.getBottom() - toTopButton.getTop();

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        offsetX = event.getX() - downX;
                        offsetY = event.getY() - downY;

                        // Only mostly vertical swipes count. Example: press at (100,500) and
                        // release at (110,300) give offsetY -200 and offsetX 10, an upward swipe,
                        // so the button slides down by distance; a downward swipe returns it to
                        // its laid-out place.
                        if (Math.abs(offsetY)> Math.abs(offsetX)){
                            if (offsetY>0){
                                // 向下
                                toTopButton.animate().setDuration(300).translationY(0).start();
                            }else {
                                //向上
                                toTopButton.animate().setDuration(300).translationY(distance).start();

                            }
                        }
                        break;
                }
                return false;
            }
        });




        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_to_top) {
            // Jumps straight to the first item without animating.
            postRecycler.scrollToPosition(0);
        }
    }
}
