/*
 * Shows one health column as a header (title, author avatar and name, cover image, intro, collect
 * icon) above a paged, pull-to-refresh list of its lessons. The column id and author id come from
 * the JSON extra "health_special_data". Each refresh fetches the column detail, and each
 * successful detail response then fetches one page of lessons, which is appended to the shared
 * lessons list and handed to the adapter. Viewers whose identity differs from the author get
 * queries limited to shown, approved items. The author also gets edit, add-lesson, hide/show and
 * long-press delete controls. Identity is the user id for accounts with a user type and the device
 * id otherwise.
 */
package com.calvera.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.ContentDetailActivity;
import com.calvera.baseresource.view.dialog.ConfirmDialog;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.school.ApiUrls;
import com.calvera.school.R;
import com.calvera.school.model.entity.HealthLesson;
import com.calvera.school.model.entity.HealthLessonStatus;
import com.calvera.school.model.entity.HealthSpecial;
import com.calvera.question.model.entity.PostAuthorInfo;
import com.calvera.school.model.health.lesson.HideHealthLessonCommand;
import com.calvera.school.model.health.lesson.RemoveHealthLessonCommand;
import com.calvera.school.model.health.lesson.ShowHealthLessonCommand;
import com.calvera.school.model.health.special.CollectHealthSpecialCommand;
import com.calvera.school.model.qo.HealthLessonQO;
import com.calvera.school.model.qo.HealthSpecialQO;
import com.calvera.school.ui.adapter.HealthLessonAdapter;
import com.calvera.school.ui.ui.RoundAngleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 栏目详情
 */
