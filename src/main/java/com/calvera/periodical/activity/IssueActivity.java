/*
 * Shows one periodical's cover, title, sponsor and introduction, read from the JSON passed in the
 * intent, above a paged pull-to-refresh list of its issues. loadIssues queries the issues of that
 * periodical, filtered by title when a search keyword is set. Each reply or failure goes through
 * refreshListState before the adapter rows are replaced or extended, and pageNo and hasMore carry
 * the paging state between requests. Tapping an issue opens ChapterActivity with that issue as
 * JSON. The title-bar button opens a popup menu that leads to contributing, checking and the
 * contribution records, each gated on login.
 */
package com.calvera.periodical.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.periodical.PeriodicalApi;
import com.calvera.periodical.R;
import com.calvera.periodical.adapter.PeriodicalIssueAdapter;
import com.calvera.periodical.model.entity.Periodical;
import com.calvera.periodical.model.entity.PeriodicalIssue;
import com.calvera.periodical.model.qo.PeriodicalIssueQO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 期刊封面
 */
public class IssueActivity extends BaseSearchActivity {

    private ImageView coverImage;
    private TextView titleView;
    private TextView sponsorView;
    private TextView introView;
    private PullToRefreshListView issueListView;
    private ListView listView;
    private String periodicalJson;
    private Periodical periodical;
    private PeriodicalIssueAdapter adapter;

    private PopupWindow moreMenu;

    /**
     * 独立的页码
     */
    int pageNo = 1;
    private int pageSize = 10;
    /**
     * Cleared when the server reports the last page. Loads beyond page 1 are skipped until a
     * page-1 load sets it again.
     */
    private boolean hasMore = true;

    /**
     * Holds only the rows of the most recent reply, since each successful load reassigns it.
     */
    List<PeriodicalIssue> issues;
    private LinearLayout parentLayout;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected void onKeywordChanged(String keyword) {
        super.onKeywordChanged(keyword);
        loadIssues(1);
    }

    @Override
    protected void onSearch(String keyword) {

    }

