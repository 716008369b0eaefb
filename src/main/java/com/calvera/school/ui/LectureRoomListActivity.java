/*
 * Shows the current user's health specials in a pull-to-refresh list, fetched from
 * QUERY_HEALTH_SPECIAL newest first in pages of pageSize. Pull-down empties lectureList and
 * reloads page 1. Scrolling to the end raises pageNo and appends the next page. Every reply hands
 * the whole lectureList to the adapter, stops both refresh indicators and updates hasMoreData and
 * the time label. Tapping an item opens its detail screen with the item as JSON. A confirmed long
 * press deletes the item on the server and then removes it from lectureList at
 * pendingDeletePosition.
 */
package com.calvera.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.view.dialog.ConfirmDialog;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.school.ApiUrls;
import com.calvera.school.R;
import com.calvera.school.model.entity.HealthSpecial;
import com.calvera.school.model.health.special.RemoveHealthSpecialCommand;
import com.calvera.school.model.qo.HealthSpecialQO;
import com.calvera.school.ui.adapter.HealthSpecialAdapter2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的专题
 */
public class LectureRoomListActivity extends BaseUserLoginActivity {

    /**
     * 专题列表
     */
    PullToRefreshListView listView;

    /**
     * 专题listview适配器
     */
    HealthSpecialAdapter2 adapter;
    /**
     * The plain ListView wrapped by the pull-to-refresh view; the adapter and both item listeners
     * are attached here, not to the wrapper.
     */
    private ListView listViewInner;

    /**
     * 当前用户
     */
    User currentUser;

    /**
     * 数据列表
     */
    List<HealthSpecial> lectureList;

    /**
     * Index into lectureList of the last long-pressed item, kept in a field because the delete
     * reply arrives later; a second long press before that reply overwrites it.
     */
    int pendingDeletePosition;

