/*
 * Shows one group as a header, with its image, a background made from that image, its name and its
 * post and watcher counts, above the post list inherited from the parent page fragment. The group
 * JSON arrives in the arguments, and createView then fetches the group detail. On success it binds
 * the header, starts the post list and, for a logged-in user, counts watch records to set the
 * watch button; a null result marks the group deleted and shows a placeholder instead.
 * groupDeleted starts true, so refresh does nothing until that fetch returns a group. A floating
 * button toggles a post menu, and post, watch, unwatch and member taps are handled in onClick.
 */
package com.calvera.group.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoadListener;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.tools.image.BitmapUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.group.GroupUrls;
import com.calvera.group.R;
import com.calvera.group.model.command.user.group.WatchGroupCommand;
import com.calvera.group.model.entity.Group;
import com.calvera.group.model.entity.GroupStatus;
import com.calvera.group.model.qo.GroupQO;
import com.calvera.group.model.qo.WatchGroupRecordQO;
import com.calvera.group.ui.ToPostActivity;
import com.fendarel.RouterUtils;

/**
 * 圈子详情fragment
 *
 */

public class GroupDetailFragment extends BaseGroupDetailFragment {
    private View rootView;
    private ImageView groupBgImage, groupImage;
    private TextView groupNameText, watchButton, watchNumText, postNumText, memberText;
    public TextView toPostText;
    private View floatContainer;
    private ImageView floatImage;
    private String organizationId;
    /**
     * Set once the detail request finishes, whether or not it succeeds; a view rebuilt later then
     * binds the held group again instead of fetching it.
     */
    boolean dataLoaded = false;
    private boolean showHeadView = true;
    /**
     * 圈子原始的数据
     */
    protected Group group;
    /**
     * 是否已经关注
     */
    boolean watched = false;

    /**
     * 是否可以查看圈子
     */
    private boolean canShowGroup;
    /**
     * 是否可以创建帖子
     */
    private boolean canCreatePost;
    /**
     * 此圈子是否已被删除
     */
    boolean groupDeleted = true;
    /**
     * Tinted on first use and kept, so later view rebuilds reuse the same drawable.
     */
    private Drawable floatIcon;

    /**
     * Built on the first unwatch tap and reused after that.
     */
    private AlertDialog unwatchDialog;
    /**
     * The counts shown in the header; watchNum is adjusted locally after each successful watch
     * change rather than fetched again.
     */
    int postNum = 0, watchNum = 0;