    @Override
    protected void onSearchClicked() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue);
        coverImage = findViewById(R.id.iv_periodical);
        titleView = findViewById(R.id.tv_title);
        sponsorView = findViewById(R.id.tv_sponsor);
        introView = findViewById(R.id.tv_intro);
        issueListView = findViewById(R.id.lv_issue);
        listView = issueListView.getRefreshableView();
        parentLayout = findViewById(R.id.ll_parent);
        showTitleBack();
        // Empties the right title text; the more icon set next stands in its place.
        setTitleRight("");
        setTitleRightImage(R.drawable.ic_more);

        // The periodical arrives as JSON under "periodicalStr", as PeriodicalActivity sends it. If
        // it does not parse, the header, list settings and adapter below are all skipped.
        periodicalJson = getIntent().getStringExtra("periodicalStr");
        periodical = JsonUtils.fromJson(periodicalJson, Periodical.class);
        if (periodical!=null){
            titleView.setText(textOrDefault(periodical.getTitle()));
            sponsorView.setText(textOrDefault(periodical.getSponsor()));
            introView.setText(textOrDefault(periodical.getIntro()));
            ImageLoader.getInstance();
            String coverImageUrl = null;
            // The cover URL is the "default" entry of the image's size map. A missing image or map
            // throws here and leaves the URL null.
            try {
                coverImageUrl = periodical.getImage().getSpecImageMap().get("default");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImageLoader.displayImage(coverImageUrl, coverImage);
            issueListView.setScrollLoadEnabled(true);
            issueListView.setPullRefreshEnabled(true);

            // A new adapter starts the first refresh, while a kept one only has its indicators
            // reset.
            if (adapter == null){
                adapter = new PeriodicalIssueAdapter(user,this);
                issueListView.startRefreshing(true, 0);
            }else {
                refreshListState();
            }
            listView.setAdapter(adapter);

        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IssueActivity.this,ChapterActivity.class);
                // Serialises the tapped issue to JSON as the chapter screen's "periodicalIssueStr"
                // extra.
                intent.putExtra("periodicalIssueStr", JsonUtils.toJson(issues.get(position)));
                startActivity(intent);

            }
        });

        issueListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                loadIssues(1);
            }

            @Override
            public void onPullUpToRefresh() {
                // Asks for the page after the last one the server returned.
                loadIssues(pageNo + 1);
            }
        });

    }

    /**
     * 加载期
     */
    private void loadIssues(int page) {
        // A page-1 load starts over, so it clears any end-of-list state before the check below.
        if (page == 1) {
            hasMore = true;
        }
        if (!hasMore) {
            return;
        }
        // Advanced before the request, so the failure handler can tell whether this request still
        // owns pageNo.
        pageNo = page;
        PeriodicalIssueQO issueQO = new PeriodicalIssueQO();
        issueQO.setPageNo(pageNo);
        issueQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        if (periodical.getId()!=null){
            issueQO.setPeriodicalId(periodical.getId());
        }
        issueQO.setFetchPeriodical(true);
        // A keyword, even an empty one, turns on the title-like flag and is sent as the title
        // filter.
        if (keyword != null) {
            issueQO.setTitleLike(true);
            issueQO.setTitle(keyword);
        }
        PostEngine.requestObject(PeriodicalApi.QUERY_PERIODICAL_ISSUE, issueQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                PaginationO paginationO = resultO.getObject(PaginationO.class);
                if (paginationO != null) {
                    // The server's page number replaces the requested one and decides below
                    // whether rows are appended.
                    IssueActivity.this.pageNo = paginationO.getPageNo();
                }
                // A reply without a pagination body counts as the last page.
                IssueActivity.this.hasMore = paginationO != null && !paginationO.isLastPage();

                refreshListState();

                if (paginationO != null){
                    issues = paginationO.getList(PeriodicalIssue.class);
                }
                if (issues != null){
                    // Page 1 replaces the rows and later pages append to them, so a search or
                    // pull-down shows only fresh results.
                    if (IssueActivity.this.pageNo>1){
                        adapter.addData(issues);
                    }else {
                        adapter.setData(issues);
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // Rolls back the advance only if no later request changed pageNo. For example,
                // pageNo 4 after a failed page-4 load goes back to 3, so the next pull-up retries
                // page 4.
                if (page > 1 && pageNo == page) {
                    pageNo = page - 1;
                }
                refreshListState();
                toast(resultO.getMessage());
            }
        });
    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        /**
         * 创建popupWindow
         */
        View contentView = getLayoutInflater().inflate(R.layout.item_more, null);
        // The last argument makes the popup focusable. A new popup and content view are built on
        // every click.
        moreMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        moreMenu.setFocusable(true);
        moreMenu.setOutsideTouchable(true);
        moreMenu.setTouchable(true);
        // An empty bitmap background is set because, on older Android versions, a PopupWindow
        // without a background does not dismiss on outside touches or back.
        moreMenu.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));

        LinearLayout ll_contribution = contentView.findViewById(R.id.ll_periodical);
        LinearLayout ll_check = contentView.findViewById(R.id.ll_check);

        ll_contribution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IssueActivity.this,ContributeActivity.class);
                // Login is checked first. A logged-in user also needs the periodical to carry a
                // contribute record with an id, which is passed on as "contributeId"; otherwise a
                // toast says no activity was added.
                if (checkLogin()){
                    if (periodical!=null){
                        if (periodical.getContribute()==null || periodical.getContribute().getId()==null){
                            toast("没有添加期刊活动");
                        }else {
                            intent.putExtra("contributeId",periodical.getContribute().getId());
                            startActivity(intent);
                        }
                    }
                }else {
                    toLogin();
                    toast("请先登录！");
                }
            }
        });

        ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()){
                    Intent intent = new Intent(IssueActivity.this,ContributeReadActivity.class);
                    startActivity(intent);
                }else {
                    toLogin();
                    toast("请先登录！");
                }
            }
        });

        LinearLayout ll_recode = contentView.findViewById(R.id.ll_recode);
        ll_recode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()){
                    Intent intent = new Intent(IssueActivity.this,ContributeRecodeActivity.class);
                    startActivity(intent);
                }else {
                    toLogin();
                    toast("请先登录！");
                }
            }
        });

        /**
         * 显示并位移
         */
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        moreMenu.showAsDropDown(toolbar,screenWidth,0);

    }

    /**
     * 刷新list的状态
     */
    private void refreshListState() {
        // Called after each load, failed or not, and when an existing adapter is reused. Stops
        // both indicators and stamps the time of the update.
        issueListView.finishRefreshing();
        issueListView.finishLoading();
        issueListView.setHasMoreData(hasMore);
        // A zero timestamp gives an empty label; any other time is shown as month-day hour:minute.
        long timestamp = System.currentTimeMillis();
        String timeStr = 0 == timestamp ? "" : dateFormat.format(new Date(timestamp));
        issueListView.setLastUpdatedLabel(timeStr);
    }

    private static String textOrDefault(String text){
        // Null and empty text both become the "暂无" placeholder, so header fields never show blank.
        if (TextUtils.isEmpty(text)){
            text = "暂无";
        }
        return text;
    }
}
