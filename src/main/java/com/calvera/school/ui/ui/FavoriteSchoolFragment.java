/*
 * Lists the health specials the current user has collected, newest first, ten per page in a
 * pull-to-refresh list. The first load and pull-down call loadPage(1), which clears the
 * accumulated specials on success; scrolling to the end calls loadPage(pageNo + 1), which appends.
 * Each response rebuilds the adapter from specials, so specials is the one source of rows. A
 * tapped row is looked up there and sent to LectureRoomDetailActivity as JSON. pageNo holds the
 * most recently requested page and is rolled back when a later page fails.
 */
package com.calvera.school.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.school.ApiUrls;
import com.calvera.school.R;
import com.calvera.school.model.entity.HealthSpecial;
import com.calvera.school.model.entity.HealthSpecialCollectRecord;
import com.calvera.school.model.qo.HealthSpecialCollectRecordQO;
import com.calvera.school.ui.LectureRoomDetailActivity;
import com.calvera.school.ui.adapter.HealthSpecialAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心"我的收藏"中的专题列表：当前用户(游客按设备id)收藏的专题，新收藏的在前
 */
public class FavoriteSchoolFragment extends BaseLogicFragment {

    private PullToRefreshListView pullListView;
    private HealthSpecialAdapter adapter;
    /**
     * Collects every loaded page in order; the adapter only ever holds copies of it.
     */
    private final List<HealthSpecial> specials = new ArrayList<>();
    /**
     * Set before each request, so the next scroll load asks for the page after the latest one
     * requested.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_favorite_school, container, false);
        pullListView = layout.findViewById(R.id.list_favorite_school);
        // Loading more pages is left to reaching the end while scrolling, with the pull-up gesture
        // turned off.
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        ListView listView = pullListView.getRefreshableView();
        adapter = new HealthSpecialAdapter(context);
        listView.setAdapter(adapter);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh() {
                loadPage(pageNo + 1);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id is the row's position. That position indexes specials
                // because the adapter was filled from this same list.
                HealthSpecial special = specials.get((int) parent.getAdapter().getItemId(position));
                Intent intent = new Intent(context, LectureRoomDetailActivity.class);
                intent.putExtra("health_special_data", JsonUtils.toJson(special));
                startActivity(intent);
            }
        });
        loadPage(1);
        return layout;
    }

    private void loadPage(final int page) {
        pageNo = page;
        HealthSpecialCollectRecordQO qo = new HealthSpecialCollectRecordQO();
        // Guests are queried by device id instead of user id. A guest is no current user, or a
        // user whose user type is empty.
        String userId = currentUser == null ? null : currentUser.getId();
        if (currentUser == null || TextUtils.isEmpty(currentUser.getUserType())) {
            userId = DeviceIdUtils.getDeviceId(context);
        }
        qo.setUserId(userId);
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        qo.setPageNo(page);
        qo.setPageSize(pageSize);
        // Newest collection records come first.
        qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
        PostEngine.requestObject(ApiUrls.QUERY_HEALTH_SPECIAL_COLLECT, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                PaginationO pagination = resultO.getObject(PaginationO.class);
                // The list is cleared only after a first page succeeds, so a failed refresh keeps
                // the old rows visible.
                if (page == 1) {
                    specials.clear();
                }
                if (pagination != null) {
                    // Records without a special are skipped, so a page can add fewer than pageSize
                    // rows.
                    for (HealthSpecialCollectRecord record : pagination.getList(HealthSpecialCollectRecord.class)) {
                        if (record != null && record.getHealthSpecial() != null) {
                            specials.add(record.getHealthSpecial());
                        }
                    }
                }
                adapter.setDataList(specials);
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
                // A missing pagination is treated as having no more data.
                pullListView.setHasMoreData(pagination != null && !pagination.isLastPage());
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                toast(resultO.getMessage());
                // pageNo is rolled back only for a failed later page that is still the latest
                // request. For example, if page 3 fails while pageNo is 3, pageNo becomes 2 and
                // the next scroll asks for page 3 again. If a refresh has reset pageNo to 1 in the
                // meantime, it is left alone.
                if (page > 1 && pageNo == page) {
                    pageNo = page - 1;
                }
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
            }
        });
    }
}