    /**
     * Last page requested: pull-down sets it to 1, scroll loading increments it before sending,
     * and a failed scroll load steps it back.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Set from isLastPage of the latest successful reply and passed to setHasMoreData after every
     * load and delete, so the list knows whether scrolling to the end should load again.
     */
    boolean hasMoreData = true;
    /**
     * 时间格式化
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_view_type);
        setTitleText("我的专题");
        currentUser = getCurrentUser();
        showTitleBack();
        setTitleRightImage(R.drawable.school_ic_add_light);

        // Created before the listeners are registered because every network callback appends to or
        // reads this list.
        lectureList = new ArrayList<>();
        listView = findViewById(R.id.recyclerView);
        // Dragging up is turned off; reaching the end of the list by scrolling is what fires
        // onPullUpToRefresh.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listViewInner = listView.getRefreshableView();
        adapter = new HealthSpecialAdapter2(this);
        listViewInner.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // Both copies are emptied before the request is sent, so the list is rebuilt from
                // page 1 and not merged with older pages.
                lectureList.clear();
                adapter.clearData();
                //拼装参数
                HealthSpecialQO healthSpecialQO = new HealthSpecialQO();
                healthSpecialQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                healthSpecialQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                healthSpecialQO.setPageNo(1);
                healthSpecialQO.setFetchCollectStatus(true);
                // Author filter: a user with a non-empty user type is filtered by account id,
                // otherwise by device id; with no user or an empty id no author filter is set.
                if (currentUser != null) {
                    if (!TextUtils.isEmpty(currentUser.getUserType())) {//真实用户
                        String userId = currentUser.getId();
                        if (!TextUtils.isEmpty(userId)) {
                            healthSpecialQO.setAuthorUserId(userId);
                        }
                    } else {//游客用户
                        String deviceId = DeviceIdUtils.getDeviceId(LectureRoomListActivity.this);
                        if (!TextUtils.isEmpty(deviceId)) {
                            healthSpecialQO.setAuthorUserId(deviceId);
                        }

                    }
                }
                healthSpecialQO.setFetchImage(true);
                healthSpecialQO.setPageSize(pageSize);
                // The request is asynchronous, so the pageNo reset below runs as soon as it is
                // sent; the query already holds a literal page 1, so this order does not change
                // what is fetched.
                PostEngine.requestObject(ApiUrls.QUERY_HEALTH_SPECIAL, healthSpecialQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        //获取返回的数据
                        PaginationO paginationO = resultO.getObject(PaginationO.class);
                        List<HealthSpecial> tempList = null;
                        if (paginationO != null) {
                            tempList = paginationO.getList(HealthSpecial.class);

                        }

                        if (tempList != null && tempList.size() > 0) {
                            for (HealthSpecial healthSpecialTemp : tempList) {
                                lectureList.add(healthSpecialTemp);
                            }
                        }
                        if (!paginationO.isLastPage()) {
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                        // The adapter gets the full accumulated list, not just the new page.
                        adapter.setData(lectureList);
                        // Both completion calls are made whatever gesture started the load, so
                        // whichever indicator is showing stops.
                        listView.onPullDownRefreshComplete();
                        listView.onPullUpRefreshComplete();
                        listView.setHasMoreData(hasMoreData);
                        refreshLastUpdatedLabel();

                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        // On failure the list already cleared above is shown as it is, and
                        // hasMoreData keeps its previous value.
                        toast(resultO.getMessage());
                        adapter.setData(lectureList);
                        listView.onPullDownRefreshComplete();
                        listView.onPullUpRefreshComplete();
                        listView.setHasMoreData(hasMoreData);
                        refreshLastUpdatedLabel();
                    }
                });
                pageNo = 1;

            }

            @Override
            public void onPullUpToRefresh() {
                // Incremented before the query is built: after page 1 is shown, pageNo becomes 2
                // and page 2 is requested.
                pageNo++;
                // Captures this request's page so the failure callback can tell whether another
                // load has changed pageNo since.
                final int page = pageNo;
                HealthSpecialQO healthSpecialQO = new HealthSpecialQO();
                healthSpecialQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                healthSpecialQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                healthSpecialQO.setPageNo(pageNo);
                healthSpecialQO.setFetchCollectStatus(true);
                if (currentUser != null) {
                    if (!TextUtils.isEmpty(currentUser.getUserType())) {//真实用户
                        String userId = currentUser.getId();
                        if (!TextUtils.isEmpty(userId)) {
                            healthSpecialQO.setAuthorUserId(userId);
                        }
                    } else {//游客用户
                        String deviceId = DeviceIdUtils.getDeviceId(LectureRoomListActivity.this);
                        if (!TextUtils.isEmpty(deviceId)) {
                            healthSpecialQO.setAuthorUserId(deviceId);
                        }

                    }
                }
                healthSpecialQO.setFetchImage(true);
                healthSpecialQO.setPageSize(pageSize);
                PostEngine.requestObject(ApiUrls.QUERY_HEALTH_SPECIAL, healthSpecialQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        //获取返回的数据
                        PaginationO paginationO = resultO.getObject(PaginationO.class);
                        List<HealthSpecial> tempList = null;
                        if (paginationO != null) {
                            tempList = paginationO.getList(HealthSpecial.class);

                        }

                        if (tempList != null && tempList.size() > 0) {
                            for (HealthSpecial healthSpecialTemp : tempList) {
                                lectureList.add(healthSpecialTemp);
                            }
                        }
                        if (!paginationO.isLastPage()) {
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                        adapter.setData(lectureList);
                        listView.onPullDownRefreshComplete();
                        listView.onPullUpRefreshComplete();
                        listView.setHasMoreData(hasMoreData);
                        refreshLastUpdatedLabel();

                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        toast(resultO.getMessage());
                        // Rolls back only if nothing else moved pageNo: a failed request for page
                        // 3 with pageNo still 3 sets it to 2, so the next scroll asks for page 3
                        // again; if a pull-down has reset pageNo to 1, it stays 1.
                        if (page > 1 && pageNo == page) {
                            pageNo = page - 1;
                        }
                        adapter.setData(lectureList);
                        listView.onPullDownRefreshComplete();
                        listView.onPullUpRefreshComplete();
                        listView.setHasMoreData(hasMoreData);
                        refreshLastUpdatedLabel();
                    }
                });
            }
        });

        // Do an initial pull to refresh
        refreshLastUpdatedLabel();
        // Starts the first load by triggering onPullDownToRefresh programmatically.
        listView.doPullRefreshing(true, 500L);

        listViewInner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LectureRoomListActivity.this, LectureRoomDetailActivity.class);
                // The adapter's item id for the row is used as the index into lectureList, so the
                // adapter's ids must match the order of lectureList.
                HealthSpecial healthSpecial = lectureList.get((int) parent.getAdapter().getItemId(position));
                if (healthSpecial != null) {
                    //序列化后传给下一个界面
                    intent.putExtra("health_special_data", JsonUtils.toJson(healthSpecial));
                    startActivity(intent);
                }

            }
        });

        listViewInner.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //触发删除功能
                final HealthSpecial healthSpecial = lectureList.get((int)parent.getAdapter().getItemId(position));
                // Same index as used for the lookup above; the success callback later removes by
                // this field, not by the captured item.
                pendingDeletePosition = (int)parent.getAdapter().getItemId(position);
                ConfirmDialog.show(LectureRoomListActivity.this, "是否确定删除?", new SimpleDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // With a null item or an empty id, no request is sent and confirming only
                        // closes the dialog.
                        if (healthSpecial != null){
                            String healthSpecialId = healthSpecial.getId();
                            if (!TextUtils.isEmpty(healthSpecialId)){
                                RemoveHealthSpecialCommand removeHealthSpecialCommand = new RemoveHealthSpecialCommand();
                                removeHealthSpecialCommand.setHealthSpecialId(healthSpecialId);
                                PostEngine.requestObject(ApiUrls.REMOVE_HEALTH_SPECIAL, removeHealthSpecialCommand, new NetResponseListener() {
                                    @Override
                                    public void onSuccess(JSONResultO resultO) {
                                        toast("删除成功");
                                        // Removes by stored position, then shows the shortened
                                        // list; pageNo and hasMoreData are left as they were.
                                        lectureList.remove(pendingDeletePosition);
                                        adapter.setData(lectureList);
                                        listView.onPullDownRefreshComplete();
                                        listView.onPullUpRefreshComplete();
                                        listView.setHasMoreData(hasMoreData);
                                        refreshLastUpdatedLabel();
                                    }

                                    @Override
                                    public void onFailed(JSONResultO resultO) {
                                        toast(resultO.getMessage());
                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Returning true consumes the long press, so the item click listener does not also
                // open the detail screen.
                return true;
            }
        });

    }

    /**
     * 发起专题
     */
    @Override
    protected void onTitleRightClicked() {
        // Opens the screen for creating a special; the list is not reloaded here when the user
        // comes back.
        startActivity(new Intent(this, LectureRoomEditActivity.class));
    }


    /**
     * 更新刷新的时间
     */
    final void refreshLastUpdatedLabel() {
        // Update the LastUpdatedLabel
        long currentTime = System.currentTimeMillis();
        // Formatted as month-day hour:minute with the pattern above; the empty label applies only
        // when the clock reads zero.
        String label = (0 == currentTime) ? "" : dateFormat.format(new Date(currentTime));
        listView.setLastUpdatedLabel(label);
    }

}
