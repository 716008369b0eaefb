/*
 * Shows a paged, pull-to-refresh list of selling market lessons, with an optional horizontal strip
 * of repositories that narrows the list, and lets a logged-in user buy a lesson from its row. On
 * create it stores any repository id from the intent in the "REPOSITORY" preferences, then loads
 * repositories (children of the saved one, or level-2 ones when none or "all" is saved) and, once
 * they arrive, the first lesson page filtered by them. Pull-down, load-more and strip taps each
 * build the same kind of KBLessonQO and post it to lessonQueryUrl, and their callbacks share
 * pageNo, hasMoreData, lessons and the adapter. A purchase goes through LessonBuyDialog and
 * PayLauncher, and the result comes back to onActivityResult, which marks the lesson at
 * selectedPosition as paid.
 */
package com.calvera.knowledge.market.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonPermission;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBRepository;
import com.calvera.baselibrary.model.knowledge.entity.trade.KBLessonSaleOrder;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonQO;
import com.calvera.baselibrary.model.knowledge.qo.KBRepositoryQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.adapter.BannerAdapter;
import com.calvera.knowledge.market.ui.adapter.CourseAdapter;
import com.calvera.knowledge.market.ui.view.LessonBuyDialog;
import com.calvera.knowledge.market.ui.view.MyHorizontalScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Uses the inherited keyword, user, checkLogin, toLogin and toast members; its own search bar is
 * switched off and searching goes through SearchActivity instead.
 */
public class CourseListActivityDeprecated extends BaseSearchActivity implements View.OnClickListener{

    /**
     * Repository picked in the strip. It stays empty until a strip item is tapped and is never
     * cleared afterwards; while it is empty, refresh and load-more fall back to the loaded
     * repositories or to the saved preference id.
     */
    String repositoryId;
    /**
     * Private "REPOSITORY" preferences. Their "repositoryId" entry outlives this screen and
     * decides which repositories the first load asks for, with "all" meaning no parent filter.
     */
    SharedPreferences preferences;
    PullToRefreshListView pullRefreshListView;
    private ListView listView;
    CourseAdapter courseAdapter;
    /**
     * Adapter position of the row whose buy action was tapped last. It is read back when the
     * payment result arrives, so the adapter must still hold the same lesson at that index by
     * then.
     */
    int selectedPosition;

    /**
     * Shown only while the list is scrolled past its first row; onClick jumps back and hides it.
     */
    ImageButton toTopButton;

    //当前显示的list
    List<KBLesson> lessons;
    /**
     * Filled by the initial repository query. It is created once in onCreate and later cleared and
     * refilled in place, so its reference never changes and the strip's click listener indexes
     * into this same list.
     */
    List<KBRepository> repositories;
    //目录滑动
    MyHorizontalScrollView scrollView;
    LinearLayout groupLayout;
    BannerAdapter bannerAdapter;
    /**
     * Index of the first visible row, updated on every scroll and set back to -1 whenever the list
     * restarts at page 1.
     */
    int firstVisiblePosition = -1;

