/*
 * Shows the in-app notice screen: a ViewPager of NoticeFragment pages with a TopTab strip kept in
 * step, plus a title-bar button that deletes every loaded notice. onCreate builds index-aligned
 * lists of tab titles and fragments and trims them by user type. It then wires the pager and the
 * tab strip to follow each other and opens the tab named by the intent's event id. The three
 * fragments are held as fields so that the delete action can gather and clear their notices lists
 * and adapters.
 */
package com.calvera.user.ui.mail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.calvera.baselibrary.base.FragmentPAGERAdapter;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.message.command.notice.RemoveMsgNoticeCommand;
import com.calvera.baselibrary.model.message.entity.MsgNotice;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.user.R;
import com.calvera.user.UserApiPaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 站内信页面
 *
 */
public class MsgActivity extends BaseActivity {

    TopTab topTab;
    ViewPager viewPager;
    private List<String> tabTitles;
    private FragmentPAGERAdapter pagerAdapter;
    List<Fragment> fragments;
    /**
     * These are created at field initialisation, before onCreate runs; the delete action reads all
     * three directly, even one that has no tab.
     */
    NoticeFragment replyFragment = NoticeFragment.newInstance("question_reply");
    NoticeFragment praiseFragment = NoticeFragment.newInstance("question_praise");
    NoticeFragment systemFragment = NoticeFragment.newInstance("system_notice");
    private User currentUser;

    private String eventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_new_mail);
        setTitle("站内信");
        setTitleRightImage(R.drawable.rubbish);
        showTitleBack();
        // May be null when the extra is absent; then no tab matches in selectTabByEvent and the
        // first tab stays selected.
        eventId = this.getIntent().getStringExtra("event_id");
        currentUser = getCurrentUser();
        //init fragments
        Bundle replyBundle = new Bundle();
        replyBundle.putString("EVENT_ID_KEY", "question_reply");
        replyFragment.setArguments(replyBundle);
        Bundle praiseBundle = new Bundle();
        praiseBundle.putString("EVENT_ID_KEY", "question_praise");
        praiseFragment.setArguments(praiseBundle);
        Bundle rubbishBundle = new Bundle();
        rubbishBundle.putString("EVENT_ID_KEY", "system_notice");
        systemFragment.setArguments(rubbishBundle);

        // tabTitles and fragments must stay index-aligned, because a tab position is also a pager
        // position.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(replyFragment);
            fragments.add(praiseFragment);
            fragments.add(systemFragment);
        }
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
            tabTitles.add("咨询动态");
            tabTitles.add("点赞回复");
            tabTitles.add("系统消息");
        }
        viewPager = findViewById(R.id.vp_article);
        topTab = findViewById(R.id.topTabContainer);
        // The strip is filled now and again after any change below, so it always mirrors
        // tabTitles.
        topTab.setTabList(tabTitles);
        // Both lists were just filled to three entries, so the doctor branch keeps them as they
        // are. Any other user type drops index 1, the praise tab and its fragment, leaving the
        // reply and system tabs.
        if (TextUtils.equals(currentUser.getUserType(), "doctor")) {
            if (tabTitles.size() < 3) {
                tabTitles.add(1, "未回复");
                fragments.add(1, praiseFragment);
                topTab.setTabList(tabTitles);
            }
        } else {
            if (tabTitles.size() == 3) {
                tabTitles.remove(1);
                fragments.remove(1);
                topTab.setTabList(tabTitles);
            }
        }
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentPAGERAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            };
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int selectedPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset lets the strip follow a drag between tabs; on the last page there is
                // no next tab, so -1 is passed instead.
                if (position < fragments.size() - 1) {
                    topTab.setScrollOffset(position, positionOffset);
                } else {
                    topTab.setScrollOffset(position, -1);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Stored so the highlight can be applied again once scrolling settles.
                selectedPosition = position;
                topTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE: {
                        // Selecting again on idle makes the strip end on the page where the pager
                        // settled, after any offsets applied mid-scroll.
                        topTab.setCurrentTab(selectedPosition);
                        break;
                    }
                    case ViewPager.SCROLL_STATE_DRAGGING: {
                        break;
                    }
                    case ViewPager.SCROLL_STATE_SETTLING: {
                        break;
                    }
                }
            }
        });
        topTab.setOnItemClickListener(new TopTab.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Jumps without animation; the pager's onPageSelected then updates the strip.
                viewPager.setCurrentItem(position, false);
            }
        });
        // Starts on the first tab; selectTabByEvent moves away from it only when an event matches.
        viewPager.setCurrentItem(0, false);
        selectTabByEvent(eventId);

    }

    /**
     * 根据事件初始化选中的Tab
     *
     * @param event id
     */
    private void selectTabByEvent(String event) {
        // Maps each visible title back to its event id and selects the first tab whose id equals
        // event. For a non-doctor user "question_praise" has no tab, so the pager stays on the
        // first tab. A null event matches nothing, because TextUtils.equals treats null as equal
        // only to null.
        final int size = tabTitles.size();
        for (int i = 0; i < size; i++) {
            String title = tabTitles.get(i);
            String localEvent;
            boolean doctor = TextUtils.equals(title, "咨询动态");
            if (doctor) {
                localEvent = "question_reply";
            } else if (TextUtils.equals(title, "点赞回复")) {
                localEvent = "question_praise";
            } else if (TextUtils.equals(title, "系统消息")) {
                localEvent = "system_notice";
            } else {
                localEvent = "";
            }
            if (TextUtils.equals(event, localEvent)) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    @Override
    protected void onTitleRightClicked() {
        // Asks for confirmation before deleting every notice.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("")
                .setMessage("确定要删除所有通知吗？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Ids are collected from all three fragments, whether or not their
                                // tab is shown. A fragment whose notices list is null adds
                                // nothing, and if none has notices the request is still sent with
                                // an empty list.
                                List<String> deleteIds = new ArrayList<>();
                                //所有的删除
                                if (replyFragment.notices != null) {
                                    for (MsgNotice n : replyFragment.notices) {
                                        deleteIds.add(n.getId());
                                    }
                                }
                                if (praiseFragment.notices != null) {
                                    for (MsgNotice n : praiseFragment.notices) {
                                        deleteIds.add(n.getId());
                                    }
                                }
                                if (systemFragment.notices != null) {
                                    for (MsgNotice n : systemFragment.notices) {
                                        deleteIds.add(n.getId());
                                    }
                                }

                                RemoveMsgNoticeCommand command = new RemoveMsgNoticeCommand();
                                command.setMsgNoticeIds(deleteIds);
                                // One request removes all collected ids. The local lists are
                                // cleared only on success, so a failed call leaves every tab
                                // unchanged and shows the server's message.
                                PostEngine.requestObject(UserApiPaths.msgNoticeBasePath + UserApiPaths.removePath, command, new NetResponseListener() {
                                    @Override
                                    public void onSuccess(JSONResultO resultO) {
                                        // Clearing each list and notifying its adapter empties the
                                        // visible lists without reloading from the server.
                                        replyFragment.notices.clear();
                                        replyFragment.noticeAdapter.notifyDataSetChanged();

                                        praiseFragment.notices.clear();
                                        praiseFragment.noticeAdapter.notifyDataSetChanged();

                                        systemFragment.notices.clear();
                                        systemFragment.noticeAdapter.notifyDataSetChanged();

                                        toast("站内信已清空!");
                                    }

                                    @Override
                                    public void onFailed(JSONResultO resultO) {
                                        toast(resultO.getMessage());
                                    }
                                });
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
    }
}
