/*
 * Lists organizations in a pull-to-refresh list, ten per page. Pulling down loads page 1 and
 * replaces the items; pulling up loads the page after pageNo and appends it while hasMoreData is
 * true. Both listeners share pageNo and hasMoreData, which each successful response overwrites
 * from its PaginationO, and updateRefreshState runs after the adapter changes. Tapping an
 * organization that has a group opens the group detail route through an Intent. The Intent carries
 * the group and organization ids, the name, and the group as JSON.
 */
package com.calvera.membership.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.membership.OrganizationUrls;
import com.calvera.membership.R;
import com.calvera.membership.adapter.OrgAdapter2;
import com.fendarel.RouterUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrgFragment extends BaseLogicFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the member list layout and its lv_member list view.
        View v = inflater.inflate(R.layout.fragment_member, container, false);
        refreshListView = v.findViewById(R.id.lv_member);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        listView = refreshListView.getRefreshableView();
        // The adapter outlives the view. The first creation calls doPullRefreshing, while a
        // recreated view keeps its items and only resets the indicators.
        if (adapter == null) {
            adapter = new OrgAdapter2(context);
            refreshListView.doPullRefreshing(true, 0);
        } else {
            updateRefreshState();
        }
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // requestedPage is fixed at 1, so hasMoreData is always reset and a pull-down
                // always sends a request.
                int requestedPage = 1;
                if (requestedPage == 1) {
                    hasMoreData = true;
                }

                if (hasMoreData) {

                    pageNo = requestedPage;
                    OrganizationQO organizationQO = new OrganizationQO();
                    organizationQO.setPageNo(pageNo);
                    organizationQO.setPageSize(pageSize);
                    organizationQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    // Both listeners build this same query. The tap handler needs getGroup(), so
                    // fetchGroup must stay set in each of them.
                    organizationQO.setFetchGroup(true);
                    PostEngine.requestObject(OrganizationUrls.queryPath, organizationQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {

                            final PaginationO paginationO = jsonResultO.getObject(PaginationO.class);

                            if (paginationO != null) {
                                // pageNo follows the server's page number, so the next pull-up
                                // asks for that page plus one.
                                pageNo = paginationO.getPageNo();
                            }
                            // A null pagination counts as no more data until the next pull-down.
                            hasMoreData = paginationO != null && !paginationO.isLastPage();

                            List<Organization> organizations = null;

                            if (paginationO != null) {
                                organizations = paginationO.getList(Organization.class);
                            }

                            // Pages after the first are appended, and page 1 replaces the list; an
                            // empty page 1 clears it.
                            if (organizations != null && organizations.size() > 0) {
                                if (pageNo > 1) {
                                    adapter.addItems(organizations);
                                } else {
                                    adapter.setItems(organizations);
                                }
                            } else if (paginationO != null && pageNo <= 1) {
                                adapter.setItems(new ArrayList<Organization>());
                            }
                            // The indicators end only after the adapter has its new items.
                            updateRefreshState();
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            updateRefreshState();
                            toast(jsonResultO.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onPullUpToRefresh() {
                // For example, after page 2 has loaded, pageNo is 2 and this asks for 3. The == 1
                // reset only applies when pageNo is 0.
                final int requestedPage = pageNo + 1;
                if (requestedPage == 1) {
                    hasMoreData = true;
                }

                if (hasMoreData) {

                    pageNo = requestedPage;
                    OrganizationQO organizationQO = new OrganizationQO();
                    organizationQO.setPageNo(pageNo);
                    organizationQO.setPageSize(pageSize);
                    organizationQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    organizationQO.setFetchGroup(true);
                    PostEngine.requestObject(OrganizationUrls.queryPath, organizationQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {

                            final PaginationO paginationO = jsonResultO.getObject(PaginationO.class);

                            if (paginationO != null) {
                                pageNo = paginationO.getPageNo();
                            }
                            hasMoreData = paginationO != null && !paginationO.isLastPage();

                            List<Organization> organizations = null;

                            if (paginationO != null) {
                                organizations = paginationO.getList(Organization.class);
                            }

                            // An empty later page leaves the list unchanged; isLastPage alone
                            // decides whether loading continues.
                            if (organizations != null && organizations.size() > 0) {
                                if (pageNo > 1) {
                                    adapter.addItems(organizations);
                                } else {
                                    adapter.setItems(organizations);
                                }
                            }
                            updateRefreshState();
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            // Rollback happens only if nothing else has moved pageNo. For example,
                            // page 3 is requested from pageNo 2, then a pull-down sets pageNo to
                            // 1; when page 3 fails, pageNo stays 1 instead of being forced back to
                            // 2.
                            if (pageNo == requestedPage) {
                                pageNo = requestedPage - 1;
                            }
                            updateRefreshState();
                            toast(jsonResultO.getMessage());
                        }
                    });
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Organization organization = adapter.getItem(position);
                // An organization with no group does nothing on tap.
                if (organization.getGroup() != null) {
                    String organization_id = organization.getId();
                    String groupid = organization.getGroup().getId();
                    Intent intent = new Intent();
                    intent.putExtra("group_id", groupid);
                    intent.putExtra("organization_id", organization_id);
                    intent.putExtra("organization_name", organization.getName());
                    // The whole group goes to the detail screen as a JSON string next to the two
                    // ids and the name.
                    intent.putExtra("group_data", JsonUtils.toJson(organization.getGroup()));
                    RouterUtils.getInstance().openUri(RouterPaths.groupDetail,intent);
                }

            }
        });
        return v;
    }

    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Kept across view recreation so the loaded pages survive.
     */
    OrgAdapter2 adapter;
    int pageNo = 1;
    /**
     * Every request asks for ten items.
     */
    int pageSize = 10;
    /**
     * Shared by both listeners; false blocks pull-up requests until a pull-down sets it true
     * again.
     */
    boolean hasMoreData = true;
    /**
     * Formats the label as, for example, 03-05 14:07.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Stops both indicators whichever refresh ran, passes hasMoreData to the list view and labels
     * it with the time of this call.
     */
    void updateRefreshState() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setHasMoreData(hasMoreData);
        long longTime = System.currentTimeMillis();
        String text;
        if (0 == longTime) {
            text = "";
        } else {
            Date date = new Date(longTime);
            text = dateFormat.format(date);
        }
        refreshListView.setLastUpdatedLabel(text);
    }

}
