/*
 * Shows a conference's live video page, built from a conference JSON passed in the
 * "conference_data" intent extra. It sets up three tab pages (experts, group discussion, sign-in)
 * in a ViewPager kept in step with a TopTab, and picks a stream address based on the live status.
 * The watched-time total is stored in SharedPreferences under the conference id plus
 * "_live_total_time": saveProgress adds to it, onPlayStart clears it and getStartOffset reads it.
 * seekTo uploads watch time only for users who are neither the admin nor a manager. The sign-in
 * page can ask for a reload through loadConference, which refetches the conference and passes new
 * arguments back to that page.
 */
package com.calvera.conference.ui;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.entity.group.Group;
import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.provider.GroupFragmentHelper;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.R;
import com.calvera.conference.model.command.user.ModifyConferenceLiveWatchTimeCommand;
import com.calvera.conference.model.entity.Conference;
import com.calvera.conference.model.entity.ConferenceManager;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.ui.fragement.ConfLiveSignListFragment;
import com.calvera.conference.ui.fragement.ConferenceExpertListFragment;
import com.superplayer.library.SuperPlayer;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 会议直播视频页面
 */
public class ConfLiveVideoActivity extends BaseConfLiveVideoActivity {

    /**
     * 会议ID
     */
    private String conferenceId;
    /**
     * 会议
     */
    private Conference conference;
    /**
     * 偏好数据
     */
    private SharedPreferences preferences;

    /**
     * 播放器
     */
    private SuperPlayer player;

    /**
     * Views for the conference title, the hidden online count and the formatted watched-time text.
     */
    private TextView titleView;
    private TextView onlineView;
    private TextView timeView;

    /**
     * Tab栏
     */
    TopTab topTab;
    /**
     * 内容滑动区
     */
    ViewPager viewPager;
    /**
     * 页面
     */
    private FragmentPagerAdapter pagerAdapter;
    /**
     * tab标题
     */
    private List<String> tabTitles;
    /**
     * fragment集合
     */
    List<Fragment> fragments;
    /**
     * 专家页
     */
    private ConferenceExpertListFragment expertListFragment;
    /**
     * 签到页
     */
    private ConfLiveSignListFragment signListFragment;
    /**
     * 讨论区页
     */
    private BaseDataPageViewFragment dataPageFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Pages and views are only built if the conference parses with an id and has a discussion
        // group. Otherwise the activity finishes and returns early, so nothing after those checks
        // runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conf_live_video);
        showTitleBack();
        setTitle("学术会议-直播");
        // 获取所有信息
        String data = getIntent().getStringExtra("conference_data");
        conference = JsonUtils.fromJson(data, Conference.class);
        if (null == conference || TextUtils.isEmpty(conference.getId())) {
            toast("未获取到会议信息!");
            finish();
            return;
        } else {
            conferenceId = conference.getId();
        }

        // 读取偏好数据
        preferences = getSharedPreferences("conference_live", MODE_PRIVATE);