    /**
     * Last page asked for, counted from 1. Refresh and strip taps set it to 1, and load-more
     * advances it before sending.
     */
    int pageNo = 1;
    /**
     * Rows per request, used by every lesson query here.
     */
    int pageSize = 10;
    /**
     * Whether the server reported more pages. Each success recomputes it, and each failure hands
     * the old value back to the list so the load-more footer stays as it was.
     */
    boolean hasMoreData = true;
    /**
     * Formats the current time as month-day and hour:minute for the list's last-updated label.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    // 购买对话框。
    LessonBuyDialog purchaseView;

    /**
     * Views, adapter and listeners are all set up before any request is sent, so that the first
     * repository and lesson callbacks find them in place. Nothing here waits for the network: the
     * first lessons appear only from the nested callbacks at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_list);
        showTitleBack();
        repositories = new ArrayList<KBRepository>();
        // Search keyword handed in under "key". When it is non-empty, each lesson query adds a
        // title-like filter on it.
        keyword = getIntent().getStringExtra("key");


        preferences = getSharedPreferences("REPOSITORY", Activity.MODE_PRIVATE);
        String intentRespsitoryId = getIntent().getStringExtra("repositoryId");
        // An id in the intent replaces the saved one. With no id in the intent, the id saved on an
        // earlier visit is kept and drives the first load.
        if(!TextUtils.isEmpty(intentRespsitoryId)){
            String lastRespsitoryId = preferences.getString("repositoryId", "");
            SharedPreferences.Editor editor = preferences.edit();
            // Example: saved "a" and intent "b" end with "b" stored; saved "b" and intent "b" put
            // nothing. Either way the stored value ends up equal to the intent id.
            if("".equals(lastRespsitoryId)){
                editor.putString("repositoryId", intentRespsitoryId);
            }else{
                if(!lastRespsitoryId.equals(intentRespsitoryId)){
                    editor.putString("repositoryId", intentRespsitoryId);
                }
            }
            // commit has updated the in-memory value by the time it returns, so the preference
            // reads further down in onCreate see the new id.
            editor.commit();
        }
        toTopButton = (ImageButton) findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(this);

        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.lvCourse);
        // Turns on both pull-down refresh and scroll-to-end loading, which the OnRefreshListener
        // set below handles.
        pullRefreshListView.setScrollLoadEnabled(true);
        pullRefreshListView.setPullRefreshEnabled(true);

        listView = pullRefreshListView.getRefreshableView();
        // Buy action from a row. The position is saved first so onActivityResult can find the same
        // lesson, and a user who is not logged in is sent to login without the dialog opening.
        courseAdapter = new CourseAdapter(CourseListActivityDeprecated.this, new CourseAdapter.CourseAdapterListener() {
            @Override
            public void onItemAction(int position) {
                selectedPosition = position;
                KBLesson target = (KBLesson) courseAdapter.getItem(position);
                if (target != null) {
                    if (!checkLogin()) {
                        toLogin();
                        return;
                    }
                    // The dialog and its listener are built once and kept in purchaseView; later
                    // taps only call show with the new lesson.
                    if (purchaseView == null) {
                        purchaseView = new LessonBuyDialog(
                                CourseListActivityDeprecated.this, new LessonBuyDialog.PurchaseListener() {
                            @Override
                            public void onBuy(KBLessonSaleOrder saleOrder) {
                                // The payment order built by the dialog goes to PayLauncher under
                                // request code 296, and onActivityResult acts only on results
                                // carrying that same code.
                                PayLauncher.startSinglePay(
                                        CourseListActivityDeprecated.this,
                                        saleOrder.getPaymentOrder(),
                                        296);
                            }
                        });
                    }
                    purchaseView.show(target);
                }
            }
        });
        listView.setAdapter(courseAdapter);
        if (firstVisiblePosition >= 0) {
            listView.setSelection(firstVisiblePosition);
        }

        pullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                // i is the index of the first visible item, i1 the visible count and i2 the total
                // count. The button appears once the top row has scrolled off and hides again when
                // it is back.
                if (i > 0) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
                // Saved on every scroll so a later reset to -1 can mark that the list restarted.
                firstVisiblePosition = i;
            }
        });
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // Reloads page 1 with the current filter and replaces the shown lessons. The filter is
            // chosen in one of three ways: a strip-picked repositoryId, otherwise the ids of all
            // loaded repositories, otherwise, before any repositories have loaded, the saved
            // preference id.
            @Override
            public void onRefresh() {

                try {
                    if (TextUtils.isEmpty(repositoryId)) {
                        // No strip choice, but repositories have loaded, so the refresh covers
                        // every repository in the strip.
                        if (repositories != null && repositories.size() != 0) {

                            KBLessonQO lessonQO = new KBLessonQO();
                            KBRepositoryQO repositoryQO = new KBRepositoryQO();
                            repositoryQO.setType("market");
                            repositoryQO.setShow(true);
                            repositoryQO.setRemove(false);
                            // Gathers the id of each loaded repository; the lesson query is then
                            // filtered by this id list through kbRepository2QO.
                            List<String> list = new ArrayList<String>();
                            for (KBRepository repository : repositories) {
                                list.add(repository.getId());
                            }
                            if (list.size() > 0) {
                                repositoryQO.setIds(list);
                            }
                            lessonQO.setKbRepository2QO(repositoryQO);
                            // Settings shared by every lesson query in this class: page 1 here,
                            // pageSize rows, a paginated result, not removed, selling only, newest
                            // created first, and images included. Permission data is requested
                            // only when checkLogin passes, while the login user id is set in both
                            // cases.
                            lessonQO.setPageNo(1);
                            lessonQO.setPageSize(pageSize);
                            lessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                            lessonQO.setRemove(false);
                            lessonQO.setSelling(true);
                            lessonQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                            lessonQO.setFetchImages(true);
                            if (checkLogin()) {
                                lessonQO.setFetchPermission(true);
                            }
                            lessonQO.setLoginUserId(user.getId());
                            // A non-empty keyword narrows the lessons by title on top of the
                            // repository filter.
                            if (!TextUtils.isEmpty(keyword)) {
                                lessonQO.setTitleLike(true);
                                lessonQO.setTitle(keyword);
                            }
                            JsonUtils.toJson(lessonQO);
                            // The callbacks below update the list when the lesson query answers;
                            // the code after this call runs straight away without waiting.
                            PostEngine.requestObject(KnowledgeApiPaths.lessonQueryUrl, lessonQO, new NetResponseListener() {
                                @Override
                                public void onSuccess(JSONResultO response) {
                                    // A missing pagination object leaves list null, so the adapter
                                    // keeps its rows while hasMoreData turns false.
                                    PaginationO paginationO = response.getObject(PaginationO.class);
                                    List<KBLesson> list = null;
                                    if (paginationO != null) {
                                        list = paginationO.getList(KBLesson.class);
                                    }

                                    if (list != null && list.size() >= 0) {
                                        if (1 > 1) {
                                            courseAdapter.addList(list);
                                        } else {
                                            // The refresh takes the replace path: a new lessons
                                            // list holding just this page is handed to the
                                            // adapter, which also keeps lessons in step with the
                                            // rows used by item clicks.
                                            lessons = new ArrayList<KBLesson>();
                                            lessons.addAll(list);
                                            courseAdapter.setList(lessons);
                                        }
                                    }
                                    // Example: isLastPage false gives true, so load-more stays on;
                                    // a last page or a missing pagination object gives false and
                                    // the footer reports no more data.
                                    hasMoreData = !(paginationO == null || paginationO.isLastPage());
                                    // Both finish calls run whichever gesture started the request,
                                    // so the header and the footer spinner both stop.
                                    pullRefreshListView.finishPullDownRefresh();
                                    pullRefreshListView.finishPullUpRefresh();
                                    pullRefreshListView.setHasMoreData(hasMoreData);
                                    long newUpdateTime = System.currentTimeMillis();
                                    // Stamps the label with the time this response arrived,
                                    // formatted by dateFormat.
                                    String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                    pullRefreshListView.setLastUpdatedLabel(labelNow);

                                }

                                @Override
                                public void onFailed(JSONResultO response) {
                                    // On failure the rows and hasMoreData stay as they were; only
                                    // the spinners stop and the time label moves on.
                                    pullRefreshListView.finishPullDownRefresh();
                                    pullRefreshListView.finishPullUpRefresh();
                                    pullRefreshListView.setHasMoreData(hasMoreData);
                                    long newUpdateTime = System.currentTimeMillis();
                                    String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                    pullRefreshListView.setLastUpdatedLabel(labelNow);
                                }
                            });
                        } else {
                            // No strip choice and no repositories loaded yet, for example after
                            // the repository query failed: filter through kbRepository1QO by the
                            // saved preference id, or by no id when "all" is saved.
                            KBLessonQO lessonQO = new KBLessonQO();
                            KBRepositoryQO repositoryQO1 = new KBRepositoryQO();
                            repositoryQO1.setType("market");
                            repositoryQO1.setShow(true);
                            repositoryQO1.setRemove(false);
                            String tempId = preferences.getString("repositoryId", "");
                            if (!"all".equals(tempId)) {
                                repositoryQO1.setId(tempId);
                            }
                            lessonQO.setKbRepository1QO(repositoryQO1);
                            lessonQO.setPageNo(1);
                            lessonQO.setPageSize(pageSize);
                            lessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                            lessonQO.setRemove(false);
                            lessonQO.setSelling(true);
                            lessonQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                            lessonQO.setFetchImages(true);
                            if (checkLogin()) {
                                lessonQO.setFetchPermission(true);
                            }
                            lessonQO.setLoginUserId(user.getId());
                            if (!TextUtils.isEmpty(keyword)) {
                                lessonQO.setTitleLike(true);
                                lessonQO.setTitle(keyword);
                            }

                            JsonUtils.toJson(lessonQO);
                            PostEngine.requestObject(KnowledgeApiPaths.lessonQueryUrl, lessonQO, new NetResponseListener() {
                                @Override
                                public void onSuccess(JSONResultO response) {
                                    // Same handling as the branch above: page 1 replaces the rows
                                    // and hasMoreData follows the pagination object.
                                    PaginationO paginationO = response.getObject(PaginationO.class);
                                    List<KBLesson> list = null;
                                    if (paginationO != null) {
                                        list = paginationO.getList(KBLesson.class);
                                    }

                                    if (list != null && list.size() >= 0) {
                                        if (1 > 1) {
                                            courseAdapter.addList(list);
                                        } else {
                                            lessons = new ArrayList<KBLesson>();
                                            lessons.addAll(list);
                                            courseAdapter.setList(lessons);
                                        }
                                    }
                                    hasMoreData = !(paginationO == null || paginationO.isLastPage());
                                    pullRefreshListView.finishPullDownRefresh();
                                    pullRefreshListView.finishPullUpRefresh();
                                    pullRefreshListView.setHasMoreData(hasMoreData);
                                    long newUpdateTime = System.currentTimeMillis();
                                    String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                    pullRefreshListView.setLastUpdatedLabel(labelNow);
                                }

                                @Override
                                public void onFailed(JSONResultO response) {

                                    pullRefreshListView.finishPullDownRefresh();
                                    pullRefreshListView.finishPullUpRefresh();
                                    pullRefreshListView.setHasMoreData(hasMoreData);
                                    long newUpdateTime = System.currentTimeMillis();
                                    String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                    pullRefreshListView.setLastUpdatedLabel(labelNow);
                                }
                            });
                        }
                    } else {
                        // A strip repository is picked, so the refresh covers that single
                        // repository through kbRepository2QO.
                        KBLessonQO lessonQO = new KBLessonQO();
                        KBRepositoryQO repositoryQO = new KBRepositoryQO();
                        repositoryQO.setType("market");
                        repositoryQO.setShow(true);
                        repositoryQO.setRemove(false);
                        if (!TextUtils.isEmpty(repositoryId)) {
                            repositoryQO.setId(repositoryId);
                            lessonQO.setKbRepository2QO(repositoryQO);
                        } else {
                            String tempId = preferences.getString("repositoryId", "");
                            if (!"all".equals(tempId)) {
                                repositoryQO.setId(tempId);
                                lessonQO.setKbRepository1QO(repositoryQO);
                            }
                        }

                        lessonQO.setPageNo(1);
                        lessonQO.setPageSize(pageSize);
                        lessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                        lessonQO.setRemove(false);
                        lessonQO.setSelling(true);
                        lessonQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                        lessonQO.setFetchImages(true);
                        if (checkLogin()) {
                            lessonQO.setFetchPermission(true);
                        }
                        lessonQO.setLoginUserId(user.getId());
                        if (!TextUtils.isEmpty(keyword)) {
                            lessonQO.setTitleLike(true);
                            lessonQO.setTitle(keyword);
                        }
                        // From here on this branch sends the query and handles its answer the same
                        // way as the two branches above.
                        JsonUtils.toJson(lessonQO);
                        PostEngine.requestObject(KnowledgeApiPaths.lessonQueryUrl, lessonQO, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO response) {
                                PaginationO paginationO = response.getObject(PaginationO.class);
                                List<KBLesson> list = null;
                                if (paginationO != null) {
                                    list = paginationO.getList(KBLesson.class);
                                }

                                if (list != null && list.size() >= 0) {
                                    if (1 > 1) {
                                        courseAdapter.addList(list);
                                    } else {
                                        lessons = new ArrayList<KBLesson>();
                                        lessons.addAll(list);
                                        courseAdapter.setList(lessons);
                                    }
                                }
                                hasMoreData = !(paginationO == null || paginationO.isLastPage());

                                pullRefreshListView.finishPullDownRefresh();
                                pullRefreshListView.finishPullUpRefresh();
                                pullRefreshListView.setHasMoreData(hasMoreData);
                                long newUpdateTime = System.currentTimeMillis();
                                String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                pullRefreshListView.setLastUpdatedLabel(labelNow);
                            }

                            @Override
                            public void onFailed(JSONResultO response) {
                                pullRefreshListView.finishPullDownRefresh();
                                pullRefreshListView.finishPullUpRefresh();
                                pullRefreshListView.setHasMoreData(hasMoreData);
                                long newUpdateTime = System.currentTimeMillis();
                                String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                pullRefreshListView.setLastUpdatedLabel(labelNow);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.getStackTrace();

                }
                // Runs right after the request is sent, not after it answers. The page counter
                // restarts, so the next load-more asks for page 2, and the saved scroll position
                // is cleared.
                pageNo = 1;
                firstVisiblePosition = -1 ;


            }

            // Fetches the next page with the same three-way filter as onRefresh and appends it to
            // the rows already shown.
            @Override
            public void onLoadMore() {

                // Incremented before the request and stepped back if the request fails, so the
                // next load-more asks for the same page again.
                pageNo += 1;
                // requestPageNo keeps the page this request asked for. The callbacks compare
                // against it because pageNo may have moved by the time they run.
                final int requestPageNo = pageNo;
                try {
                    if (TextUtils.isEmpty(repositoryId)) {
                        if (repositories != null && repositories.size() != 0) {
                            KBLessonQO lessonQO = new KBLessonQO();
                            KBRepositoryQO repositoryQO = new KBRepositoryQO();
                            repositoryQO.setType("market");
                            repositoryQO.setShow(true);
                            repositoryQO.setRemove(false);
                            List<String> list = new ArrayList<String>();
                            for (KBRepository repository : repositories) {
                                list.add(repository.getId());
                            }
                            if (list.size() > 0) {
                                repositoryQO.setIds(list);
                            }
                            // Same id-list filter as onRefresh's first branch, but for pageNo
                            // instead of page 1.
                            lessonQO.setKbRepository2QO(repositoryQO);
                            lessonQO.setPageNo(pageNo);
                            lessonQO.setPageSize(pageSize);
                            lessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                            lessonQO.setRemove(false);
                            lessonQO.setSelling(true);
                            lessonQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                            lessonQO.setFetchImages(true);
                            if (checkLogin()) {
                                lessonQO.setFetchPermission(true);
                            }
                            lessonQO.setLoginUserId(user.getId());
                            if (!TextUtils.isEmpty(keyword)) {
                                lessonQO.setTitleLike(true);
                                lessonQO.setTitle(keyword);
                            }
                            JsonUtils.toJson(lessonQO);
                            PostEngine.requestObject(KnowledgeApiPaths.lessonQueryUrl, lessonQO, new NetResponseListener() {
                                @Override
                                public void onSuccess(JSONResultO response) {
                                    PaginationO paginationO = response.getObject(PaginationO.class);
                                    List<KBLesson> list = null;
                                    if (paginationO != null) {
                                        list = paginationO.getList(KBLesson.class);
                                    }

                                    if (list != null && list.size() >= 0) {
                                        // Pages after the first are appended to the adapter; a
                                        // response for page 1 replaces its contents instead.
                                        if (requestPageNo > 1) {
                                            courseAdapter.addList(list);
                                        } else {
                                            lessons = new ArrayList<KBLesson>();
                                            lessons.addAll(list);
                                            courseAdapter.setList(lessons);
                                        }
                                    }
                                    // A last page here turns the load-more footer off until the
                                    // next refresh or strip tap resets the list.
                                    hasMoreData = !(paginationO == null || paginationO.isLastPage());

                                    pullRefreshListView.finishPullDownRefresh();
                                    pullRefreshListView.finishPullUpRefresh();
                                    pullRefreshListView.setHasMoreData(hasMoreData);
                                    long newUpdateTime = System.currentTimeMillis();
                                    String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                    pullRefreshListView.setLastUpdatedLabel(labelNow);
                                }

                                @Override
                                public void onFailed(JSONResultO response) {
                                    pullRefreshListView.finishPullDownRefresh();
                                    pullRefreshListView.finishPullUpRefresh();
                                    pullRefreshListView.setHasMoreData(hasMoreData);
                                    long newUpdateTime = System.currentTimeMillis();
                                    String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                    pullRefreshListView.setLastUpdatedLabel(labelNow);
                                    // Example: pageNo goes from 2 to 3 and the request fails;
                                    // pageNo still equals 3, so it returns to 2 and the next
                                    // load-more asks for 3 again. If a refresh has reset pageNo to
                                    // 1 in between, 1 differs from 3 and the reset is kept.
                                    if (pageNo == requestPageNo) {
                                        pageNo -= 1;
                                    }
                                }
                            });
                        } else {
                            // Saved-preference filter as in onRefresh, used while the strip has no
                            // repositories.
                            KBLessonQO lessonQO = new KBLessonQO();
                            KBRepositoryQO repositoryQO1 = new KBRepositoryQO();
                            repositoryQO1.setType("market");
                            repositoryQO1.setShow(true);
                            repositoryQO1.setRemove(false);
                            String tempId = preferences.getString("repositoryId", "");
                            if (!"all".equals(tempId)) {
                                repositoryQO1.setId(tempId);
                            }
                            lessonQO.setKbRepository1QO(repositoryQO1);
                            // Asks for the page load-more just advanced to.
                            lessonQO.setPageNo(pageNo);
                            lessonQO.setPageSize(pageSize);
                            lessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                            lessonQO.setRemove(false);
                            lessonQO.setSelling(true);
                            lessonQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                            lessonQO.setFetchImages(true);
                            if (checkLogin()) {
                                lessonQO.setFetchPermission(true);
                            }
                            lessonQO.setLoginUserId(user.getId());
                            if (!TextUtils.isEmpty(keyword)) {
                                lessonQO.setTitleLike(true);
                                lessonQO.setTitle(keyword);
                            }
                            JsonUtils.toJson(lessonQO);
                            PostEngine.requestObject(KnowledgeApiPaths.lessonQueryUrl, lessonQO, new NetResponseListener() {
                                @Override
                                public void onSuccess(JSONResultO response) {
                                    PaginationO paginationO = response.getObject(PaginationO.class);
                                    List<KBLesson> list = null;
                                    if (paginationO != null) {
                                        list = paginationO.getList(KBLesson.class);
                                    }

                                    if (list != null && list.size() >= 0) {
                                        // Appends for any page past 1, just as in the first
                                        // branch.
                                        if (requestPageNo > 1) {
                                            courseAdapter.addList(list);
                                        } else {
                                            lessons = new ArrayList<KBLesson>();
                                            lessons.addAll(list);
                                            courseAdapter.setList(lessons);
                                        }
                                    }
                                    hasMoreData = !(paginationO == null || paginationO.isLastPage());

                                    pullRefreshListView.finishPullDownRefresh();
                                    pullRefreshListView.finishPullUpRefresh();
                                    pullRefreshListView.setHasMoreData(hasMoreData);
                                    long newUpdateTime = System.currentTimeMillis();
                                    String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                    pullRefreshListView.setLastUpdatedLabel(labelNow);
                                }

                                @Override
                                public void onFailed(JSONResultO response) {
                                    pullRefreshListView.finishPullDownRefresh();
                                    pullRefreshListView.finishPullUpRefresh();
                                    pullRefreshListView.setHasMoreData(hasMoreData);
                                    long newUpdateTime = System.currentTimeMillis();
                                    String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                    pullRefreshListView.setLastUpdatedLabel(labelNow);
                                    // Same step-back rule as the first branch: only a pageNo still
                                    // equal to requestPageNo is moved back.
                                    if (pageNo == requestPageNo) {
                                        pageNo -= 1;
                                    }

                                }
                            });
                        }
                    } else {

                        // Single strip repository, now for the advanced page.
                        KBLessonQO lessonQO = new KBLessonQO();
                        KBRepositoryQO repositoryQO = new KBRepositoryQO();
                        repositoryQO.setType("market");
                        repositoryQO.setShow(true);
                        repositoryQO.setRemove(false);
                        if (!TextUtils.isEmpty(repositoryId)) {
                            repositoryQO.setId(repositoryId);
                            lessonQO.setKbRepository2QO(repositoryQO);
                        } else {
                            String tempId = preferences.getString("repositoryId", "");
                            if (!"all".equals(tempId)) {
                                repositoryQO.setId(tempId);
                                lessonQO.setKbRepository1QO(repositoryQO);
                            }
                        }

                        lessonQO.setPageNo(pageNo);
                        lessonQO.setPageSize(pageSize);
                        lessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                        lessonQO.setRemove(false);
                        lessonQO.setSelling(true);
                        lessonQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                        lessonQO.setFetchImages(true);
                        if (checkLogin()) {
                            lessonQO.setFetchPermission(true);
                        }
                        lessonQO.setLoginUserId(user.getId());
                        if (!TextUtils.isEmpty(keyword)) {
                            lessonQO.setTitleLike(true);
                            lessonQO.setTitle(keyword);
                        }
                        JsonUtils.toJson(lessonQO);
                        PostEngine.requestObject(KnowledgeApiPaths.lessonQueryUrl, lessonQO, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO response) {
                                PaginationO paginationO = response.getObject(PaginationO.class);
                                List<KBLesson> list = null;
                                if (paginationO != null) {
                                    list = paginationO.getList(KBLesson.class);
                                }

                                if (list != null && list.size() >= 0) {
                                    // Same append-or-replace rule keyed on requestPageNo.
                                    if (requestPageNo > 1) {
                                        courseAdapter.addList(list);
                                    } else {
                                        lessons = new ArrayList<KBLesson>();
                                        lessons.addAll(list);
                                        courseAdapter.setList(lessons);
                                    }
                                }
                                hasMoreData = !(paginationO == null || paginationO.isLastPage());

                                pullRefreshListView.finishPullDownRefresh();
                                pullRefreshListView.finishPullUpRefresh();
                                pullRefreshListView.setHasMoreData(hasMoreData);
                                long newUpdateTime = System.currentTimeMillis();
                                String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                pullRefreshListView.setLastUpdatedLabel(labelNow);
                            }

                            @Override
                            public void onFailed(JSONResultO response) {
                                pullRefreshListView.finishPullDownRefresh();
                                pullRefreshListView.finishPullUpRefresh();
                                pullRefreshListView.setHasMoreData(hasMoreData);
                                long newUpdateTime = System.currentTimeMillis();
                                String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                pullRefreshListView.setLastUpdatedLabel(labelNow);
                                // Steps back only when no other reset has changed pageNo since
                                // this request was sent.
                                if (pageNo == requestPageNo) {
                                    pageNo -= 1;
                                }
                            }
                        });


                    }

                } catch (Exception e) {
                    e.getStackTrace();
                }


            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Opens the player for the tapped lesson, passing only its id under "lessonId"; the
            // row is looked up in lessons by the click position.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (lessons.size() > 0 && lessons != null) {
                    KBLesson kb = lessons.get(position);
                    if (kb != null) {
                        Intent intent = new Intent(CourseListActivityDeprecated.this, KnowLedgePlayActivity.class);
                        intent.putExtra("lessonId", kb.getId());
                        startActivity(intent);
                    }
                }

            }
        });
        // First load. A saved specific repository id means asking for its child repositories; an
        // empty or "all" id means asking for all level-2 market repositories. In both cases
        // lessons are requested only after the repositories arrive.
        String tempId = preferences.getString("repositoryId", "");
        if (!TextUtils.isEmpty(tempId) && !"all".equals(tempId)) {
            KBRepositoryQO repositoryQO = new KBRepositoryQO();
            repositoryQO.setType("market");
            // The parentMenu query holds just the saved id, so the result is the repositories
            // under the saved one.
            repositoryQO.setFetchParentMenu(true);
            KBRepositoryQO tempRepositoryQO = new KBRepositoryQO();
            tempRepositoryQO.setId(tempId);
            repositoryQO.setParentMenu(tempRepositoryQO);
            // A plain list result, read with response.getList rather than through a pagination
            // object.
            repositoryQO.setResultType(BaseQO.RESULT_TYPE_LIST);
            repositoryQO.setFetchImages(true);
            JsonUtils.toJson(repositoryQO);
            PostEngine.requestObject(KnowledgeApiPaths.repositoryQueryUrl, repositoryQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO response) {

                    List<KBRepository> list = response.getList(KBRepository.class);
                    // Clear and addAll refill the existing list, keeping the reference the strip
                    // listener uses.
                    repositories.clear();
                    repositories.addAll(list);
                    // Taken from pageNo when the repositories arrive, so the lesson callback
                    // appends only if a load-more has already moved pageNo past 1.
                    final int requestPageNo = pageNo;
                    // The saved repository has no children, so the lessons are asked for directly
                    // in the saved repository through kbRepository1QO, and the strip is hidden
                    // below.
                    if (repositories == null || repositories.size() <= 0) {
                        KBLessonQO lessonQO = new KBLessonQO();
                        KBRepositoryQO repositoryQO1 = new KBRepositoryQO();
                        repositoryQO1.setType("market");
                        repositoryQO1.setShow(true);
                        repositoryQO1.setRemove(false);
                        String tempId = preferences.getString("repositoryId", "");
                        if (!"all".equals(tempId)) {
                            repositoryQO1.setId(tempId);
                        }
                        lessonQO.setKbRepository1QO(repositoryQO1);
                        lessonQO.setPageNo(pageNo);
                        lessonQO.setPageSize(pageSize);
                        lessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                        lessonQO.setRemove(false);
                        lessonQO.setSelling(true);
                        lessonQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                        lessonQO.setFetchImages(true);
                        if (checkLogin()) {
                            lessonQO.setFetchPermission(true);
                        }
                        lessonQO.setLoginUserId(user.getId());
                        if (!TextUtils.isEmpty(keyword)) {
                            lessonQO.setTitleLike(true);
                            lessonQO.setTitle(keyword);
                        }
                        JsonUtils.toJson(lessonQO);
                        PostEngine.requestObject(KnowledgeApiPaths.lessonQueryUrl, lessonQO, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO response) {
                                PaginationO paginationO = response.getObject(PaginationO.class);
                                List<KBLesson> list = null;
                                if (paginationO != null) {
                                    list = paginationO.getList(KBLesson.class);
                                }

                                if (list != null && list.size() >= 0) {
                                    if (requestPageNo > 1) {
                                        courseAdapter.addList(list);
                                    } else {
                                        lessons = new ArrayList<KBLesson>();
                                        lessons.addAll(list);
                                        courseAdapter.setList(lessons);
                                    }
                                }
                                hasMoreData = !(paginationO == null || paginationO.isLastPage());

                                pullRefreshListView.finishPullDownRefresh();
                                pullRefreshListView.finishPullUpRefresh();
                                pullRefreshListView.setHasMoreData(hasMoreData);
                                long newUpdateTime = System.currentTimeMillis();
                                String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                pullRefreshListView.setLastUpdatedLabel(labelNow);
                            }

                            @Override
                            public void onFailed(JSONResultO response) {
                                pullRefreshListView.finishPullDownRefresh();
                                pullRefreshListView.finishPullUpRefresh();
                                pullRefreshListView.setHasMoreData(hasMoreData);
                                long newUpdateTime = System.currentTimeMillis();
                                String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                pullRefreshListView.setLastUpdatedLabel(labelNow);
                            }
                        });
                    } else {
                        // The saved repository has children, so the first page covers all of them
                        // through the kbRepository2QO id list, just as a later pull-down does.
                        KBLessonQO lessonQO = new KBLessonQO();
                        KBRepositoryQO repositoryQO = new KBRepositoryQO();
                        repositoryQO.setType("market");
                        repositoryQO.setShow(true);
                        repositoryQO.setRemove(false);
                        List<String> list1 = new ArrayList<String>();
                        for (KBRepository repository : repositories) {
                            list1.add(repository.getId());
                        }
                        if (list1.size() > 0) {
                            repositoryQO.setIds(list1);
                        }
                        lessonQO.setKbRepository2QO(repositoryQO);
                        lessonQO.setPageNo(pageNo);
                        lessonQO.setPageSize(pageSize);
                        lessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                        lessonQO.setRemove(false);
                        lessonQO.setSelling(true);
                        lessonQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                        lessonQO.setFetchImages(true);
                        if (checkLogin()) {
                            lessonQO.setFetchPermission(true);
                        }
                        lessonQO.setLoginUserId(user.getId());
                        if (!TextUtils.isEmpty(keyword)) {
                            lessonQO.setTitleLike(true);
                            lessonQO.setTitle(keyword);
                        }
                        JsonUtils.toJson(lessonQO);
                        PostEngine.requestObject(KnowledgeApiPaths.lessonQueryUrl, lessonQO, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO response) {
                                PaginationO paginationO = response.getObject(PaginationO.class);
                                List<KBLesson> lessons1 = null;
                                if (paginationO != null) {
                                    lessons1 = paginationO.getList(KBLesson.class);
                                }

                                if (lessons1 != null && lessons1.size() >= 0) {
                                    if (requestPageNo > 1) {
                                        courseAdapter.addList(lessons1);
                                    } else {
                                        lessons = new ArrayList<KBLesson>();
                                        lessons.addAll(lessons1);
                                        courseAdapter.setList(lessons);
                                    }
                                }
                                hasMoreData = !(paginationO == null || paginationO.isLastPage());

                                pullRefreshListView.finishPullDownRefresh();
                                pullRefreshListView.finishPullUpRefresh();
                                pullRefreshListView.setHasMoreData(hasMoreData);
                                long newUpdateTime = System.currentTimeMillis();
                                String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                pullRefreshListView.setLastUpdatedLabel(labelNow);
                            }

                            @Override
                            public void onFailed(JSONResultO response) {
                                pullRefreshListView.finishPullDownRefresh();
                                pullRefreshListView.finishPullUpRefresh();
                                pullRefreshListView.setHasMoreData(hasMoreData);
                                long newUpdateTime = System.currentTimeMillis();
                                String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                pullRefreshListView.setLastUpdatedLabel(labelNow);
                            }
                        });
                    }

                    // Runs after the lesson request has been sent, filling the strip with the
                    // repositories just loaded, or hiding it when none came back.
                    initRepositoryGroups(repositories);
                }

                // On failure repositories stays empty and no lessons are requested; a later
                // pull-down then takes the saved-preference branch of onRefresh.
                @Override
                public void onFailed(JSONResultO response) {

                }
            });
        } else {
            // No specific saved repository: ask for every level-2 market repository, ordered by
            // sort descending, with parent menus fetched.
            KBRepositoryQO repositoryQO = new KBRepositoryQO();
            repositoryQO.setType("market");
            repositoryQO.setLevel(2);
            repositoryQO.setResultType(BaseQO.RESULT_TYPE_LIST);
            repositoryQO.setFetchImages(true);
            repositoryQO.setOrderBySort(BaseQO.ORDER_DESC);
            repositoryQO.setFetchParentMenu(true);
            PostEngine.requestObject(KnowledgeApiPaths.repositoryQueryUrl, repositoryQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO response) {

                    List<KBRepository> list = response.getList(KBRepository.class);
                    // Refilled in place for the same reason as in the branch above.
                    repositories.clear();
                    repositories.addAll(list);
                    final int requestPageNo = pageNo;

                    KBLessonQO lessonQO = new KBLessonQO();
                    KBRepositoryQO repositoryQO1 = new KBRepositoryQO();
                    repositoryQO1.setType("market");
                    repositoryQO1.setShow(true);
                    repositoryQO1.setRemove(false);
                    List<String> list1 = new ArrayList<String>();
                    for (KBRepository repository : repositories) {
                        list1.add(repository.getId());
                    }
                    // When no repositories come back, no id list is set, so the lesson query is
                    // limited only by type, show and remove on the repository side.
                    if (list1.size() > 0) {
                        repositoryQO1.setIds(list1);
                    }
                    lessonQO.setKbRepository2QO(repositoryQO1);
                    lessonQO.setPageNo(pageNo);
                    lessonQO.setPageSize(pageSize);
                    lessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    lessonQO.setRemove(false);
                    lessonQO.setSelling(true);
                    lessonQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                    lessonQO.setFetchImages(true);
                    if (checkLogin()) {
                        lessonQO.setFetchPermission(true);
                    }
                    lessonQO.setLoginUserId(user.getId());
                    if (!TextUtils.isEmpty(keyword)) {
                        lessonQO.setTitleLike(true);
                        lessonQO.setTitle(keyword);
                    }
                    JsonUtils.toJson(lessonQO);
                    // The first page's answer goes through the same append-or-replace and
                    // hasMoreData handling as the other lesson queries.
                    PostEngine.requestObject(KnowledgeApiPaths.lessonQueryUrl, lessonQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO response) {
                            PaginationO paginationO = response.getObject(PaginationO.class);
                            List<KBLesson> lessons1 = null;
                            if (paginationO != null) {
                                lessons1 = paginationO.getList(KBLesson.class);
                            }

                            if (lessons1 != null && lessons1.size() >= 0) {
                                if (requestPageNo > 1) {
                                    courseAdapter.addList(lessons1);
                                } else {
                                    lessons = new ArrayList<KBLesson>();
                                    lessons.addAll(lessons1);
                                    courseAdapter.setList(lessons);
                                }
                            }
                            hasMoreData = !(paginationO == null || paginationO.isLastPage());

                            pullRefreshListView.finishPullDownRefresh();
                            pullRefreshListView.finishPullUpRefresh();
                            pullRefreshListView.setHasMoreData(hasMoreData);
                            long newUpdateTime = System.currentTimeMillis();
                            String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                            pullRefreshListView.setLastUpdatedLabel(labelNow);
                        }

                        @Override
                        public void onFailed(JSONResultO response) {
                            pullRefreshListView.finishPullDownRefresh();
                            pullRefreshListView.finishPullUpRefresh();
                            pullRefreshListView.setHasMoreData(hasMoreData);
                            long newUpdateTime = System.currentTimeMillis();
                            String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                            pullRefreshListView.setLastUpdatedLabel(labelNow);
                        }
                    });

                    // Builds the strip from the same repositories list; an empty list hides it.
                    initRepositoryGroups(repositories);
                }

                @Override
                public void onFailed(JSONResultO response) {

                }
            });
        }

    }

    /**
     * Builds the horizontal repository strip from list, or hides it when list is null or empty.
     * Tapping an item makes that repository the filter for later refreshes and load-mores and
     * reloads page 1 for it.
     */
    void initRepositoryGroups(final List<KBRepository> list) {
        scrollView = (MyHorizontalScrollView) findViewById(R.id.scrollView);
        groupLayout = (LinearLayout) findViewById(R.id.llGroup);
        if (list != null && list.size() > 0) {
            bannerAdapter = new BannerAdapter(this, list);
            scrollView.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
                @Override
                public void onCurrentImageChanged(int position, View view) {

                }
            });
            // Positions reported by the scroll view index into list, which is the repositories
            // field when called from onCreate.
            scrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Highlights the tapped item view in colorPrimary before the reload starts.
                    view.setBackgroundColor(ContextCompat.getColor(CourseListActivityDeprecated.this, R.color.colorPrimary));
                    KBRepository repository = list.get(position);
                    if (repository != null) {
                        // Once repositoryId is set, onRefresh and onLoadMore use the
                        // single-repository branch. pageNo and the scroll position restart, so the
                        // next load-more asks for page 2.
                        repositoryId = repository.getId();
                        pageNo = 1;
                        firstVisiblePosition = -1;
                        // requestPageNo is 1 here, so the response replaces the rows instead of
                        // appending.
                        final int requestPageNo = pageNo;

                        KBLessonQO lessonQO = new KBLessonQO();
                        KBRepositoryQO repositoryQO = new KBRepositoryQO();
                        repositoryQO.setType("market");
                        repositoryQO.setShow(true);
                        repositoryQO.setRemove(false);
                        if (!TextUtils.isEmpty(repositoryId)) {
                            repositoryQO.setId(repositoryId);
                            lessonQO.setKbRepository2QO(repositoryQO);
                        } else {
                            String tempId = preferences.getString("repositoryId", "");
                            if (!"all".equals(tempId)) {
                                repositoryQO.setId(tempId);
                                lessonQO.setKbRepository1QO(repositoryQO);
                            }
                        }

                        lessonQO.setPageNo(pageNo);
                        lessonQO.setPageSize(pageSize);
                        lessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                        lessonQO.setRemove(false);
                        lessonQO.setSelling(true);
                        lessonQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                        lessonQO.setFetchImages(true);
                        if (checkLogin()) {
                            lessonQO.setFetchPermission(true);
                        }
                        lessonQO.setLoginUserId(user.getId());
                        if (!TextUtils.isEmpty(keyword)) {
                            lessonQO.setTitleLike(true);
                            lessonQO.setTitle(keyword);
                        }
                        JsonUtils.toJson(lessonQO);
                        // Handled like a refresh: rows replaced, hasMoreData recomputed, spinners
                        // stopped and the time label updated.
                        PostEngine.requestObject(KnowledgeApiPaths.lessonQueryUrl, lessonQO, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO response) {
                                PaginationO paginationO = response.getObject(PaginationO.class);
                                List<KBLesson> lessons1 = null;
                                if (paginationO != null) {
                                    lessons1 = paginationO.getList(KBLesson.class);
                                }

                                if (lessons1 != null && lessons1.size() >= 0) {
                                    if (requestPageNo > 1) {
                                        courseAdapter.addList(lessons1);
                                    } else {
                                        lessons = new ArrayList<KBLesson>();
                                        lessons.addAll(lessons1);
                                        courseAdapter.setList(lessons);
                                    }
                                }
                                hasMoreData = !(paginationO == null || paginationO.isLastPage());

                                pullRefreshListView.finishPullDownRefresh();
                                pullRefreshListView.finishPullUpRefresh();
                                pullRefreshListView.setHasMoreData(hasMoreData);
                                long newUpdateTime = System.currentTimeMillis();
                                String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                pullRefreshListView.setLastUpdatedLabel(labelNow);
                            }

                            @Override
                            public void onFailed(JSONResultO response) {
                                pullRefreshListView.finishPullDownRefresh();
                                pullRefreshListView.finishPullUpRefresh();
                                pullRefreshListView.setHasMoreData(hasMoreData);
                                long newUpdateTime = System.currentTimeMillis();
                                String labelNow = 0 == newUpdateTime ? "" : dateFormat.format(new Date(newUpdateTime));
                                pullRefreshListView.setLastUpdatedLabel(labelNow);
                            }
                        });
                    }
                }
            });
            // 添加第一个目录条目，测量其大小以计算一屏可显示的条目数
            BannerAdapter adapter = scrollView.adapter = bannerAdapter;
            // container is the scroll view's first child, the row that holds the item views.
            scrollView.container = (LinearLayout) scrollView.getChildAt(0);
            // Item 0 is built and added first so that one real item can be measured.
            View view = adapter.getItemView(0, scrollView.container);
            scrollView.container.addView(view);
            // Measures only while both stored child sizes are zero, so sizes set by an earlier
            // call are reused.
            if (scrollView.childWidth == 0 && scrollView.childHeight == 0) {
                // makeMeasureSpec(0, 0) means size 0 in UNSPECIFIED mode, which lets the item
                // report its natural width and height.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                scrollView.childHeight = view.getMeasuredHeight();
                scrollView.childWidth = view.getMeasuredWidth();
                new StringBuilder().append(view.getMeasuredWidth()).append(",").append(view.getMeasuredHeight());
                scrollView.childHeight = view.getMeasuredHeight();
                // Items per screen: screenWidth divided by childWidth, plus 2 when at least one
                // whole item fits or plus 1 when none does. With screenWidth 1080 and childWidth
                // 200 the quotient is 5, giving 7; with childWidth 1200 the quotient is 0, giving
                // 1.
                scrollView.countOneScreen = scrollView.screenWidth / scrollView.childWidth == 0
                        ? scrollView.screenWidth / scrollView.childWidth + 1
                        : scrollView.screenWidth / scrollView.childWidth + 2;
                new StringBuilder("mCountOneScreen = ").append(scrollView.countOneScreen).append(" ,mChildWidth = ").append(scrollView.childWidth);
            }
            // Receives the count worked out above, or the one stored by an earlier pass.
            scrollView.initFirstScreenChildren(scrollView.countOneScreen);
        } else {
            // With no repositories there is nothing to pick, so the strip is removed from the
            // layout.
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on results for payment request code 296 that come back with RESULT_OK; any other
     * result goes only to the superclass. handlePayResult reads the outcome from data and calls
     * one of the three callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 296 && resultCode == RESULT_OK) {
            PayLauncher.handlePayResult(data, new PayCallback() {
                @Override
                public void onPaySuccess() {
                    // Marks the bought lesson as owned without reloading: its permission is reused
                    // or newly created, set valid for the current user, attached back to the
                    // lesson, and notifyDataSetChanged redraws the row.
                    KBLesson course = (KBLesson) courseAdapter.getItem(selectedPosition);
                    KBLessonPermission p = course.getPermission();
                    if (p == null) {
                        p = new KBLessonPermission();
                    }
                    p.setValid(true);
                    p.setUserId(user.getId());
                    ((KBLesson) courseAdapter.getItem(selectedPosition)).setPermission(p);
                    courseAdapter.notifyDataSetChanged();
                    toast("支付成功!");
                }

                @Override
                public void onPayCancel() {
                    // A cancelled or failed payment only shows a toast; the lesson's permission is
                    // left unchanged.
                    toast("您取消了支付!");
                }

                @Override
                public void onPayFailed(String errorMsg) {
                    toast("支付失败:" + errorMsg);
                }
            });
        }
    }

    /**
     * super.onClick runs first for any views the base class handles. The to-top button then jumps
     * to the first row and hides itself at once instead of waiting for the scroll callback.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_to_top) {
            listView.setSelection(0);

            toTopButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing; searching from this screen goes through onSearchClicked.
     */
    @Override
    protected final void onSearch(String newText) {

    }

    /**
     * The title bar's right button opens the separate search screen.
     */
    @Override
    protected void onTitleRightClicked() {
        onSearchClicked();
    }

    @Override
    protected final boolean isSearchEnabled() {
        return false;
    }

    /**
     * Starts SearchActivity with this class as CLASS_TYPE_KEY and "lesson_history" as
     * SP_HISTORY_KEY, then finishes this screen so it leaves the back stack.
     */
    @Override
    protected final void onSearchClicked() {

        Intent it = new Intent(CourseListActivityDeprecated.this, SearchActivity.class);
        it.putExtra("CLASS_TYPE_KEY", CourseListActivityDeprecated.class);
        it.putExtra("SP_HISTORY_KEY", "lesson_history");
        startActivity(it);
        finish();

    }

}
