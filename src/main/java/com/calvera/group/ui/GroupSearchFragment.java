/*
 * Runs one search list, for groups or for posts as set by the DATA_TYPE_KEY argument, and keeps a
 * separate keyword history for each type. The host calls search(): blank text shows the history
 * list, and other text hides it and asks for a pull-down refresh. That refresh requests page 1 and
 * replaces the results, while pull-up requests the next page and appends. Both refresh handlers
 * and their network callbacks share pageNo, hasMore, keywords and the result lists, and
 * onRefreshComplete stops the indicators after each. A picked history item goes to the host
 * through OnKeywordListener, and clicking a result opens it and moves the current keyword to the
 * front of the saved history.
 */
package com.calvera.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.SimplePostCallback;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.common.PageImpl;
import com.calvera.baselibrary.model.common.PageQO;
import com.calvera.baselibrary.store.SearchHistory;
import com.calvera.baseresource.common.HistoryKeywordAdapter;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.group.GroupUrls;
import com.calvera.group.R;
import com.calvera.group.adapter.GroupListAdapter;
import com.calvera.group.adapter.PostListAdapter;
import com.calvera.group.model.entity.Group;
import com.calvera.group.model.entity.Post;
import com.calvera.group.model.qo.GroupQO;
import com.calvera.group.model.qo.PostQO;
import com.tencent.bugly.crashreport.BuglyLog;
import com.umeng.socialize.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 搜索 列表逻辑Fragment
 */
public class GroupSearchFragment extends BaseLogicFragment implements View.OnClickListener {
    private static final String TAG = "GroupSearchFragment";
    private Context mContext;
    /**
     * 历史记录Key
     * */
    String historyKey;
    /**
     * Adapter
     * */
    GroupListAdapter groupAdapter;
    PostListAdapter postAdapter;
    HistoryKeywordAdapter keywordAdapter;

    /**
     * 跳转key
     * */
    public static final String DATA_TYPE_KEY="DATA_TYPE_KEY";
    /**
     * The only two values onAttach accepts under DATA_TYPE_KEY; any other value, including the -1
     * read for a missing key, is treated as an error.
     */
    public static final int DATA_TYPE_GROUP=0xaaa;
    public static final int DATA_TYPE_POST=0xbbb;

    /**
     * 数据源
     * */
    int dataType;
    /**
     * The current search text; null means no search, and both refresh handlers return early while
     * it is null or blank.
     */
    String keywords;
    /**
     * The results shown so far; a pull-down replaces the list, while a pull-up appends to it.
     */
    List<Group> groups;
    List<Post> posts;
    /**
     * Keywords with the newest first, loaded from SearchHistory and saved again after each result
     * click.
     */
    List<String> history=new ArrayList<>();
    /**
     * 布局
     * */
    private ListView keywordsList;
    private LinearLayout emptyState;
    private ImageView clearButton;
    private PullToRefreshListView resultView;
    private ListView resultList;
    /**
     * 分页控制
     * */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Set from the size of the last page received, and shown on the list footer by
     * onRefreshComplete.
     */
    boolean hasMore = true;

