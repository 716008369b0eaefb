/*
 * Shows a lecture-room screen: a header with up to four popular health specials and a
 * pull-to-refresh list of approved health lessons, newest first, loaded page by page. `onCreate`
 * fetches the specials once, ordered by collect count, and fills the header images from their
 * title-image maps. The refresh listener keeps the `lessons`, `pageNo` and `hasMore` fields in
 * step with the adapter: a pull-down resets everything to page 1, and scrolling to the end asks
 * for the next page. Taps on header images, "more" links and list rows open detail, placeholder or
 * list screens, passing the chosen entity as JSON.
 */
package com.calvera.school.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.school.ApiUrls;
import com.calvera.school.R;
import com.calvera.school.model.entity.HealthLesson;
import com.calvera.school.model.entity.HealthSpecial;
import com.calvera.school.model.qo.HealthLessonQO;
import com.calvera.school.model.qo.HealthSpecialQO;
import com.calvera.school.ui.adapter.HealthLessonAdapter;
import com.calvera.school.ui.ui.RatioImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LectureRoomActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout headerView;
    private TextView hotSpecialMoreText, hotLessonMoreText;
    private RatioImageView specialImageView1, specialImageView2, specialImageView3, specialImageView4;
    /**
     * Four header image slots in display order. Index i here matches index i in `specials`, which
     * both the image fill-in and `onClick` rely on.
     */
    List<RatioImageView> specialImageViews;
    private ImageView hotIcon, latestIcon;
    private Drawable hotIconDrawable, latestIconDrawable;


    /**
     * data
     */
    List<HealthLesson> lessons;
    /**
     * Popular specials from the last successful fetch. It stays null until that fetch succeeds,
     * and `onClick` treats null like an empty list.
     */
    List<HealthSpecial> specials;
    /**
     * Views
     */
    PullToRefreshListView latestUpdateList;
    private ListView listView;

    /**
     * Formats the "last updated" label as two-digit month and day, then 24-hour hour and minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Adapter
     */
    HealthLessonAdapter adapter;
    /**
     * Page info.
     */
    int pageNo = 1;
    /**
     * Page size sent with every lesson request. `pageNo` is 1-based and counts the highest page
     * requested since the last pull-down.
     */
    int pageSize = 10;
    /**
     * Copy of the server's last-page flag from the latest successful page. It is passed to
     * `setHasMoreData` so scroll-loading stops after the final page.
     */
    boolean hasMore = true;

    private User currentUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_room);
        currentUser = getCurrentUser();

        // The title comes from the JSON in the "entry_data" extra. Any exception, such as a
        // missing extra or unparsable text, falls back to the fixed default title.
        String activityTitle;
        try {
            MainEntry mainEntry = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class);
            activityTitle = mainEntry.getName();
        } catch (Exception e) {
            e.printStackTrace();
            activityTitle = "专家讲堂";
        }
        setTitle(activityTitle);
        showTitleBack();
        setTitleRightImage(R.drawable.base_ic_search_light);
        lessons = new ArrayList<>();
        // Requests visible, approved specials as a plain list, most-collected first, with their
        // images but without the user's collect status.
        HealthSpecialQO healthSpecialQO = new HealthSpecialQO();
        healthSpecialQO.setOrderByCollectNum(BaseQO.ORDER_DESC);
        healthSpecialQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        healthSpecialQO.setFetchCollectStatus(false);
        healthSpecialQO.setFetchImage(true);
        healthSpecialQO.setShow(true);
        healthSpecialQO.setCheckStatus("approved");
        PostEngine.requestObject(ApiUrls.healthSpecialUrl, healthSpecialQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                specials = jsonResultO.getList(HealthSpecial.class);
                if (specials != null && specials.size() > 0) {
                    // Only the first four specials can be shown, because there are four slots.
                    // With fewer, for example two, only slots 0 and 1 are touched and the rest
                    // keep their layout image.
                    if (specials.size() >= 4) {
                        for (int i = 0; i < 4; i++) {
                            HealthSpecial healthSpecial = specials.get(i);
                            Image titleImage = healthSpecial.getTitleImage();
                            // A special without a title image leaves its slot unchanged. A missing
                            // image map or an empty "default" entry instead shows the default
                            // special picture.
                            if (titleImage == null) {
                                continue;
                            }
                            Map<String, String> specImageMap = titleImage.getSpecImageMap();
                            if (specImageMap == null) {
                                specialImageViews.get(i).setImageResource(R.drawable.pic_morenremenzhuanjitu);
                                continue;
                            }
                            if (!TextUtils.isEmpty(specImageMap.get("default"))) {
                                String defaultImageUrl = specImageMap.get("default");
                                ImageLoader.getInstance().displayImage(defaultImageUrl, specialImageViews.get(i));
                            } else {
                                specialImageViews.get(i).setImageResource(R.drawable.pic_morenremenzhuanjitu);
                            }
                        }
                    } else {
                        for (int i = 0; i < specials.size(); i++) {
                            HealthSpecial healthSpecial = specials.get(i);
                            Image titleImage = healthSpecial.getTitleImage();
                            if (titleImage == null) {
                                continue;
                            }
                            Map<String, String> specImageMap = titleImage.getSpecImageMap();
                            if (specImageMap == null) {
                                specialImageViews.get(i).setImageResource(R.drawable.pic_morenremenzhuanjitu);
                                continue;
                            }
                            if (!TextUtils.isEmpty(specImageMap.get("default"))) {
                                String defaultImageUrl = specImageMap.get("default");
                                ImageLoader.getInstance().displayImage(defaultImageUrl, specialImageViews.get(i));
                            } else {
                                specialImageViews.get(i).setImageResource(R.drawable.pic_morenremenzhuanjitu);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                toast(jsonResultO.getMessage());
            }
        });
        // The slot list is filled below from the inflated header. The specials callback indexes
        // into it, so it must be populated before that response is handled.
        specialImageViews = new ArrayList<>();
        specialImageViews.clear();
        /*设置ListView的Items和headerView*/
        latestUpdateList = findViewById(R.id.rvLatestUpdate);
        // Pull-up loading is off and scroll loading is on, so the next page is triggered by
        // reaching the end of the list, not by dragging.
        latestUpdateList.setPullLoadEnabled(false);
        latestUpdateList.setScrollLoadEnabled(true);
        listView = latestUpdateList.getRefreshableView();
        adapter = new HealthLessonAdapter(LectureRoomActivity.this, currentUser);
        headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_lecture_room_head, null);
        hotSpecialMoreText = headerView.findViewById(R.id.hotHealthSpecialMore);
        hotSpecialMoreText.setOnClickListener(this);
        hotLessonMoreText = headerView.findViewById(R.id.hotLessonMore);
        hotLessonMoreText.setOnClickListener(this);
        hotIcon = headerView.findViewById(R.id.ivLogo);
        latestIcon = headerView.findViewById(R.id.ivLogo1);
        // Tinted icons are built once per instance and reused if this code runs again.
        if (hotIconDrawable == null) {
            hotIconDrawable = tintDrawableColor(R.drawable.hot, R.color.colorPrimary);
        }
        hotIcon.setImageDrawable(hotIconDrawable);
        if (latestIconDrawable == null) {
            latestIconDrawable = tintDrawableColor(R.drawable.icon_last_updatenew, R.color.colorPrimary);
        }
        latestIcon.setImageDrawable(latestIconDrawable);
        specialImageView1 = headerView.findViewById(R.id.ratioImageView1);
        specialImageView2 = headerView.findViewById(R.id.ratioImageView2);
        specialImageView3 = headerView.findViewById(R.id.ratioImageView3);
        specialImageView4 = headerView.findViewById(R.id.ratioImageView4);
        specialImageViews.add(specialImageView1);
        specialImageViews.add(specialImageView2);
        specialImageViews.add(specialImageView3);
        specialImageViews.add(specialImageView4);
        specialImageView1.setOnClickListener(this);
        specialImageView2.setOnClickListener(this);
        specialImageView3.setOnClickListener(this);
        specialImageView4.setOnClickListener(this);
        // The header is added before `setAdapter` and marked not selectable, so row clicks only
        // ever refer to lesson rows.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
        latestUpdateList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // 下拉获得新数据
                HealthLessonQO healthLessonQO = new HealthLessonQO();
                // First-page query: pagination result, author info included, visible and approved
                // lessons, ordered by creation date descending.
                healthLessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                healthLessonQO.setPageNo(1);
                healthLessonQO.setPageSize(pageSize);
                healthLessonQO.setFetchAuthorInfo(true);
                healthLessonQO.setShow(true);
                healthLessonQO.setCheckStatus("approved");
                healthLessonQO.setOrderByCreateDate(-1);
                PostEngine.requestObject(ApiUrls.healthLessonUrl, healthLessonQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        // New items are appended to `lessons`, which was cleared when the request
                        // was sent, so after success the list holds exactly page 1.
                        List<HealthLesson> healthLessons = null;
                        PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
                        if (paginationO != null) {
                            healthLessons = paginationO.getList(HealthLesson.class);
                        }
                        if (healthLessons != null && healthLessons.size() > 0) {
                            for (HealthLesson healthLesson1 : healthLessons) {
                                lessons.add(healthLesson1);
                            }
                        }
                        // A missing pagination object counts as the last page, so scroll loading
                        // is switched off.
                        if (paginationO != null && !paginationO.isLastPage()) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        adapter.setData(lessons);
                        // Both refresh states are ended, because a scroll load may still be
                        // showing when this first-page response arrives.
                        latestUpdateList.onPullDownRefreshComplete();
                        latestUpdateList.onPullUpRefreshComplete();
                        latestUpdateList.setHasMoreData(hasMore);
                        updateLastUpdatedLabel();
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        // On failure only the pull-down state ends. The list stays empty, because
                        // it was cleared when the request went out.
                        latestUpdateList.onPullDownRefreshComplete();
                    }
                });
                // The reset runs right after the request is issued, so the next scroll load asks
                // for page 2.
                adapter.clearData();
                lessons.clear();
                pageNo = 1;
            }

            @Override
            public void onPullUpToRefresh() {
                //上拉获得新数据
                pageNo = pageNo + 1;
                final int page = pageNo;
                HealthLessonQO healthLessonQO = new HealthLessonQO();
                healthLessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                healthLessonQO.setPageNo(pageNo);
                healthLessonQO.setPageSize(pageSize);
                healthLessonQO.setFetchAuthorInfo(true);
                healthLessonQO.setShow(true);
                healthLessonQO.setCheckStatus("approved");
                healthLessonQO.setOrderByCreateDate(-1);
                PostEngine.requestObject(ApiUrls.healthLessonUrl, healthLessonQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        List<HealthLesson> healthLessons = null;
                        PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
                        if (paginationO != null) {
                            healthLessons = paginationO.getList(HealthLesson.class);
                        }
                        // Items are appended after those already loaded, and the whole list is
                        // handed back to the adapter each time.
                        if (healthLessons != null && healthLessons.size() > 0) {
                            for (HealthLesson healthLesson1 : healthLessons) {
                                lessons.add(healthLesson1);
                            }
                        }
                        if (paginationO != null && !paginationO.isLastPage()) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        adapter.setData(lessons);
                        latestUpdateList.onPullDownRefreshComplete();
                        latestUpdateList.onPullUpRefreshComplete();
                        latestUpdateList.setHasMoreData(hasMore);
                        updateLastUpdatedLabel();
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        // This rolls back only its own increment. For example, `pageNo` goes from
                        // 2 to 3 and page 3 fails, so `pageNo` returns to 2 and the next scroll
                        // retries page 3. If a pull-down reset `pageNo` to 1 in the meantime,
                        // `page` no longer matches and the value is left alone.
                        if (page > 1 && pageNo == page) {
                            pageNo = page - 1;
                        }
                        latestUpdateList.onPullUpRefreshComplete();
                    }
                });
            }
        });
        // Sets the label once at start-up, then begins a refresh 500 ms later so the first page
        // comes through the listener above.
        updateLastUpdatedLabel();
        latestUpdateList.doPullRefreshing(true, 500);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index into `lessons` is the item id for the clicked position, not the raw
                // position. Because the ListView wraps its adapter when a header is present, this
                // relies on `HealthLessonAdapter` returning the list index as the item id.
                HealthLesson healthLesson = lessons.get((int) parent.getAdapter().getItemId(position));
                if (healthLesson != null) {
                    Intent intent = new Intent(LectureRoomActivity.this, LecVideoPlayActivity.class);
                    // The player screen receives the lesson as JSON under "health_lesson_data".
                    intent.putExtra("health_lesson_data", JsonUtils.toJson(healthLesson));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onTitleRightClicked() {
        // Opens the shared search screen and passes the class that shows results, plus the
        // preference key under which this screen's search history is stored.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("CLASS_TYPE_KEY", LectureRoomResultActivity.class);
        intent.putExtra("SP_HISTORY_KEY", "lecture_room_history");
        startActivity(intent);
    }

    /**
     * Stamps the refresh view with the current time. It is called at start-up and after each
     * successful page load, not on failures.
     */
    final void updateLastUpdatedLabel() {
        long lastUpdateTime = System.currentTimeMillis();
        // Empty text is used only when the time is zero; otherwise the time is formatted with
        // `dateFormat`.
        String timeString = 0 == lastUpdateTime ? "" : dateFormat.format(new Date(lastUpdateTime));
        latestUpdateList.setLastUpdatedLabel(timeString);
    }

    @Override
    public boolean setSwipeEnable() {
        return false;
    }

    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this class checks the header views.
        super.onClick(v);
        HealthSpecial healthSpecial1 = null;
        HealthSpecial healthSpecial2 = null;
        HealthSpecial healthSpecial3 = null;
        HealthSpecial healthSpecial4 = null;
        // Maps the current `specials` onto the four slots; slots past the list size become null.
        // For example, with three specials, slot 4 is null and tapping it opens the placeholder
        // screen.
        if (specials == null) {
            healthSpecial1 = healthSpecial2 = healthSpecial3 = healthSpecial4 = null;
        } else {
            int size = specials.size();
            if (size == 0) {
                healthSpecial1 = healthSpecial2 = healthSpecial3 = healthSpecial4 = null;
            } else if (size == 1) {
                healthSpecial1 = specials.get(0);
                healthSpecial2 = healthSpecial3 = healthSpecial4 = null;
            } else if (size == 2) {
                healthSpecial1 = specials.get(0);
                healthSpecial2 = specials.get(1);
                healthSpecial3 = healthSpecial4 = null;
            } else if (size == 3) {
                healthSpecial1 = specials.get(0);
                healthSpecial2 = specials.get(1);
                healthSpecial3 = specials.get(2);
                healthSpecial4 = null;
            } else if (size >= 4) {
                healthSpecial1 = specials.get(0);
                healthSpecial2 = specials.get(1);
                healthSpecial3 = specials.get(2);
                healthSpecial4 = specials.get(3);
            }
        }
        int viewId = v.getId();
        // A filled slot opens the special's detail screen with its JSON under
        // "health_special_data". An empty slot opens `LectureRoomNOActivity` with "imageFlage" set
        // to "1", and all four branches pass the same flag.
        if (viewId == R.id.ratioImageView1) {
            if (healthSpecial1 != null) {
                Intent intent = new Intent(this, LectureRoomDetailActivity.class);
                intent.putExtra("health_special_data", JsonUtils.toJson(healthSpecial1));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, LectureRoomNOActivity.class);
                intent.putExtra("imageFlage", "1");
                startActivity(intent);
            }
        } else if (viewId == R.id.ratioImageView2) {
            if (healthSpecial2 != null) {
                Intent intent = new Intent(this, LectureRoomDetailActivity.class);
                intent.putExtra("health_special_data", JsonUtils.toJson(healthSpecial2));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, LectureRoomNOActivity.class);
                intent.putExtra("imageFlage", "1");
                startActivity(intent);
            }
        } else if (viewId == R.id.ratioImageView3) {
            if (healthSpecial3 != null) {
                Intent intent = new Intent(this, LectureRoomDetailActivity.class);
                intent.putExtra("health_special_data", JsonUtils.toJson(healthSpecial3));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, LectureRoomNOActivity.class);
                intent.putExtra("imageFlage", "1");
                startActivity(intent);
            }
        } else if (viewId == R.id.ratioImageView4) {
            if (healthSpecial4 != null) {
                Intent intent = new Intent(this, LectureRoomDetailActivity.class);
                intent.putExtra("health_special_data", JsonUtils.toJson(healthSpecial4));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, LectureRoomNOActivity.class);
                intent.putExtra("imageFlage", "1");
                startActivity(intent);
            }

        //进入更多专辑界面
        } else if (viewId == R.id.hotHealthSpecialMore) {
            Intent intent = new Intent(this, HotHealthSpecialMoreActivity.class);
            startActivity(intent);

        //进入精彩课程更多界面
        } else if (viewId == R.id.hotLessonMore) {
            Intent intent = new Intent(this, HealthLessonMoreActivity.class);
            startActivity(intent);
        }
    }
}