        // 获取讨论区
        Group group1 = null;
        // A missing base info throws here and is swallowed, so it is handled the same way as a
        // missing group.
        try {
            group1 = conference.getBaseInfo().getGroup();
        } catch (Exception ignored) {
        }
        if (null == group1) {
            toast("直播会议未设置讨论区!");
            finish();
            return;
        } else {
            // Only builds the pages when the list is still null, so an existing list is not
            // rebuilt.
            if (fragments == null) {
                fragments = new ArrayList<>();
                // 专家页面
                Bundle expertBundle = new Bundle();
                expertListFragment = new ConferenceExpertListFragment();
                expertBundle.putString("conference_id", conference.getId());
                expertListFragment.setArguments(expertBundle);
                fragments.add(expertListFragment);
                // 讨论区页面
                expertBundle.putString("group_data", JsonUtils.toJson(group1));
                expertBundle.putBoolean("show_head_view", false);
                dataPageFragment = GroupFragmentHelper.createGroupDetailFragment(expertBundle);
                fragments.add(dataPageFragment);
                // 会议签到页面
                signListFragment = new ConfLiveSignListFragment();
                Bundle signBundle = new Bundle();
                signBundle.putString("conference_id", conference.getId());
                signBundle.putString("join_status", conference.getStatus().getMyJoinStatus());
                try {
                    // True when the end date is already past. If base info or the end date is
                    // missing, the key is simply not set.
                    signBundle.putBoolean("conference_end", (conference.getBaseInfo().getEndDate().getTime() < System.currentTimeMillis()));
                } catch (Exception e) {
                }
                signListFragment.setArguments(signBundle);
                // Lets the sign-in page trigger a full reload of the conference, for example after
                // the user signs in.
                signListFragment.setOnDataRefreshListener(new ConfLiveSignListFragment.DataRefreshListener() {
                    @Override
                    public void onDataRefresh() {
                        loadConference();
                    }
                });
                fragments.add(signListFragment);

                // 添加标题
                tabTitles = new ArrayList<>();
                tabTitles.add("专家介绍");
                tabTitles.add("会议互动");
                tabTitles.add("会议签到");
            }

            // 设置适配器
            pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Returns the prebuilt fragments rather than creating new ones, so positions
                    // match tabTitles.
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            };
        }

        // 1.初始化控件
        titleView = findViewById(R.id.tv_conf_live_video_title);
        onlineView = findViewById(R.id.tv_conf_live_video_online);
        timeView = findViewById(R.id.tv_conf_live_video_time);
        topTab = findViewById(R.id.tab_conf_live_video);
        viewPager = findViewById(R.id.vp_conf_live_video);

        // 2.初始化播放器
        setupPlayer();

        // 3.配置样式
        viewPager.setAdapter(pagerAdapter);
        topTab.setTabList(tabTitles);

        // 4.设置滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * 当前页标
             */
            private int currentPosition;

            /**
             * This method will be invoked when the current page is scrolled, either as part
             * of a programmatically initiated smooth scroll or a user initiated touch scroll.
             *
             * @param position             Position index of the first page currently being displayed.
             *                             Page position+1 will be visible if positionOffset is nonzero.
             * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
             * @param positionOffsetPixels Value in pixels indicating the offset from position.
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For every page except the last, the offset is passed so the tab indicator can
                // move toward the next tab. The last page has no next tab, so -1 is passed
                // instead. With three pages, positions 0 and 1 pass the offset and position 2
                // passes -1.
                if (position < fragments.size() - 1) {
                    topTab.updateScroll(position, positionOffset);
                } else {
                    topTab.updateScroll(position, -1);
                }
            }

            /**
             * This method will be invoked when a new page becomes selected. Animation is not
             * necessarily complete.
             *
             * @param position Position index of the new selected page.
             */
            @Override
            public void onPageSelected(int position) {
                // Remembered so that when scrolling goes idle the same tab can be selected again.
                currentPosition = position;
                topTab.selectTab(position);
            }

            /**
             * Called when the scroll state changes. Useful for discovering when the user
             * begins dragging, when the pager is automatically settling to the current page,
             * or when it is fully stopped/idle.
             *
             * @param state The new scroll state.
             * @see ViewPager#SCROLL_STATE_IDLE
             * @see ViewPager#SCROLL_STATE_DRAGGING
             * @see ViewPager#SCROLL_STATE_SETTLING
             */
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Selects the tab again once scrolling settles, so the highlight matches
                        // the page after a drag.
                        topTab.selectTab(currentPosition);
                        break;
                    default:
                        break;
                }
            }
        });
        topTab.setOnItemClickListener(new TopTab.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Passing false jumps straight to the page without a smooth-scroll animation.
                viewPager.setCurrentItem(index, false);
            }
        });

        // 5.显示参数
        String title = null;
        try {
            title = conference.getBaseInfo().getTitle();
        } catch (Exception ignored) {

        }
        // The title is null when base info is missing, which leaves the view blank.
        titleView.setText(title);
        onlineView.setText("");
        onlineView.setVisibility(View.GONE);
        // Shows the saved watched total, or 0 seconds when nothing has been stored yet.
        showProgress(getStartOffset());

        // 获取各播放地址
        String rtmpUrl = null;
        try {
            rtmpUrl = conference.getBaseInfo().getRtmpUrl();
        } catch (Exception ignored) {
        }
        String filmHeadUrl = null;
        try {
            filmHeadUrl = conference.getBaseInfo().getFilmHeadUrl();
        } catch (Exception ignored) {
        }
        String playBackUrl = null;
        try {
            playBackUrl = conference.getBaseInfo().getPlayBackUrl();
        } catch (Exception ignored) {
        }
        // 直播状态
        String status = null;
        try {
            status = conference.getBaseInfo().getLiveStatus();
        } catch (Exception ignored) {
        }
        // "not_start" plays the film head and clears the saved total. "start" plays the RTMP
        // stream, the only case passing true, and starts the progress timer. "pause" plays the
        // film head but keeps the total. "end" plays the playback address and clears the total.
        // Any other value, including null, closes the page.
        if (TextUtils.equals(status, "not_start")) {
            playUrl(filmHeadUrl, false);
            onPlayStart();
        } else if (TextUtils.equals(status, "start")) {
            playUrl(rtmpUrl, true);
            // Cancels any existing timer so two tasks never update progress at once.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            ProgressTimerTask task = new ProgressTimerTask(this);
            // The first run is after 1000 ms, then it repeats every 1000 ms.
            timer.schedule(task, 1000, 1000);
        } else if (TextUtils.equals(status, "pause")) {
            playUrl(filmHeadUrl, false);
        } else if (TextUtils.equals(status, "end")) {
            playUrl(playBackUrl, false);
            onPlayStart();
        } else {
            toast("直播状态异常!");
            finish();
        }
    }

    @Override
    protected void showProgress(int progress) {
        String timeText;
        if (progress < 0) {
            timeText = "未知";
        } else if (progress < 60) {
            timeText = progress + "秒";
        } else if (progress < 60 * 60) {
            timeText = progress / 60 + "分" + (progress - progress / 60 * 60) + "秒";
        } else {
            int hr = progress / (60 * 60);
            int min = (progress - hr * 60 * 60) / 60;
            timeText = hr + "小时" + min + "分钟" + (progress - min * 60 - hr * 60 * 60) + "秒";
        }
        timeView.setText(timeText);
    }

    @Override
    protected SuperPlayer getPlayer() {
        // Looked up once from the layout and then cached for later calls.
        if (null == player) {
            player = findViewById(R.id.video_conf_live_video);
        }
        return player;
    }

    /**
     * 保存进度
     */
    @Override
    protected void saveProgress() {
        // Adds elapsed to the stored total; for example, 100 stored plus 30 elapsed saves 130.
        // Resetting elapsed to 0 stops repeated calls from adding the same time twice.
        int oldTotal = preferences.getInt(conference.getId() + "_live_total_time", 0);
        int total = elapsed + oldTotal;
        preferences.edit().putInt(conference.getId() + "_live_total_time", total).apply();
        elapsed = 0;
    }

    /**
     * 重置时间配置
     */
    @Override
    protected void onPlayStart() {
        // Removing the key makes getStartOffset return 0 until progress is saved again.
        preferences.edit().remove(conference.getId() + "_live_total_time").apply();
    }

    /**
     * 获取开始播放时间
     */
    @Override
    protected int getStartOffset() {
        // Falls back to 0 when nothing has been saved for this conference.
        return preferences.getInt(conference.getId() + "_live_total_time", 0);
    }

    /**
     * 上传观看时长
     */
    @Override
    protected void seekTo(int watchTime) {
        // 判断当前用户身份
        boolean isAdmin = false;
        // Each lookup swallows exceptions, so missing admin info or a missing manager list leaves
        // that flag false.
        boolean isManager = false;
        String uId = user.getId();
        try {
            isAdmin = TextUtils.equals(uId, conference.getAdminInfo().getUserId());
        } catch (Exception ignored) {
        }
        try {
            List<ConferenceManager> managerList = conference.getManagers();
            for (int i = 0; i < managerList.size(); i++) {
                String managerId = managerList.get(i).getUserId();
                if (TextUtils.equals(managerId, uId)) {
                    isManager = true;
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        // With an empty user id, TextUtils.equals could match an equally empty admin or manager
        // id. Clearing both flags stops that from counting as a role.
        if (TextUtils.isEmpty(uId)) {
            isAdmin = false;
            isManager = false;
        }
        // Only ordinary viewers with a nonzero watch time are reported. Admins, managers and zero
        // values send nothing.
        if (!isAdmin && !isManager && watchTime != 0) {
            // 上传观看时长
            ModifyConferenceLiveWatchTimeCommand modifyCmd = new ModifyConferenceLiveWatchTimeCommand();
            modifyCmd.setConferenceId(conference.getId());
            modifyCmd.setLiveWatchTime(watchTime);
            // Success is only logged. Failure shows the server message but keeps playing.
            PostEngine.requestObject("/conference/watch/time", modifyCmd, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    Log.i(TAG, "上传观看时长成功!");
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    toast(resultO.getMessage());
                }
            });
        }
    }

    @Override
    protected void refreshUi() {
        // 刷新签到按钮
        signListFragment.updateConfirmVisibility();
    }

    /**
     * 获取会议详情
     */
    public void loadConference() {
        // Gets the user again so the query uses whoever is logged in now.
        user = getCurrentUser();
        // 获取会议详情
        ConferenceQO qo = new ConferenceQO();
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setFetchImages(true);
        qo.setId(conferenceId);
        qo.setFetchManagers(true);
        // Join status is only requested when there is a logged-in user id to check it against.
        if (!TextUtils.isEmpty(user.getId())) {
            qo.setLoginUserId(user.getId());
            qo.setFetchJoinStatus(true);
        }
        // The dialog is dismissed in both callbacks.
        showProgressDialog();
        PostEngine.requestObject(ConferenceApiPaths.CONFERENCE_QUERY, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                Conference found = resultO.getObject(Conference.class);
                // A null object means the conference no longer exists, so the page closes.
                if (null == found) {
                    toast("该会议已不存在!");
                    finish();
                } else {
                    conference = found;
                    // Builds the same keys as the sign-in bundle in onCreate, then passes them to
                    // the existing page instead of creating a new fragment.
                    Bundle bundle = new Bundle();
                    bundle.putString("conference_id", conference.getId());
                    bundle.putString("join_status", conference.getStatus().getMyJoinStatus());
                    try {
                        bundle.putBoolean("conference_end", (conference.getBaseInfo().getEndDate().getTime() < System.currentTimeMillis()));
                    } catch (Exception ignored) {
                    }
                    signListFragment.loadArguments(bundle);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                dismissProgressDialog();
                toast(resultO.getMessage());
                // A failed reload also closes the page, not just shows an error.
                finish();
            }
        });
    }
}