    /**
     * Format for the last-updated label, month-day hour:minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Reading the arguments at attach time makes dataType, groupId and historyKey available
        // before onCreateView builds the lists.
        Bundle bundle=getArguments();
        if(bundle!=null){
            dataType=bundle.getInt(DATA_TYPE_KEY,-1);
            groupId=bundle.getString("group_id",null);
        }
        if(dataType==DATA_TYPE_GROUP){
            historyKey="group_history";
        }else if(dataType==DATA_TYPE_POST){
            historyKey="group_post_history";
        }else{
            BuglyLog.e(TAG,"数据类型不确定");
            getActivity().finish();
            return;
        }
        // The stored history may be null here; onCreateView reloads it and uses an empty list in
        // place of null.
        history= SearchHistory.getSearchHistory(context,historyKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView=inflater.inflate(R.layout.fragment_group_search,container,false);
        keywordsList=contentView.findViewById(R.id.list_search_keywords);
        // The adapters are kept when the fragment's view is rebuilt, so only the views are created
        // again.
        if(keywordAdapter==null){
            keywordAdapter=new HistoryKeywordAdapter(mContext);
        }
        View header= LayoutInflater.from(mContext).inflate(R.layout.head_search_keywords,null);
        clearButton=header.findViewById(R.id.img_search_clear);
        emptyState=header.findViewById(R.id.container_search_state);

        clearButton.setOnClickListener(this);
        // The header holds the clear button and the empty-state view. It is not selectable, and it
        // shifts every item position by one.
        keywordsList.addHeaderView(header,null,false);
        keywordsList.setAdapter(keywordAdapter);
        /*HistoryItem点击*/
        keywordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 减去头部
                position = position - 1;
                // A negative position would be the header itself, so it is ignored.
                if (position >= 0) {
                    String pickedKeywordStr = keywordAdapter.getItem(position);
                    if (keyListener != null) {
                        keyListener.onKeywordSelected(pickedKeywordStr);
                    }
                }
            }
        });
        // History is reloaded for each new view; a null result becomes an empty list so later adds
        // can work.
        history= SearchHistory.getSearchHistory(mContext,historyKey);
        if(history==null){
            history=new ArrayList<>();
        }
        keywordAdapter.setItems(history);
        updateEmptyState();

        // The pull-to-refresh wrapper; its inner ListView receives the adapter and the click
        // handling.
        resultView=contentView.findViewById(R.id.container_group_search_result);
        /*圈子列表Adapter**/
        resultView.setScrollLoadEnabled(true);
        resultView.setPullRefreshEnabled(true);
        resultList=resultView.getRefreshableView();
        if(dataType==DATA_TYPE_GROUP){
            if(groupAdapter==null){
                groupAdapter=new GroupListAdapter(mContext);
            }
            resultList.setAdapter(groupAdapter);
        }else if(dataType==DATA_TYPE_POST){
            if(postAdapter==null){
                postAdapter=new PostListAdapter(mContext);
            }
            resultList.setAdapter(postAdapter);
        }
        /*列表项点击*/
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking a result opens its detail screen by id, then records the current
                // keyword in history.
                if(dataType==DATA_TYPE_GROUP){
                    /*圈子*/
                    Intent groupIntent=new Intent(mContext,GroupActivity.class);
                    groupIntent.putExtra("group_id",groupAdapter.getItem(position).getId());
                    startActivity(groupIntent);
                }else if(dataType==DATA_TYPE_POST){
                    /*帖子*/
                    Intent postIntent=new Intent(mContext,PostActivity.class);
                    postIntent.putExtra("post_id",postAdapter.getItem(position).getId());
                    startActivity(postIntent);
                }
                // A null history is replaced with an empty list and given to the adapter before
                // the keyword is added.
                if(history==null){
                    history=new ArrayList<>();
                     /*更新历史*/
                    keywordAdapter.setItems(history);
                }
                // Moves the keyword to the front without duplicates: with history [a, b, c] and
                // keyword b, index 1 is removed and the list becomes [b, a, c], which is then
                // saved and redrawn.
                if(!TextUtils.isEmpty(keywords)){
                    int saveIndex=-1;
                    for(int i=0;i<history.size();i++){
                        if(TextUtils.equals(keywords,history.get(i))){
                            saveIndex=i;
                        }
                    }
                    // Each save removes the earlier copy first, so at most one match exists and
                    // saveIndex finds it.
                    if(saveIndex>=0){
                        history.remove(saveIndex);
                    }
                    history.add(0,keywords);
                    SearchHistory.saveSearchHistory(history,historyKey,mContext);
                    keywordAdapter.notifyDataSetChanged();
                    updateEmptyState();
                }
            }
        });
        /*刷新监听: onPullDownToRefresh() 下拉刷新, onPullUpToRefresh() 上拉加载更多*/
        resultView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // A pull-down always restarts from page 1.
                final int tempPageNo = 1;
                Log.i(TAG,"fragment dataType=="+dataType);
                Log.i(TAG,"keywords=="+keywords);
                // No request is sent without a non-blank keyword; the indicators are only stopped.
                if (keywords == null || (keywords != null && TextUtils.isEmpty(keywords.trim()))) {
                    onRefreshComplete();
                    return;
                }
                // tempPageNo is fixed at 1 here, so hasMore is always reset and the check below
                // does not stop a pull-down.
                if (tempPageNo == 1) {
                    //当刷新到尾部,并且hasmore为false时,若再次刷新,要重新设hasmore的值
                    hasMore = true;
                }
                if (!hasMore) {
                    onRefreshComplete();
                    return;
                }
                pageNo = tempPageNo;
                if (dataType == DATA_TYPE_GROUP) {
                    GroupQO qo = new GroupQO();
                    qo.setPageNo(pageNo);
                    qo.setPageSize(pageSize);
                    // Uses pagination mode with a fuzzy name match on the keyword.
                    qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);

                    qo.setName(keywords);
                    qo.setNameLike(true);
                    if (TextUtils.equals("", "operating_agency_medical_worker")) {
                        qo.setGroupType("operating_agency_medical_worker");
                    }
                    /*请求*/
                    PostEngine.requestObject(GroupUrls.QUERY_GROUP_LIST, qo, new SimplePostCallback<PageQO<PageImpl<Group>>>() {

                        // A failed response or network error empties the group results instead of
                        // keeping the older ones.
                        @Override
                        protected void onRespNoSuccess(PageQO<PageImpl<Group>> content) {
                            super.onRespNoSuccess(content);
                            groups=null;
                            groupAdapter.setItems(groups);
                            onRefreshComplete();
                        }
                        @Override
                        protected void onRespSuccess(PageQO<PageImpl<Group>> content) {
                            super.onRespSuccess(content);
                        /*如果是第一页,请求无数据,则显示无更多数据*/
                            if (pageNo == 1 && (content == null
                                    || (content.getList() == null
                                    || content.getList().size() <= 0))) {
                                //关闭无更多数据小标签
                                resultView.setHasMoreData(false);
                                groups = null;
                                groupAdapter.setItems(groups);
                                // An empty or missing first page clears the shown groups and sets
                                // hasMore false before completing, so the footer reports that no
                                // more data follows.
                                hasMore = false;
                                onRefreshComplete();
                                return;
                            }
                            // A non-empty first page replaces any earlier groups.
                            List<Group> newItemList = content.getList();
                            groups = newItemList;
                            groupAdapter.setItems(groups);
                            onRefreshComplete();
                            // With pageSize 10, a page of 10 groups keeps hasMore true, while a
                            // page of 4 ends further loading.
                            if (content.getList().size() < pageSize) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                        }
                        @Override
                        protected void onReqFinish() {
                            // onRefreshComplete is repeated at the end of the request, so the
                            // indicators are stopped on every outcome.
                            super.onReqFinish();
                            onRefreshComplete();
                        }
                        @Override
                        protected void onReqStart() {
                            super.onReqStart();
                        }

                        @Override
                        public void onNetError() {
                            super.onNetError();
                            groups = null;
                            groupAdapter.setItems(groups);
                            onRefreshComplete();
                        }
                    });
                } else if (dataType == DATA_TYPE_POST) {
                    // Post search asks for each post's group and images, filters by a GroupQO that
                    // carries groupId, and fuzzy-matches the title. groupId is null when the host
                    // passed no group.
                    PostQO qo = new PostQO();
                    qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    qo.setPageNo(pageNo);
                    qo.setPageSize(pageSize);
                    qo.setFetchGroup(true);
                    qo.setFetchImages(true);
                    if(dataType==DATA_TYPE_POST){
                        GroupQO groupQO=new GroupQO();
                        groupQO.setId(groupId);
                        qo.setGroupQO(groupQO);
                    }
                    qo.setTitle(keywords);
                    qo.setTitleLike(true);
                /*请求*/
                    PostEngine.requestObject(GroupUrls.QUERY_POST_LIST, qo, new SimplePostCallback<PageQO<PageImpl<Post>>>() {
                        @Override
                        protected void onRespNoSuccess(PageQO<PageImpl<Post>> content) {
                            super.onRespNoSuccess(content);
                            posts = null;
                            postAdapter.setItems(posts);
                            onRefreshComplete();
                        }
                        @Override
                        protected void onRespSuccess(PageQO<PageImpl<Post>> content) {
                            // Handles posts like the group branch: an empty or missing first page
                            // clears the list and ends loading, and otherwise the page replaces
                            // the list.
                            super.onRespSuccess(content);
                        /*如果是第一页,请求无数据,则显示无更多数据*/
                            if (pageNo == 1 && (content == null
                                    || (content.getList() == null
                                    || content.getList().size() <= 0))) {
                                //关闭无更多数据小标签
                                resultView.setHasMoreData(false);
                                posts = null;
                                postAdapter.setItems(posts);
                                hasMore = false;
                                onRefreshComplete();
                                return;
                            }
                            List<Post> newItemList = content.getList();
                            posts = newItemList;
                            postAdapter.setItems(posts);
                            onRefreshComplete();
                            if (content.getList().size() < pageSize) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                        }
                        @Override
                        protected void onReqFinish() {
                            super.onReqFinish();
                            onRefreshComplete();
                        }
                        @Override
                        protected void onReqStart() {
                            super.onReqStart();
                        }

                        @Override
                        public void onNetError() {
                            super.onNetError();
                            posts = null;
                            postAdapter.setItems(posts);
                            onRefreshComplete();
                        }
                    });
                }
            }
            @Override
            public void onPullUpToRefresh() {
                // Pull-up asks for the next page: after page 2 is shown, tempPageNo is 3.
                final int tempPageNo = pageNo + 1;
                Log.i(TAG,"fragment dataType=="+dataType);
                Log.i(TAG,"keywords=="+keywords);
                if (keywords == null || (keywords != null && TextUtils.isEmpty(keywords.trim()))) {
                    onRefreshComplete();
                    return;
                }
                if (tempPageNo == 1) {
                    //当刷新到尾部,并且hasmore为false时,若再次刷新,要重新设hasmore的值
                    hasMore = true;
                }
                // Once a short page has set hasMore false, further pull-ups stop at once until a
                // pull-down resets it.
                if (!hasMore) {
                    onRefreshComplete();
                    return;
                }
                // pageNo advances before the request, so the callbacks see the page that was
                // requested.
                pageNo = tempPageNo;
                if (dataType == DATA_TYPE_GROUP) {
                    GroupQO qo = new GroupQO();
                    qo.setPageNo(pageNo);
                    qo.setPageSize(pageSize);
                    qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);

                    qo.setName(keywords);
                    qo.setNameLike(true);
                    if (TextUtils.equals("", "operating_agency_medical_worker")) {
                        qo.setGroupType("operating_agency_medical_worker");
                    }
                    /*请求*/
                    PostEngine.requestObject(GroupUrls.QUERY_GROUP_LIST, qo, new SimplePostCallback<PageQO<PageImpl<Group>>>() {

                        // On failure the page number steps back, say from 3 to 2, and hasMore is
                        // set true so the same page can be pulled again; the shown items are kept.
                        @Override
                        protected void onRespNoSuccess(PageQO<PageImpl<Group>> content) {
                            super.onRespNoSuccess(content);
                            pageNo--;
                            hasMore = true;
                            onRefreshComplete();
                        }
                        @Override
                        protected void onRespSuccess(PageQO<PageImpl<Group>> content) {
                            super.onRespSuccess(content);
                            /*如果是第一页,请求无数据,则显示无更多数据*/
                            if (pageNo == 0 && (content == null
                                    || (content.getList() == null
                                    || content.getList().size() <= 0))) {
                                //关闭无更多数据小标签
                                resultView.setHasMoreData(false);
                                groups = null;
                                groupAdapter.setItems(groups);
                                onRefreshComplete();
                                return;
                            }
                            // A null body or list on a later page ends loading without touching
                            // the shown items.
                            if (content == null || content.getList() == null) {
                                hasMore = false;
                                onRefreshComplete();
                                return;
                            }
                            List<Group> newItemList = content.getList();
                            // New items are appended to the existing list, or become the list when
                            // none is held; the adapter then receives the whole list.
                            if (groups != null) {
                                groups.addAll(newItemList);
                            } else {
                                groups = newItemList;
                            }
                            groupAdapter.setItems(groups);
                            onRefreshComplete();
                            if (content.getList().size() < pageSize) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                        }
                        @Override
                        protected void onReqFinish() {
                            super.onReqFinish();
                            onRefreshComplete();
                        }
                        @Override
                        protected void onReqStart() {
                            super.onReqStart();
                        }

                        @Override
                        public void onNetError() {
                            super.onNetError();
                            // A network error steps back the same way as onRespNoSuccess and
                            // leaves the shown items in place.
                            pageNo--;
                            hasMore = true;
                            onRefreshComplete();
                        }
                    });
                } else if (dataType == DATA_TYPE_POST) {
                    PostQO qo = new PostQO();
                    qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    qo.setPageNo(pageNo);
                    qo.setPageSize(pageSize);
                    qo.setFetchGroup(true);
                    qo.setFetchImages(true);
                    if(dataType==DATA_TYPE_POST){
                        GroupQO groupQO=new GroupQO();
                        groupQO.setId(groupId);
                        qo.setGroupQO(groupQO);
                    }
                    qo.setTitle(keywords);
                    qo.setTitleLike(true);
                /*请求*/
                    PostEngine.requestObject(GroupUrls.QUERY_POST_LIST, qo, new SimplePostCallback<PageQO<PageImpl<Post>>>() {
                        @Override
                        protected void onRespNoSuccess(PageQO<PageImpl<Post>> content) {
                            super.onRespNoSuccess(content);
                            pageNo--;
                            hasMore = true;
                            onRefreshComplete();
                        }
                        @Override
                        protected void onRespSuccess(PageQO<PageImpl<Post>> content) {
                            super.onRespSuccess(content);
                            if (pageNo == 0 && (content == null
                                    || (content.getList() == null
                                    || content.getList().size() <= 0))) {
                                //关闭无更多数据小标签
                                resultView.setHasMoreData(false);
                                posts = null;
                                postAdapter.setItems(posts);
                                onRefreshComplete();
                                return;
                            }
                            if (content == null || content.getList() == null) {
                                hasMore = false;
                                onRefreshComplete();
                                return;
                            }
                            // Posts are appended just as groups are, and a page shorter than
                            // pageSize ends loading.
                            List<Post> newItemList = content.getList();
                            if (posts != null) {
                                posts.addAll(newItemList);
                            } else {
                                posts = newItemList;
                            }
                            postAdapter.setItems(posts);
                            onRefreshComplete();
                            if (content.getList().size() < pageSize) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                        }
                        @Override
                        protected void onReqFinish() {
                            super.onReqFinish();
                            onRefreshComplete();
                        }
                        @Override
                        protected void onReqStart() {
                            super.onReqStart();
                        }
                        @Override
                        public void onNetError() {
                            super.onNetError();
                            pageNo--;
                            hasMore = true;
                            onRefreshComplete();
                        }
                    });
                }
            }
        });
        return contentView;
    }
    /**
     * 更新无数据状态
     * */
    final void updateEmptyState(){
        // The empty-state header shows only when the history adapter holds no keywords, and the
        // list is redrawn either way.
        if(keywordAdapter.getCount()>0){
            emptyState.setVisibility(View.GONE);
        }else{
            emptyState.setVisibility(View.VISIBLE);
        }
        keywordAdapter.notifyDataSetChanged();
    }
    /**
     * 关键词监听*/
    OnKeywordListener keyListener;

    /**
     * The host sets this listener; history item clicks are passed through it, and are dropped
     * while it is null.
     */
    public void setOnKeyListener(OnKeywordListener keyListener) {
        this.keyListener = keyListener;
    }

    public interface OnKeywordListener {
        void onKeywordSelected(String keywords);
    }
    /**
     * Needs onCreateView to have run, because it uses the adapters and views. The result adapter
     * is cleared first, so old results disappear even before new ones load.
     */
    public final void search(String keywords){
        if(dataType==DATA_TYPE_GROUP){
            groupAdapter.clear();
        }else if(dataType==DATA_TYPE_POST){
            postAdapter.clear();
        }
        if(TextUtils.isEmpty(keywords)){
            this.keywords=null;
            keywordsList.setVisibility(View.VISIBLE);
        }else{
            keywordsList.setVisibility(View.GONE);
            // The stored keyword changes only when it differs, but a refresh is requested even for
            // the same text.
            if(!TextUtils.equals(keywords,this.keywords)){
                this.keywords=keywords;
            }
            // Asks the result view to start a pull-down refresh, the same path a manual pull
            // takes.
            resultView.doPullRefreshing(true, 0L);
        }
    }

    /**
     * The group that post searches are limited to; it is null unless the group_id argument was
     * set.
     */
    String groupId;// 用于保存所在圈子id

    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        // Empties the in-memory history and the adapter, and passes null to SearchHistory under
        // historyKey.
        if (viewId == R.id.img_search_clear) {
            if (history != null) {
                history.clear();
            }
            keywordAdapter.clear();
            SearchHistory.saveSearchHistory(null, historyKey,mContext);
            updateEmptyState();
        }else if(viewId==R.id.iv_to_top){
            resultList.setSelection(0);
        }
    }
    /**
     * 下拉刷新停止
     * */
    final void onRefreshComplete() {
        /** 下拉刷新和上拉加载停止*/
        resultView.onPullDownRefreshComplete();
        // Stops both the pull-down and pull-up indicators, since either path may have started the
        // request, then shows hasMore on the footer and the current time, formatted as MM-dd
        // HH:mm, as the last-updated label.
        resultView.onPullUpRefreshComplete();
        resultView.setHasMoreData(hasMore);
        long refreshTime=System.currentTimeMillis();
        String label = refreshTime == 0 ? "" : dateFormat.format(new Date(refreshTime));
        resultView.setLastUpdatedLabel(label);
    }

}