    /**
     * Optional; while it is null the load and watch callbacks are skipped.
     */
    GroupDetailFragment.ActionListener actionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle data = getArguments();
        // Any failure here, such as missing arguments or group JSON that does not parse, is
        // swallowed and leaves groupId unset, which the check below catches.
        try {
            showHeadView = data.getBoolean("show_head_view", true);
            organizationId = data.getString("organization_id");
            String groupStr = data.getString("group_data");
            group = JsonUtils.fromJson(groupStr, Group.class);
            groupId = group.getId();
        } catch (Exception e) {
        }
        // Without a group id nothing can be loaded, so the hosting activity is closed.
        if (TextUtils.isEmpty(groupId)) {
            toast("未获取到圈子id");
            getActivity().finish();
        }
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_group_detail, null);

        floatContainer = findView(R.id.container_group_float);
        floatContainer.setOnClickListener(this);
        floatImage = (ImageView) findView(R.id.img_group_float);
        if (floatIcon == null) {
            floatIcon = tintDrawableColor(R.drawable.ic_group_float, R.color.colorPrimary);
        }
        floatImage.setImageDrawable(floatIcon);
        floatImage.setOnClickListener(this);
        toPostText = (TextView) findView(R.id.tv_group_to_post);
        toPostText.setOnClickListener(this);
        // The overlay's clickability follows the menu state, so a tap on the overlay only
        // collapses the menu while it is open.
        if (toPostText.getVisibility() == View.VISIBLE) {
            floatContainer.setClickable(true);
        } else {
            floatContainer.setClickable(false);
        }

        // On a view rebuilt after the first load, the stored group is bound again without a new
        // request.
        if (dataLoaded) {
            bindGroup(group);
        } else {
            GroupQO gqo = new GroupQO();
            gqo.setId(groupId);
            gqo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);

            // The owning organization filter is added only when one came in the arguments.
            if (!TextUtils.isEmpty(organizationId)) {
                gqo.setBelongOrgId(organizationId);
            }

            PostEngine.requestObject(GroupUrls.groupDetailUrl, gqo, new NetResponseListener() {

                @Override
                public void onSuccess(JSONResultO resultO) {
                    Group g = resultO.getObject(Group.class);
                    dataLoaded = true;
                    // A null object is how a deleted or missing group shows up. Paging and
                    // pull-to-refresh are turned off, and a full-size prompt image becomes the
                    // list's empty view.
                    if (g != null) {
                        // Cleared before the refresh call below, because the overridden refresh
                        // returns early while this flag is true.
                        groupDeleted = false;
                        group = g;
                        //初始化列表数据
                        refresh();
                    } else {
                        groupDeleted = true;
                        recyclerView.setEnableLoadMore(false);
                        recyclerView.setEnableRefresh(false);

                        ImageView image = new ImageView(getContext());
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        image.setImageResource(R.drawable.bg_group_delete_prompt);
                        image.setLayoutParams(params);
                        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        recyclerView.setEmptyView(image);
                    }
                    // Runs in both branches; in the deleted case it binds the group parsed from
                    // the arguments, and bindGroup hides the float button for it.
                    bindGroup(group);


                    // A watch-record count is requested only for a logged-in user; any failure, or
                    // no login, shows the button as not watched.
                    if (isLoggedIn()) {
                        WatchGroupRecordQO wgrqo = new WatchGroupRecordQO();
                        wgrqo.setUserId(loadCurrentUser().getId());
                        GroupQO gqo = new GroupQO();
                        gqo.setId(groupId);
                        if (TextUtils.equals("", "operating_agency_medical_worker")) {
                            gqo.setGroupType("operating_agency_medical_worker");
                        }
                        wgrqo.setGroupQO(gqo);
                        wgrqo.setResultType(BaseQO.RESULT_TYPE_COUNT);

                        PostEngine.requestObject(GroupUrls.watchRecordCountUrl, wgrqo, new NetResponseListener() {

                            @Override
                            public void onSuccess(JSONResultO resultO) {
                                // Any count above zero, for example 1, means the user watches this
                                // group.
                                int watchCount = (Integer) resultO.getData();
                                updateWatchButton(watchCount > 0);
                            }

                            @Override
                            public void onFailed(JSONResultO resultO) {
                                updateWatchButton(false);
                            }
                        });
                    } else {
                        updateWatchButton(false);
                    }

                    // The listener is told after the header is bound, and receives the deleted
                    // flag that was just set.
                    if (actionListener != null) {
                        actionListener.onGroupLoaded(groupDeleted);
                    }
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    // A failed detail request shows the server's message and closes the screen.
                    toast(resultO.getMessage());
                    getActivity().finish();
                    dataLoaded = true;
                }
            });
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 34 is the request code used when the new-post screen is opened from onClick, so a
        // successful post reloads the list.
        if (requestCode == 34 && resultCode == Activity.RESULT_OK) {
            //刷新列表
            refresh();
        }
    }

    @Override
    public final void refresh() {
        // Because groupDeleted starts true, this also blocks refreshes from setOrderType or
        // elsewhere until the detail request returns a group.
        if (groupDeleted) {
            //圈子已被删除时不再刷新
            return;
        }
        super.refresh();
    }

    @Override
    public final void initViews() {
        // The header views are looked up even when the header is not added, so bindGroup and the
        // click handlers can still write to them.
        super.initViews();

        //初始化头部数据

        View headView = LayoutInflater.from(getContext()).inflate(R.layout.head_group, null);

        this.groupBgImage = headView.findViewById(R.id.img_group_bg);
        this.groupImage = headView.findViewById(R.id.img_group);
        this.groupNameText = headView.findViewById(R.id.tv_group_name);
        this.watchButton = headView.findViewById(R.id.tv_group_watch);
        this.watchNumText = headView.findViewById(R.id.tv_group_watch_num);
        this.postNumText = headView.findViewById(R.id.tv_group_post_num);
        this.memberText = headView.findViewById(R.id.tv_group_member);
        this.memberText.setOnClickListener(this);
        this.watchButton.setOnClickListener(this);
        // The header itself takes no clicks; only its member text and watch button do.
        headView.setClickable(false);

        if (showHeadView) {
            recyclerView.addHeaderView(headView);
        }
    }

    /**
     * Searches the root inflated in createView, so it only works after that inflate has run.
     */
    private View findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    @Override
    public final void setupRecycler(IRecyclerView recyclerView) {
        // Shows the scroll-to-top button once the first visible row is past position 0, and
        // records that position so the scrollToPosition call at the end of this method can restore
        // it when the recycler is set up again.
        recyclerView.addOnScrollItemListener(new BaseRefreshAndLoadRecyclerView.OnScrollItemListener() {

            @Override
            public void onScrollItem(int firstVisiblePosition, int lastVisiblePosition, int visibleItemCount) {
                if (firstVisiblePosition > 0) {
                    scrollTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollTopButton.setVisibility(View.GONE);
                }
                GroupDetailFragment.this.firstVisiblePosition = firstVisiblePosition;
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            // downX and downY hold where the gesture began; x and y become the total movement at
            // release.
            float x = 0.0f, y = 0.0f, downX = 0.0f, downY = 0.0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Distance from the float container's top to the list's bottom; translating by
                // this amount moves the container down to the list's bottom edge. For example, a
                // bottom of 1800 and a top of 1500 give 300.
                int floatBottom = GroupDetailFragment.this.recyclerView.getBottom() - floatContainer.getTop();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        x = event.getX();
                        y = event.getY();

                        x -= downX;
                        y -= downY;

                        // Only mostly vertical swipes move the button. A release 30 right and 120
                        // up gives y of -120, whose size beats x, so the container slides down out
                        // of view; a downward swipe brings it back to 0, and a mostly horizontal
                        // swipe leaves it where it is.
                        if (Math.abs(y) > Math.abs(x)) {
                            //以纵向滑动为主
                            if (y > 0) {
                                //向下滑动
                                floatContainer.animate().setDuration(300).translationY(0).start();
                            } else {
                                //向上滑动
                                floatContainer.animate().setDuration(300).translationY(floatBottom).start();
                            }
                        }
                        break;
                }

                // Returning false leaves the event to the list, so scrolling still works.
                return false;
            }
        });

        // Restores the position saved by the scroll listener; any failure is ignored.
        try {
            recyclerView.scrollToPosition(firstVisiblePosition);
        } catch (Exception e) {
        }
    }

    /**
     * Keeps the watched field in step with the label, and notifies the adapter so the rows redraw.
     */
    private void updateWatchButton(boolean watched) {
        if (watched) {
            watchButton.setText("取消关注");
            this.watched = true;
        } else {
            watchButton.setText("+ 关注");
            this.watched = false;
        }
        //通知列表刷新
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定圈子基础信息
     */
    private void bindGroup(Group group) {
        // Both permissions default to false and stay false when the status or its flags are null;
        // for a live group, that closes the screen below.
        canShowGroup = false;
        canCreatePost = false;

        GroupStatus groupStatus = group.getStatus();
        if (groupStatus != null) {
            if (groupStatus.getCanGroupShow() != null) {
                canShowGroup = groupStatus.getCanGroupShow();
            }
            if (groupStatus.getCanCreatePost() != null) {
                canCreatePost = groupStatus.getCanCreatePost();
            }
        }

        // A deleted group hides the floating post menu and skips the permission check, so its
        // header is still filled in.
        if (groupDeleted) {
            floatContainer.setVisibility(View.GONE);
        } else {
            floatContainer.setVisibility(View.VISIBLE);
            if (!canShowGroup) {
                //该用户没有被允许查看此圈子
                getActivity().finish();
                toast("对不起!该圈子未对您开放");
                // Returning here leaves the header unfilled, since the screen is closing.
                return;
            }
        }

        //没有所属机构时，不显示 查看成员
        String orgId = null;
        // A missing owning organization leaves orgId null; the member entry is hidden only when
        // neither the arguments nor the group carry an organization id.
        try {
            orgId = group.getBelongOrg().getDomainId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (memberText != null) {
            if (TextUtils.isEmpty(organizationId) && TextUtils.isEmpty(orgId)) {
                memberText.setVisibility(View.GONE);
            } else {
                memberText.setVisibility(View.VISIBLE);
            }
        }

        // The default title image fills the icon directly and, through a second load, the header
        // background; a missing base info or map entry is caught and leaves both empty.
        try {
            String url = group.getBaseInfo().getTitleSpecImageMap().get("default");
            ImageLoader.getInstance().displayImage(url, groupImage);
            ImageLoader.getInstance().loadImage(url, new ImageLoadListener() {
                @Override
                public void onLoadFailed(String reason) {
                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    Bitmap modifiedBitmap = BitmapUtils.createBackground(bitmap);
                    groupBgImage.setImageBitmap(modifiedBitmap);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            groupNameText.setText(group.getBaseInfo().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each count is read on its own, so a missing status leaves the previous value, 0 at
        // first, in place.
        try {
            postNum = group.getStatus().getPostNum();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            watchNum = group.getStatus().getWatchNum();
        } catch (Exception e) {
            e.printStackTrace();
        }

        postNumText.setText("帖子:" + postNum);
        watchNumText.setText("关注:" + watchNum);
    }

    /**
     * @return 该方法返回操作后的显示状态
     */
    public final boolean toggleFloatMenu() {
        //点击按钮，切换发布按钮的显示状态
        if (toPostText.getVisibility() == View.VISIBLE) {
            //进入隐藏状态
            floatImage.animate().rotation(0).setDuration(200).start();
            // Visibility flips at once while the alpha and scale animation runs, and the icon
            // rotates back to 0 degrees here or to 135 degrees when opening.
            toPostText.setAlpha(1f);
            toPostText.animate().alpha(0).scaleX(0f).scaleY(0f).setDuration(200).start();
            toPostText.setVisibility(View.GONE);
            floatContainer.setBackgroundResource(R.color.bg_transparent);
            // Once closed, the overlay stops taking clicks.
            floatContainer.setClickable(false);

            return false;
        } else {
            //进入显示状态
            floatImage.animate().rotation(135).setDuration(200).start();
            // Alpha is preset to 0 so the text fades in from invisible to fully opaque.
            toPostText.setAlpha(0f);
            toPostText.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200).start();
            toPostText.setVisibility(View.VISIBLE);
            floatContainer.setBackgroundResource(R.color.bg_half_transparent);
            // A clickable half-transparent overlay lets a tap outside the post text collapse the
            // menu through onClick.
            floatContainer.setClickable(true);

            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first, then the view id is matched below.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.img_group_float) {
            //切换发布菜单
            toggleFloatMenu();
        } else if (id == R.id.tv_group_to_post) {
            //发布按钮
            if (isLoggedIn()) {
                // canCreatePost comes from the group status bound in bindGroup; request code 34
                // lets onActivityResult reload the list after posting.
                if (canCreatePost) {
                    Intent postIntent = new Intent(getContext(), ToPostActivity.class);
                    postIntent.putExtra("group_id", groupId);
                    startActivityForResult(postIntent, 34);
                } else {
                    toast("对不起!您没有发帖权限");
                }
            } else {
                openLogin();
            }
            // The menu collapses after every tap on the post text, whatever the outcome.
            toggleFloatMenu();
        } else if (id == R.id.container_group_float) {
            //点击浮层区域收起发布菜单
            if (toPostText.getVisibility() == View.VISIBLE) {
                toggleFloatMenu();
            }
        } else if (id == R.id.tv_group_watch) {
            //处理关注逻辑
            if (!isLoggedIn()) {
                openLogin();
            } else {
                // A watched group needs confirmation before unwatching; an unwatched group is
                // watched at once unless it was found deleted.
                if (watched) {
                    //展示确认对话框
                    if (unwatchDialog == null) {
                        unwatchDialog = new AlertDialog.Builder(getContext()).setMessage("确认取消关注")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // watched is true when this dialog is shown, so this calls
                                        // watchGroup(false), which sends a request with the cancel
                                        // flag set.
                                        watchGroup(!watched);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                    }
                    unwatchDialog.show();
                } else {
                    if (groupDeleted) {
                        toast("该圈子已被删除");
                    } else {
                        watchGroup(true);
                    }
                }
            }
        } else if (id == R.id.tv_group_member) {
            //查看成员
            if (groupDeleted) {
                toast("该圈子已被删除");
            } else {
                // Stays empty when the group has no owning organization. The URI uses
                // organizationId from the arguments, else the group's own.
                String orgName = "";
                String orgId = organizationId;
                try {
                    orgName = group.getBelongOrg().getDomainName();
                    if (TextUtils.isEmpty(orgId)) {
                        orgId = group.getBelongOrg().getDomainId();
                    }
                } catch (Exception e) {
                }
                // Uri.encode escapes the organization name so it fits in the query string.
                RouterUtils.getInstance()
                        .openUri(
                                RouterPaths.membershipMembersInOrg
                                        + "?organization_id=" + orgId
                                        + "&organization_name=" + Uri.encode(orgName)
                        );
            }
        }
    }

    /**
     * 设置此fragment的action监听器
     */
    public void setOnActionListener(GroupDetailFragment.ActionListener listener) {
        // Holds a single listener; setting a new one replaces the old one, and null removes it.
        actionListener = listener;
    }

    /**
     * 关注或取消圈子
     */
    private void watchGroup(boolean cancel) {
        // The parameter is the target state: true watches the group and sends cancel false, while
        // false unwatches it and sends cancel true.
        WatchGroupCommand watchGroupCommand = new WatchGroupCommand();

        watchGroupCommand.setUserId(loadCurrentUser().getId());
        watchGroupCommand.setTargetGroupId(groupId);
        watchGroupCommand.setCancel(!cancel);

        // The button stays disabled and a loading dialog stays up until either callback runs,
        // which prevents repeated requests.
        watchButton.setEnabled(false);
        showLoadingDialog();
        PostEngine.requestObject(GroupUrls.watchGroupUrl, watchGroupCommand, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                // The count changes locally: watching at 10 gives 11, and unwatching at 10 gives
                // 9.
                if (cancel) {
                    toast("关注成功");
                    watchNum++;
                } else {
                    toast("成功取消关注");
                    watchNum--;
                }

                watchNumText.setText("关注:" + watchNum);
                updateWatchButton(cancel);
                watchButton.setEnabled(true);
                if (actionListener != null) {
                    actionListener.onWatchChanged();
                }
                dismissProgressDialog();
                watched = cancel;
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                if (cancel) {
                    toast("关注失败");
                } else {
                    toast("取消关注失败");
                }
                // On failure the button is redrawn from the unchanged watched field.
                updateWatchButton(watched);
                watchButton.setEnabled(true);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Callbacks for the hosting screen: onGroupLoaded fires after each successful detail request,
     * and onWatchChanged fires after each successful watch or unwatch.
     */
    public interface ActionListener {
        /**
         * 当此圈子的关注状态发生变化时,这个方法会被调用
         */
        void onWatchChanged();

        /**
         * 当此圈子初始化数据后,这个方法会被调用
         *
         * @param deleted 表明此圈子是否已被删除
         */
        void onGroupLoaded(boolean deleted);
    }
}