public class LectureRoomDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Wraps the ListView. A pull-down reloads from page 1, and scroll-to-bottom loading requests
     * the next page; drag-up loading is turned off in onCreate.
     */
    PullToRefreshListView refreshListView;
    ListView listView;

    /**
     * Gets the whole accumulated lessons list on each setData call, and reports lesson taps that
     * toggle a lesson's visibility.
     */
    HealthLessonAdapter adapter;
    private LinearLayout headerView;

    private Button addContentButton;
    /**
     * Holds the add-lesson button; updateEditVisibility shows it only when the viewer is the
     * column's author.
     */
    LinearLayout addContentLayout;

    TextView titleView;
    RoundImageView headImage;
    TextView doctorNameView;
    RoundAngleImageView mainImage;
    TextView introView;
    ImageView collectImage;
    private PostAuthorInfo authorInfo;
    /**
     * Lesson most recently tapped in the adapter, set before its visibility is toggled.
     */
    HealthLesson selectedLesson;

    /**
     * Read from the intent JSON; detail and lesson queries are keyed by it. If the extra is
     * missing or cannot be parsed, it stays null and the detail query is sent without an id.
     */
    String specialId;
    /**
     * Server copy of the column, null until the first successful detail response; the edit,
     * add-lesson and collect actions read it.
     */
    HealthSpecial special;
    /**
     * Collects lessons across pages in load order. Only a pull-down refresh clears it, and delete
     * removes from it by index.
     */
    List<HealthLesson> lessons;
    User currentUser;
    /**
     * Author id from the intent JSON. It is compared with the viewer's identity to decide whether
     * queries filter to shown, approved items.
     */
    String authorUserId;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Page to request next. It starts at 1, pull-up increments it and pull-down resets it; with
     * pageSize 10, page 3 asks for the 21st to 30th newest lessons.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Set to false once a response is the last page or carries no pagination; finishRefresh passes
     * it to the list so scroll loading stops.
     */
    boolean hasMoreData = true;
    /**
     * Index into lessons picked by the last long press and read later in the delete response; a
     * second long press before that response arrives replaces it.
     */
    int deletePosition;

    /**
     * Takes the collect state from the detail response, and later the cancel flag from a
     * collect-toggle response.
     */
    boolean collected = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_view_type);
        currentUser = getCurrentUser();
        setTitleText("栏目详情");
        showTitleBack();
        // updateEditVisibility replaces this text with "编辑" once the detail has loaded.
        setTitleRight("提交");

        lessons = new ArrayList<>();

        // get intent data
        Intent intent = getIntent();
        String specialString = intent.getStringExtra("health_special_data");
        // Only the id and the author's user id are taken from this intent copy; everything
        // displayed comes from the server response.
        HealthSpecial tmpSpecial = JsonUtils.fromJson(specialString, HealthSpecial.class);
        if (tmpSpecial != null) {
            specialId = tmpSpecial.getId();
            authorInfo = tmpSpecial.getAuthorInfo();
            if (authorInfo != null) {
                authorUserId = authorInfo.getUserId();
            }
        }

        refreshListView = findViewById(R.id.recyclerView);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        listView = refreshListView.getRefreshableView();
        adapter = new HealthLessonAdapter(this, currentUser);

        headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.portion_lecture_detail_head, null);

        // 增加课程布局
        addContentLayout = headerView.findViewById(R.id.llAddContent);
        // 增加课程按钮
        addContentButton = headerView.findViewById(R.id.btAddContent);
        addContentButton.setOnClickListener(this);
        // 标题栏
        titleView = headerView.findViewById(R.id.tvTitle);
        // 头像
        headImage = headerView.findViewById(R.id.ivHead);
        // 医生名
        doctorNameView = headerView.findViewById(R.id.doctor_name);
        // 主标题图片
        mainImage = headerView.findViewById(R.id.ivMain);
        // 简介
        introView = headerView.findViewById(R.id.intro);
        introView.setOnClickListener(this);
        // 收藏
        collectImage = headerView.findViewById(R.id.collectStaus);
        collectImage.setOnClickListener(this);

        // The header is added before setAdapter, which older ListView versions require. Passing
        // false keeps the header row from being selectable.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // The detail request is sent first, then the list is emptied and pageNo reset;
                // loadLessons reads the pageNo field only when the detail response arrives.
                loadSpecialDetail();
                adapter.clearData();
                lessons.clear();
                pageNo = 1;
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up fetches the column detail again, and the next lessons page is requested
                // from that response and appended.
                pageNo++;
                loadSpecialDetail();
            }
        });
        updateLastUpdatedTime();
        // Starts the first load through the same pull-down path after a 500 ms delay.
        refreshListView.doPullRefreshing(true, 500);

        adapter.setOnItemSelectedListener(new HealthLessonAdapter.OnLessonSelectedListener() {
            @Override
            public void onItemSelected(final HealthLesson lesson) {
                selectedLesson = lesson;
                HealthLessonStatus status = selectedLesson.getStatus();
                String lessonId = selectedLesson.getId();
                // A lesson without a status is ignored. Otherwise its current show flag picks the
                // opposite request, so a shown lesson gets hidden and a hidden one gets shown.
                if (status != null) {
                    if (status.getShow()) {
                        hideLesson(lesson);
                    } else {
                        showLesson(lesson);
                    }
                }
            }
        });
    }

    @Override
    protected void onTitleRightClicked() {
        // special is set only by a successful detail response, so before that response the button
        // just shows a toast.
        if (special != null) {
            Intent intent = new Intent(LectureRoomDetailActivity.this, LectureRoomEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("health_special_data", JsonUtils.toJson(special));
            intent.putExtras(bundle);
            startActivity(intent);
            // finish() removes this screen, so leaving the editor does not return here.
            finish();
        } else {
            toast("传值错误!");
        }
    }

    final void updateLastUpdatedTime() {
        long currentMillis = System.currentTimeMillis();
        // The pattern prints month-day hour:minute. The label is empty only when the clock reads
        // exactly zero.
        String text = 0L == currentMillis ? "" : dateFormat.format(new Date(currentMillis));
        refreshListView.setLastUpdatedLabel(text);
    }

    /**
     * 加载栏目详情
     */
    private void loadSpecialDetail() {
        // Builds the detail query as a unique result with collect status and images. Example:
        // logged-in viewer "u1" on author "u2"'s column adds show=true and checkStatus approved.
        // If authorUserId is empty, no filter is added.
        HealthSpecialQO specialQO = new HealthSpecialQO();
        if (!TextUtils.isEmpty(specialId)) {
            specialQO.setId(specialId);
        }

        // With no current user, the query has no login id and no visibility filter.
        if (currentUser != null) {
            // 判断该用户是否有用户类型
            if (!TextUtils.isEmpty(currentUser.getUserType())) {
                // 获取当前用户Id
                String loginUserId = currentUser.getId();
                if (!TextUtils.isEmpty(loginUserId)) {
                    specialQO.setLoginUserId(loginUserId);
                    // 如果作者和登录用户不一致
                    if (!TextUtils.isEmpty(authorUserId) && !authorUserId.equals(loginUserId)) {
                        specialQO.setShow(true);
                        specialQO.setCheckStatus("approved");
                    }
                }
            } else {
                // A user with an empty user type is identified by device id, which is compared
                // with the author id the same way.
                String deviceId = DeviceIdUtils.getDeviceId(LectureRoomDetailActivity.this);
                if (!TextUtils.isEmpty(deviceId)) {
                    specialQO.setLoginUserId(deviceId);
                    if (!TextUtils.isEmpty(authorUserId) && !authorUserId.equals(deviceId)) {
                        specialQO.setShow(true);
                        specialQO.setCheckStatus("approved");
                    }
                }
            }
        }

        specialQO.setFetchCollectStatus(true);
        specialQO.setFetchImage(true);
        specialQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject(ApiUrls.QUERY_HEALTH_SPECIAL, specialQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                // A success response without a column object opens LectureRoomNOActivity and
                // closes this screen.
                special = jsonResultO.getObject(HealthSpecial.class);
                if (special == null) {
                    Intent intent = new Intent(LectureRoomDetailActivity.this, LectureRoomNOActivity.class);
                    intent.putExtra("imageFlage", "2");
                    startActivity(intent);
                    finish();
                } else {
                    String title = special.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                    PostAuthorInfo authorInfo = special.getAuthorInfo();

                    if (authorInfo != null) {
                        // 头像URL
                        Map<String, String> headImageUrl = authorInfo.getHeadSpecImageMap();
                        if (headImageUrl != null) {
                            // The avatar uses the "default" entry of the image map. A missing map
                            // or an empty entry falls back to the default head drawable.
                            if (!TextUtils.isEmpty(headImageUrl.get("default"))) {
                                String url = headImageUrl.get("default");
                                ImageLoader.getInstance().displayImage(url, headImage);
                            } else {
                                headImage.setImageResource(R.drawable.photo_account_head_default);
                            }
                        } else {
                            headImage.setImageResource(R.drawable.photo_account_head_default);
                        }

                        doctorNameView.setText(authorInfo.getUserNickName() != null ? authorInfo.getUserNickName().trim() : "");

                        // 如果该栏目为当前登录人创建则可以进行长按操作
                        if (authorInfo.getUserId() != null) {
                            // getLoginUserId uses the same user-type rule: user id for typed
                            // accounts, device id otherwise.
                            String userId = getLoginUserId();
                            if (userId.equals(authorInfo.getUserId())) {
                                // The delete listener is installed only when the viewer is the
                                // author. Each detail load installs it again, replacing the
                                // previous one; it is not removed here.
                                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                    @Override
                                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                                        // position counts the header row, so the lesson index
                                        // comes from the adapter's item id; this depends on that
                                        // id equalling the index in lessons.
                                        final HealthLesson lesson = lessons.get((int) adapterView.getAdapter().getItemId(position));

                                        deletePosition = (int) adapterView.getAdapter().getItemId(position);

                                        // Nothing is removed until the user confirms and the
                                        // server replies; cancel does nothing.
                                        ConfirmDialog.show(LectureRoomDetailActivity.this, "是否确定删除?", new SimpleDialogFragment.ConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                if (lesson != null) {
                                                    String lessonId = lesson.getId();
                                                    if (!TextUtils.isEmpty(lessonId)) {
                                                        removeLesson(lessonId);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });

                                        return true;
                                    }
                                });
                            }
                        }
                    } else {
                        headImage.setImageResource(R.drawable.photo_account_head_default);
                    }

                    // 简介
                    String intro = special.getIntro();
                    if (!TextUtils.isEmpty(intro)) {
                        introView.setText(intro);
                    }

                    // 主标题图片
                    Image mainMap = special.getTitleImage();
                    // The cover follows the same "default"-entry rule as the avatar, with its own
                    // placeholder for a missing image, map or entry.
                    if (mainMap != null) {
                        Map<String, String> mainImageUrl = mainMap.getSpecImageMap();
                        if (mainImageUrl != null) {
                            if (!TextUtils.isEmpty(mainImageUrl.get("default"))) {
                                String url = mainImageUrl.get("default");
                                ImageLoader.getInstance().displayImage(url, mainImage);
                            } else {
                                mainImage.setImageResource(R.drawable.pic_morenremenzhuanjitu);
                            }
                        }else{
                            mainImage.setImageResource(R.drawable.pic_morenremenzhuanjitu);
                        }
                    } else {
                        mainImage.setImageResource(R.drawable.pic_morenremenzhuanjitu);
                    }

                    // 收藏状态更新
                    collected = special.getCollectStatus();
                    if (collected) {
                        collectImage.setImageResource(R.drawable.ic_favorite_primary_selected);
                    } else {
                        collectImage.setImageResource(R.drawable.icon_collection_no);
                    }

                    // Author controls are updated before the lessons page for the current pageNo
                    // is requested.
                    updateEditVisibility(special);
                    loadLessons(pageNo);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // Any failed detail request shows the server message and closes the screen.
                toast(resultO.getMessage());
                finish();
            }
        });
    }

    private void removeLesson(String id) {
        RemoveHealthLessonCommand command = new RemoveHealthLessonCommand();
        command.setHealthLessonId(id);
        PostEngine.requestObject(ApiUrls.REMOVE_HEALTH_LESSON, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                // Removes by the index saved at long-press time, not by id, then passes the whole
                // list to the adapter again.
                finishRefresh();
                toast("删除成功!");
                lessons.remove(deletePosition);
                adapter.setData(lessons);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                finishRefresh();
                toast(resultO.getMessage());
            }
        });
    }

    private void hideLesson(final HealthLesson lesson) {
        HideHealthLessonCommand command = new HideHealthLessonCommand();
        command.setHealthLessonId(lesson.getId());
        PostEngine.requestObject(ApiUrls.HIDE_HEALTH_LESSON, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                finishRefresh();
                // The lesson object is changed in place and the adapter is asked to redraw; no
                // list reload happens.
                HealthLessonStatus status = lesson.getStatus();
                status.setShow(false);
                lesson.setStatus(status);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                finishRefresh();
                toast(resultO.getMessage());
            }
        });
    }

    private void showLesson(final HealthLesson lesson) {
        ShowHealthLessonCommand command = new ShowHealthLessonCommand();
        command.setHealthLessonId(lesson.getId());
        PostEngine.requestObject(ApiUrls.SHOW_HEALTH_LESSON, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                // Mirror of hideLesson: sets the show flag to true on the same object and redraws.
                HealthLessonStatus status = lesson.getStatus();
                status.setShow(true);
                lesson.setStatus(status);
                adapter.notifyDataSetChanged();
                finishRefresh();
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                toast(resultO.getMessage());
            }
        });
    }

    /**
     * 获取用户登录的id
     */
    private String getLoginUserId() {
        // Returns the device id when the user type is empty and the user id otherwise; the detail
        // response compares it with the author's id.
        user = getCurrentUser();
        String userType = user.getUserType();
        if (TextUtils.isEmpty(userType)) {
            String deviceId = DeviceIdUtils.getDeviceId(LectureRoomDetailActivity.this);
            return deviceId;
        } else {
            return user.getId();
        }
    }

    private void updateEditVisibility(HealthSpecial special) {
        // The title button's text becomes edit first. The button and the add-lesson layout are
        // then shown only when the viewer's identity equals the author id. When the column has no
        // author info, they are left as they were.
        setTitleRight("编辑");
        if (special == null) {
            return;
        }
        String userType = currentUser.getUserType();
        // An empty or null user type means the viewer is identified by device id.
        if ("".equals(userType) || userType == null) {
            PostAuthorInfo authorInfo = special.getAuthorInfo();
            if (authorInfo != null) {
                if (DeviceIdUtils.getDeviceId(this).equals(authorInfo.getUserId())) {
                    setTitleRightVisible(true);
                    addContentLayout.setVisibility(View.VISIBLE);
                } else {
                    setTitleRightVisible(false);
                    addContentLayout.setVisibility(View.GONE);
                }
            }
        } else {
            PostAuthorInfo authorInfo = special.getAuthorInfo();
            if (authorInfo != null) {
                String userId = authorInfo.getUserId();
                if (userId.equals(currentUser.getId())) {
                    setTitleRightVisible(true);
                    addContentLayout.setVisibility(View.VISIBLE);
                } else {
                    setTitleRightVisible(false);
                    addContentLayout.setVisibility(View.GONE);
                }
            }
        }


    }

    private void loadLessons(int pageNo) {
        // Requests one page of pageSize lessons for this column only, newest first by creation
        // date.
        HealthLessonQO lessonQO = new HealthLessonQO();
        HealthSpecialQO specialQO = new HealthSpecialQO();
        specialQO.setId(specialId);
        lessonQO.setSpecialQO(specialQO);
        lessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        lessonQO.setPageNo(pageNo);
        lessonQO.setPageSize(pageSize);
        lessonQO.setOrderByCreateDate(BaseQO.ORDER_DESC);

        // 非作者只查询显示中的已审核课程
        if (currentUser != null) {
            if (!TextUtils.isEmpty(currentUser.getUserType())) {
                String loginUserId = currentUser.getId();
                if (!TextUtils.isEmpty(loginUserId) && !loginUserId.equals(authorUserId)) {
                    lessonQO.setShow(true);
                    lessonQO.setCheckStatus("approved");
                }
            } else {
                String deviceId = DeviceIdUtils.getDeviceId(LectureRoomDetailActivity.this);
                if (!TextUtils.isEmpty(deviceId) && !deviceId.equals(authorUserId)) {
                    lessonQO.setShow(true);
                    lessonQO.setCheckStatus("approved");
                }
            }
        }

        PostEngine.requestObject(ApiUrls.QUERY_HEALTH_LESSON, lessonQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                // Stops the refresh indicators before the new page is merged.
                finishRefresh();
                PaginationO pagination = jsonResultO.getObject(PaginationO.class);
                List<HealthLesson> lessonList = null;
                if (pagination != null) {
                    lessonList = pagination.getList(HealthLesson.class);
                }
                // Pages are appended, never replaced; an empty or missing list adds nothing.
                if (lessonList != null && lessonList.size() > 0) {
                    for (HealthLesson les : lessonList) {
                        lessons.add(les);
                    }
                }

                // More data is assumed only when a pagination object says this is not the last
                // page.
                if (pagination != null && !pagination.isLastPage()) {
                    hasMoreData = true;
                } else {
                    hasMoreData = false;
                }
                // The adapter always gets the full accumulated list, not just the new page.
                adapter.setData(lessons);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                toast(resultO.getMessage());
            }
        });
    }

    private void finishRefresh() {
        // Completes both pull directions, since either one may have started this load.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setHasMoreData(hasMoreData);
        updateLastUpdatedTime();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.btAddContent) {
            // Adding a lesson needs the loaded column. Its JSON goes to the lesson editor and this
            // screen closes.
            if (special != null) {
                Intent intent = new Intent(LectureRoomDetailActivity.this, HealthLessonEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("health_special_data", JsonUtils.toJson(special));
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                toast("传值错误!");
            }
        } else if (i == R.id.collectStaus) {
            // 判断当前是否登录
            if (!TextUtils.isEmpty(getCurrentUser().getUserType())) {
                CollectHealthSpecialCommand command = new CollectHealthSpecialCommand();
                // The command carries the column id and the viewer id, chosen by the same
                // user-type rule as the queries.
                command.setHealthSpecialId(special.getId());
                if (currentUser != null) {
                    if (!TextUtils.isEmpty(currentUser.getUserType())) {
                        // 获取当前用户Id
                        String loginUserId = currentUser.getId();
                        if (!TextUtils.isEmpty(loginUserId)) {
                            command.setUserId(loginUserId);
                        }
                    } else {
                        String deviceId = DeviceIdUtils.getDeviceId(LectureRoomDetailActivity.this);
                        command.setUserId(deviceId);
                    }
                }

                PostEngine.requestObject(ApiUrls.COLLECT_HEALTH_SPECIAL, command, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        // The response's cancel flag is stored in collected: true shows the
                        // not-collected icon, false shows the collected one.
                        CollectHealthSpecialCommand command = jsonResultO.getObject(CollectHealthSpecialCommand.class);
                        if (command != null) {
                            collected = command.getCancel();
                            if (collected) {
                                collectImage.setImageResource(R.drawable.icon_collection_no);
                            } else {
                                collectImage.setImageResource(R.drawable.ic_favorite_primary_selected);
                            }
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        toast(resultO.getMessage());
                    }
                });
            } else {
                Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
            }
        } else if (i == R.id.intro) {
            // 跳转详情界面
            Intent intent = new Intent(LectureRoomDetailActivity.this, ContentDetailActivity.class);
            // Passes the trimmed intro text to the content screen; "暂无信息" is used only when the
            // view's text is null.
            String intro = introView.getText() != null ? introView.getText().toString().trim() : "暂无信息";
            intent.putExtra(ContentDetailActivity.contentKey,intro);
            startActivity(intent);
        }
    }

}
