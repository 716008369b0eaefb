/*
 * Shows the user's followed groups and a recommended-groups grid as one vertical list of four
 * fixed rows held by a single adapter: a count header, the followed grid, a divider with a refresh
 * control, and the recommended grid. loadPage fetches followed groups page by page and updates the
 * shared state allGroups, previewGroups, pageNo, hasMore and loadingPage, which the bind code and
 * the inner grid's scroll listener read back; loadRecommend fills the last row. Each row's data
 * sits in a GroupSubItem and rows are looked up by fixed index 0 to 3, so the row order built in
 * onCreateView must stay as it is. Opening a group starts GroupActivity for a result, and an OK
 * result reloads the followed list from page 1.
 */
package com.calvera.group.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.group.R;
import com.calvera.group.GroupUrls;
import com.calvera.group.adapter.RvGroupAdapter;
import com.calvera.group.model.entity.Group;
import com.calvera.group.model.entity.WatchGroupRecord;
import com.calvera.group.model.qo.GroupQO;
import com.calvera.group.model.qo.GroupRecommendQO;
import com.calvera.group.model.qo.WatchGroupRecordQO;
import com.calvera.group.ui.GroupActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupSubFragment extends BaseLogicFragment implements View.OnClickListener {

    IRecyclerView recyclerView;

    /**
     * Rows are addressed by position throughout: 0 count header, 1 followed grid, 2 divider with
     * refresh, 3 recommended grid.
     */
    IAdapter<GroupSubItem> adapter;

    ImageButton toTopButton;

    /**
     * First visible row from the latest scroll callback; onResume scrolls back to it.
     */
    int currentItem;

    /**
     * Number of followed groups shown while row 1 is collapsed.
     */
    private final int previewSize = 4;

    /**
     * Every followed group fetched so far across pages; a page-1 load replaces it with a new list.
     */
    List<Group> allGroups = new ArrayList<>();

    /**
     * The first previewSize entries of page 1. Row 1 holds either this list or allGroups, and the
     * load code tells which by reference.
     */
    List<Group> previewGroups = new ArrayList<>();

    /**
     * Page last requested; the inner grid's scroll listener asks for pageNo + 1.
     */
    int pageNo = 1;
    private int pageSize = 10;

    /**
     * Set from the server's last-page flag after each successful page and reset to true on a
     * page-1 load.
     */
    boolean hasMore = true;

    /**
     * True while a followed-groups request is in flight, so scrolling doesn't start overlapping
     * requests.
     */
    boolean loadingPage = false;

    /**
     * Inner followed grid that already carries the load-more listener; the bind code compares
     * against it so rebinding the same view adds no second listener.
     */
    IRecyclerView pagedWatchRecycler;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {

        View view = inflater.inflate(R.layout.fragment_group_sub, container, false);

        toTopButton = view.findViewById(R.id.iv_to_top);

        toTopButton.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.rv_group_grid);
        //不支持上下拉
        recyclerView.setEnableRefresh(false);
        // The outer list neither refreshes nor loads more; paging happens only inside the followed
        // grid of row 1.
        recyclerView.setEnableLoadMore(false);

        // 初始化Adapter
        if (adapter == null) {

            // Created once per fragment instance; a recreated view reuses it, keeping the row data
            // and loaded pages.
            adapter = new IAdapter<GroupSubItem>() {

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int ViewType) {


                    RecyclerView.ViewHolder viewHolder = null;


                    // View types are the row type codes stored in GroupSubItem. Type 44 needs no
                    // layout: a bare IRecyclerView, full width and wrapping its content height,
                    // becomes the item view.
                    switch (ViewType) {
                        case 11: // 我关注的头
                        {
                            viewHolder = IViewHolder.createFromLayout(getContext(), null, R.layout.item_tab_group_head);

                            break;
                        }
                        case 22: // 我的关注
                        {

                            viewHolder = IViewHolder.createFromLayout(getContext(), null, R.layout.item_tab_group_watch);

                            break;
                        }
                        case 33: // 推荐分隔线
                        {
                            viewHolder = IViewHolder.createFromLayout(getContext(), null, R.layout.item_tab_group_divider);

                            break;
                        }
                        case 44: // 推荐
                        {
                            IRecyclerView rv_recommend = new IRecyclerView(getContext());

                            rv_recommend.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            viewHolder = IViewHolder.createFromView(getContext(), rv_recommend);
                            break;
                        }
                    }

                    return viewHolder;
                }

                @Override
                public int getItemViewType(int position) {
                    // The row's type code doubles as its view type, so each of the four rows gets
                    // its own holder kind.
                    return getItem(position).getType();
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

                    IViewHolder viewHolder = (IViewHolder) holder;
                    GroupSubItem item = getItem(position);


                    switch (item.getType()) {
                        case 11: {
                            TextView textView = viewHolder.getView(R.id.tv_watch_num);
                            int size = 0;
                            // Row 0 holds null until the first successful page load, so the header
                            // shows 0 until then.
                            if (item.getItemData() != null && item.getItemData() instanceof Integer) {
                                size = (int) item.getItemData();
                            }
                            textView.setText("已关注(" + size + ")");
                            break;
                        }
                        case 22: {

                            final IRecyclerView watchRecycler = viewHolder.getView(R.id.rv_group_watch);
                            final TextView spreadButton = viewHolder.getView(R.id.tv_group_spread);
                            final TextView watchHint = viewHolder.getView(R.id.tv_watch_state);
                            //无刷新 加载
                            watchRecycler.setEnableLoadMore(false);
                            watchRecycler.setEnableRefresh(false);
                            //布局管理器
                            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                            // A new two-column grid and adapter are built on every bind of row 1,
                            // so refreshItem(1) redraws the grid from whatever list the row holds
                            // at that moment.
                            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                            watchRecycler.setLayoutManager(layoutManager);
                            //创建adapter
                            RvGroupAdapter watchAdapter = new RvGroupAdapter(getContext());

                            watchRecycler.setAdapter(watchAdapter);


                            List<Group> groups = null;
                            try {
                                // Before the first page arrives row 1 holds the Integer 0 it was
                                // created with; the cast then throws, is caught, and groups stays
                                // null.
                                groups = (List<Group>) item.getItemData();
                            } catch (Exception e) {


                            }

                            watchAdapter.setDataList(groups);

                            //加载更多
                            if (pagedWatchRecycler != watchRecycler) {
                            // Remembering the grid stops a second bind of the same view from
                            // stacking another scroll listener on it.
                            pagedWatchRecycler = watchRecycler;
                            watchRecycler.addOnScrollItemListener(new BaseRefreshAndLoadRecyclerView.OnScrollItemListener() {
                                @Override
                                public void onScrollItem(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                    int dataSize = 0;
                                    try {
                                        // Read from the adapter at scroll time so it sees
                                        // whichever list, preview or full, row 1 holds now.
                                        dataSize = ((List<Group>) adapter.getItem(1).getItemData()).size();
                                    } catch (Exception e) {

                                    }

                                    // Loads the next page only when more remain, no request is
                                    // running, the last visible cell is within one of the end, and
                                    // the grid shows more than the preview. Example: 10 groups,
                                    // first visible 6, 3 visible gives 9 >= 9 and 10 > 4, so page
                                    // 2 is requested; a collapsed grid of at most 4 never triggers
                                    // it.
                                    if (hasMore && !loadingPage && (firstVisibleItem + visibleItemCount) >= totalItemCount - 1 && dataSize > previewSize) {
                                        loadPage(pageNo + 1);
                                    }
                                }
                            });
                            }

                            // Opens the tapped group in GroupActivity with its id, the group as
                            // JSON and, when present, the owning organization's domain id; a null
                            // group or an empty id does nothing. The request code is the one
                            // onActivityResult checks.
                            watchRecycler.setOnDataItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(RecyclerView.Adapter adapter, int position) {
                                    RvGroupAdapter groupAdapter = (RvGroupAdapter) adapter;
                                    Group group = groupAdapter.getItem(position);

                                    if (group == null) {

                                        return;
                                    }

                                    String groupId = group.getId();

                                    if (TextUtils.isEmpty(groupId)) {

                                        return;
                                    }

                                    Intent intent = new Intent(context, GroupActivity.class);
                                    intent.putExtra("group_id", groupId);
                                    intent.putExtra("group_data", JsonUtils.toJson(group));

                                    //所属组织ID
                                    String organizationId = null;
                                    try {
                                        // A missing owning organization throws here and is caught,
                                        // so the organization extra is left out.
                                        organizationId = group.getBelongOrg().getDomainId();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (!TextUtils.isEmpty(organizationId)) {
                                        intent.putExtra("organization_id", organizationId);
                                    }


                                    startActivityForResult(intent, 43417);
                                }
                            });

                            //监听展开按钮
                            spreadButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The button's current label acts as the toggle state: the
                                    // collapse label swaps in previewGroups and the expand label
                                    // swaps in allGroups. The end-of-list label set below matches
                                    // neither branch, so a click then does nothing.
                                    String showText = ((TextView) v).getText().toString();
                                    GroupSubItem item = adapter.getItem(1);

                                    if (TextUtils.equals(showText, "收起")) {

                                        // 收起
                                        item.setItemData(previewGroups);

                                        // Rebinding row 1 rebuilds the grid from the swapped list,
                                        // and the label rules further down then set the opposite
                                        // button text.
                                        adapter.refreshItem(1);

                                    } else if (TextUtils.equals(showText, "展开更多")) {

                                        // 展开更多
                                        item.setItemData(allGroups);

                                        adapter.refreshItem(1);
                                    }
                                }
                            });


                            // 如果没有 就将 底部显示
                            if (!isLoggedIn()) {
                                // Logged-out users see only the hint, with the expand button
                                // hidden.
                                watchHint.setText("请登录后再关注!");
                                spreadButton.setVisibility(View.GONE);
                                watchHint.setVisibility(View.VISIBLE);
                            } else {
                                watchHint.setText("暂无关注");
                            }

                            int watchNum = 0;
                            try {
                                // The follow count is the server total stored in row 0 by
                                // loadPage; while row 0 is still null the cast throws and 0 is
                                // kept.
                                watchNum = (int) adapter.getItem(0).getItemData();
                            } catch (Exception e) {

                            }

                            // With any followed groups the hint is hidden and the button shown;
                            // otherwise the hint text chosen above stays visible.
                            if (watchNum > 0) {
                                spreadButton.setVisibility(View.VISIBLE);
                                watchHint.setVisibility(View.GONE);
                            } else {
                                watchHint.setVisibility(View.VISIBLE);
                            }


                            int groupSize = 0;

                            if (groups != null) {
                                groupSize = groups.size();
                            }

                            //未超过预设值时显示展开更多
                            if (groupSize <= previewSize) {
                                // The label follows the list on screen. At most previewSize items
                                // means collapsed, so it offers expand; more means expanded, so it
                                // offers collapse. Example: 4 shown gives expand, 10 shown gives
                                // collapse.
                                spreadButton.setText("展开更多");
                            } else {
                                spreadButton.setText("收起");
                            }


                            int allGroupsSize = 0;

                            if (allGroups != null) {
                                allGroupsSize = allGroups.size();
                            }

                            //无更多关注时
                            if (allGroupsSize <= previewSize) {
                                // When at most previewSize groups were fetched in total there is
                                // nothing more to show, so this label overrides the one above.
                                // Example: 3 followed groups leave the button on the end-of-list
                                // text.
                                spreadButton.setText("已经到底了");
                            }


                            break;
                        }
                        case 33: {
                            ((LinearLayout) viewHolder.getView(R.id.container_group_refresh))
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Row 2's data holds the target rotation. It is null
                                            // at first, so the cast throws and 720 is used.
                                            GroupSubItem item = adapter.getItem(2);
                                            int roration = 720;
                                            try {
                                                roration = (int) item.getItemData();
                                            } catch (Exception e) {

                                            }
                                            v.findViewById(R.id.img_group_refresh).animate().rotation(roration).setDuration(400).start();
                                            // Alternates the stored target between 720 and 0, so
                                            // taps spin the icon forward and back. Example: first
                                            // tap animates to 720 and stores 0, the next animates
                                            // to 0 and stores 720.
                                            item.setItemData(roration > 0 ? 0 : 720);
                                            // The request sends the ids currently in row 3 as its
                                            // last group ids.
                                            loadRecommend();
                                        }
                                    });


                            break;
                        }
                        case 44: {
                            // The item view is the IRecyclerView created for type 44 in
                            // onCreateViewHolder.
                            IRecyclerView recommendRv = (IRecyclerView) viewHolder.itemView;
                            //不能刷新
                            recommendRv.setEnableLoadMore(false);
                            recommendRv.setEnableRefresh(false);
                            //布局管理器
                            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                            recommendRv.setLayoutManager(layoutManager);


                            //创建adapter
                            RvGroupAdapter recommendAdapter = new RvGroupAdapter(getContext());
                            recommendRv.setAdapter(recommendAdapter);
                            List<Group> recommedList = new ArrayList<>();
                            try {
                                // Until the first recommendation load row 3 holds null, so the
                                // cast succeeds and the adapter gets null rather than the empty
                                // list.
                                recommedList = (List<Group>) item.getItemData();
                            } catch (Exception e) {

                            }

                            //设置数据
                            recommendAdapter.setDataList(recommedList);

                            // Same open-for-result handling as the followed grid, with the same
                            // request code.
                            recommendRv.setOnDataItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(RecyclerView.Adapter adapter, int position) {
                                    RvGroupAdapter groupAdapter = (RvGroupAdapter) adapter;
                                    Group group = groupAdapter.getItem(position);

                                    if (group == null) {

                                        return;
                                    }

                                    String groupId = group.getId();

                                    if (TextUtils.isEmpty(groupId)) {

                                        return;
                                    }

                                    Intent intent = new Intent(context, GroupActivity.class);
                                    intent.putExtra("group_id", groupId);
                                    intent.putExtra("group_data", JsonUtils.toJson(group));

                                    //所属组织ID
                                    String organizationId = null;
                                    try {
                                        organizationId = group.getBelongOrg().getDomainId();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (!TextUtils.isEmpty(organizationId)) {
                                        intent.putExtra("organization_id", organizationId);
                                    }


                                    startActivityForResult(intent, 43417);
                                }
                            });

                        }
                    }
                }
            };

            // These four rows and their order form the index contract used by every getItem(n)
            // call. Row 1 starts with the Integer 0, which its bind treats as having no list.
            List<GroupSubItem> datas = new ArrayList<>();
            datas.add(new GroupSubItem(null, 11));
            datas.add(new GroupSubItem(0, 22));
            datas.add(new GroupSubItem(null, 33));
            datas.add(new GroupSubItem(null, 44));
            adapter.setDataList(datas);
            // The first followed page is requested only when the adapter is created; a recreated
            // view keeps the loaded rows.
            loadPage(1);


        }
        // 设置适配器
        recyclerView.setAdapter(adapter);

        // Records the first visible row so onResume can restore the scroll position.
        recyclerView.addOnScrollItemListener(new BaseRefreshAndLoadRecyclerView.OnScrollItemListener() {
            @Override
            public void onScrollItem(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //记录当前展示到的位置
                currentItem = firstVisibleItem;
            }
        });

        //手指滑动时  置顶按钮 位移
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state kept in the listener: the touch-down point and the final movement
            // from it.
            float deltaX = 0;
            float deltaY = 0;
            float downX = 0;
            float downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //置顶按钮的的滑动最低位置

                int bottom = recyclerView.getBottom() - toTopButton.getTop();

                // Only a finished gesture counts. On ACTION_UP a mostly vertical swipe moves the
                // top button: a downward swipe returns it to its place, an upward one shifts it
                // down by the list's bottom minus the button's top. Example: list bottom 1800,
                // button top 1650 gives a shift of 150 px.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        deltaX = event.getX() - downX;
                        deltaY = event.getY() - downY;

                        if (Math.abs(deltaY) > Math.abs(deltaX)) {
                            if (deltaY > 0) {
                                //手指向下滑动
                                toTopButton.animate().setDuration(300).translationY(0).start();
                            } else {
                                //手指向上滑动
                                toTopButton.animate().setDuration(300).translationY(bottom).start();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls normally.
                return false;
            }
        });

        // 加载精品推荐
        loadRecommend();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //添加 滑动记忆功能
        if (adapter != null && adapter.getDataCount() > currentItem) {
            // Restores the row recorded by the scroll listener, only when that row still exists.
            recyclerView.scrollToItem(currentItem);
        }

        // 如果登录成功
        if (isLoggedIn()) {

            // 如果是不同用户 重新加载
            if (isDifferentUser()) {
                // A different logged-in user gets a fresh page-1 load, replacing the previous
                // user's lists.
                loadPage(1);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 43417: {

                if (resultCode == Activity.RESULT_OK) {
                    // The request code used when opening a group; an OK result reloads the
                    // followed list from page 1.
                    loadPage(1);
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * 加载数据
     *
     * @param pageNo 页码
     */
    private void loadPage(int pageNo) {
        // Logged out: no request is made, only a redraw so row 1's bind shows the login hint.
        if (!isLoggedIn()) {
            adapter.notifyDataSetChanged();
            return;
        } else {

            // A page-1 load resets paging and the two lists before any request is sent.
            if (pageNo == 1) {
                hasMore = true;
                this.previewGroups = new ArrayList<>();
                this.allGroups = new ArrayList<>();
            }


            // Later pages stop once the server has reported the last page.
            if (!hasMore) {
                return;
            }
        }


        // Stored before the request so the success handler can tell page 1 from later pages.
        this.pageNo = pageNo;
        loadingPage = true;


        // url
        String url = GroupUrls.queryWatchGroupRecord;
        GroupQO groupQO = new GroupQO();
        groupQO.setRemove(false);
        groupQO.setShow(true);
        // 参数
        WatchGroupRecordQO watchQO = new WatchGroupRecordQO();
        watchQO.setPageNo(this.pageNo);
        watchQO.setPageSize(pageSize);
        watchQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        // Only reached when logged in, so a current user exists for its id.
        watchQO.setUserId(loadCurrentUser().getId());
        watchQO.setFetchGroup(true);
        watchQO.setGroupQO(groupQO);

        if (TextUtils.equals("", "operating_agency_medical_worker")) {
            groupQO.setGroupType("operating_agency_medical_worker");
        }
        PostEngine.requestObject(url, watchQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO json) {

                loadingPage = false;
                // 分页对象
                PaginationO paginationO = json.getObject(PaginationO.class);

                // 列表数据
                List<WatchGroupRecord> watchGroupRecords = paginationO.getList(WatchGroupRecord.class);
                // Each watch record is unwrapped to its group, keeping the server's order.
                List<Group> groups = new ArrayList<>();
                for (WatchGroupRecord watchGroupRecord : watchGroupRecords) {
                    groups.add(watchGroupRecord.getGroup());
                }


                GroupSubItem item = adapter.getItem(1);

                if (GroupSubFragment.this.pageNo > 1) {
                    // Appends to allGroups; row 1 keeps the preview if it was collapsed meanwhile.
                    allGroups.addAll(groups);
                    // Identity check, not equality: a collapsed row holds the previewGroups list
                    // itself, so it is left showing the preview.
                    if (item.getItemData() != previewGroups) {
                        item.setItemData(allGroups);
                    }
                } else {
                    // 初始化预览和所有集合
                    previewGroups = new ArrayList<>();
                    // Example: a first page of 10 groups puts the first 4 in previewGroups and all
                    // 10 in allGroups, and row 1 starts collapsed showing the 4.
                    allGroups = new ArrayList<>();

                    // 重新赋值 预览
                    for (int i = 0; i < groups.size(); i++) {
                        Group g = groups.get(i);
                        if (i < previewSize) {
                            previewGroups.add(g);
                        }
                        allGroups.add(g);
                    }
                    item.setItemData(previewGroups);
                }

                adapter.refreshItem(1);

                // Read later by the inner grid's scroll listener to decide whether another page
                // may be requested.
                hasMore = !paginationO.isLastPage();

                //获取关注的数量
                int totalNum = paginationO.getTotalCount();

                // Row 0 gets the server's total count rather than the number fetched, so the
                // header and the expand button reflect every followed group.
                GroupSubItem watchNum = adapter.getItem(0);
                watchNum.setItemData(totalNum);

                adapter.refreshItem(0);
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {

                loadingPage = false;
                toast(jsonResultO.getMessage());

                // On failure the rows are redrawn with their existing data.
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 加载精品推荐
     */
    final void loadRecommend() {

        // 制定查询条件
        String url = GroupUrls.queryRecommendGroup;

        GroupRecommendQO groupRecommendQO = new GroupRecommendQO();
        groupRecommendQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        groupRecommendQO.setOrderByWatchNum(BaseQO.ORDER_DESC);
        groupRecommendQO.setRemove(false);
        groupRecommendQO.setShow(true);

        List<Group> lastGroups = null;
        try {
            // Previous recommendations are read from row 3; on the first call it holds null, so no
            // last ids are sent.
            lastGroups = (List<Group>) adapter.getItem(3).getItemData();
        } catch (Exception e) {

        }

        if (lastGroups != null && lastGroups.size() > 0) {
            List<String> lastGroupIds = new ArrayList<>();

            for (Group group : lastGroups) {
                lastGroupIds.add(group.getId());
            }

            groupRecommendQO.setLastGroupIds(lastGroupIds);
        }

        if (TextUtils.equals("", "operating_agency_medical_worker")) {
            groupRecommendQO.setGroupType("operating_agency_medical_worker");
        }
        PostEngine.requestObject(url, groupRecommendQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {

                // 列表对象
                List<Group> groups = resultO.getList(Group.class);

                GroupSubItem item = adapter.getItem(3);
                // Row 3 is replaced with the new list and redrawn; its bind builds a new grid from
                // it.
                item.setItemData(groups);
                adapter.refreshItem(3);

            }

            @Override
            public void onFailed(JSONResultO resultO) {

                toast(resultO.getMessage());

                // On failure the rows are redrawn unchanged, keeping the old recommendations.
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Row model for the outer list: a type code that is also the view type, and untyped data whose
     * kind depends on the row: an Integer count for row 0, a group list for rows 1 and 3 (row 1
     * starts as Integer 0), and an Integer rotation for row 2.
     */
    final class GroupSubItem implements Serializable {

        public GroupSubItem(Object itemData, int type) {
            this.itemData = itemData;
            this.type = type;
        }
        //此处itemData是Object类型，有时需要传多种数据类型
        private Object itemData;

        private int type;

        public final int getType() {
            return type;
        }

        public final void setType(int type) {
            this.type = type;
        }

        public final Object getItemData() {
            return itemData;
        }

        public final void setItemData(Object itemData) {
            this.itemData = itemData;
        }
    }

    @Override
    public void onClick(View v) {

        //置顶
        if (v.getId() == R.id.iv_to_top && adapter.getDataCount() > 0) {
            // Scrolls back to the count header, only when the list has rows.
            recyclerView.scrollToItem(0);
        }
    }

}
