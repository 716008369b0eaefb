/*
 * Shows one event's notices for the current user and marks a notice as opened when it is tapped.
 * onCreate reads the event id from the arguments that newInstance sets. onCreateView wires the
 * list and starts loadNotices. Both network callbacks update the shared notices list, which
 * NoticeAdapter reads by reference, and then refresh the adapter. openNotice sets the local flag
 * only after the server accepts the request, so a title loses its bold only on success.
 */
package com.calvera.user.ui.mail;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.message.command.notice.OpenMsgNoticeCommand;
import com.calvera.baselibrary.model.message.entity.MsgNotice;
import com.calvera.baselibrary.model.message.qo.MsgNoticeQO;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.user.R;
import com.calvera.user.UserApiPaths;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 站内信的一类通知(按事件)：当前用户的通知列表，点开一条即标为已读
 */
public class NoticeFragment extends BaseLogicFragment {

    /**
     * 已加载的通知；列表显示的就是它，改后调用noticeAdapter.notifyDataSetChanged()
     */
    public final List<MsgNotice> notices = new ArrayList<>();

    /**
     * 通知列表适配器(未显示过的页也有，可直接刷新)
     */
    public final NoticeAdapter noticeAdapter = new NoticeAdapter(notices);

    private String eventId;
    private TextView emptyText;

    public static NoticeFragment newInstance(String eventId) {
        NoticeFragment fragment = new NoticeFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate; keeping the id in the arguments lets it
        // survive re-creation of the fragment.
        bundle.putString("EVENT_ID_KEY", eventId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eventId = getArguments().getString("EVENT_ID_KEY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment_notice, container, false);
        ListView listView = view.findViewById(R.id.user_list_notice);
        emptyText = view.findViewById(R.id.user_tv_notice_empty);
        // The ListView shows emptyText whenever the adapter has no rows, including before the
        // first load returns.
        listView.setEmptyView(emptyText);
        listView.setAdapter(noticeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes notices directly, which holds because the adapter displays
                // that same list and has no header rows.
                openNotice(notices.get(position));
            }
        });
        // The list is reloaded each time the view is created, so coming back to the fragment
        // refreshes it.
        loadNotices();
        return view;
    }

    /**
     * 加载当前用户该事件的通知，新的在前
     */
    final void loadNotices() {
        MsgNoticeQO qo = new MsgNoticeQO();
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        qo.setEventId(eventId);
        // With no current user, the user id is sent as null.
        qo.setUserId(currentUser == null ? null : currentUser.getId());
        // Descending by creation date puts the newest notice first.
        qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
        PostEngine.requestObject(UserApiPaths.msgNoticeBasePath + UserApiPaths.queryPath, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                List<MsgNotice> list = resultO.getList(MsgNotice.class);
                // The list is cleared and refilled in place rather than reassigned, because the
                // adapter holds this same list instance.
                notices.clear();
                if (list != null) {
                    notices.addAll(list);
                }
                noticeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // The toast is shown only while the fragment is attached, since the reply can
                // arrive after it has left its activity.
                if (isAdded()) {
                    toast(resultO.getMessage());
                }
            }
        });
    }

    /**
     * 阅读通知：未读的先告诉服务器已读，成功后改为已读显示
     */
    final void openNotice(final MsgNotice notice) {
        // Notices whose flag is TRUE skip the request; a null or false flag counts as unread and
        // is sent.
        if (Boolean.TRUE.equals(notice.getOpened())) {
            return;
        }
        OpenMsgNoticeCommand command = new OpenMsgNoticeCommand();
        command.setMsgNoticeId(notice.getId());
        PostEngine.requestObject(UserApiPaths.msgNoticeBasePath + UserApiPaths.openPath, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                // This changes the notice object held in notices, so the redraw shows it as read
                // without reloading.
                notice.setOpened(true);
                noticeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                if (isAdded()) {
                    toast(resultO.getMessage());
                }
            }
        });
    }

    /**
     * 通知行：标题(未读加粗)、内容、时间
     */
    public static final class NoticeAdapter extends BaseAdapter {

        private final List<MsgNotice> notices;
        /**
         * Formats createDate as year-month-day hour:minute; one formatter is shared by all rows of
         * this adapter.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        NoticeAdapter(List<MsgNotice> notices) {
            this.notices = notices;
        }

        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public MsgNotice getItem(int position) {
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_notice, parent, false);
            }
            ViewHolder holder = ViewHolder.get(convertView);
            MsgNotice notice = getItem(position);
            TextView titleText = holder.findView(R.id.user_tv_notice_title);
            TextView contentText = holder.findView(R.id.user_tv_notice_content);
            TextView dateText = holder.findView(R.id.user_tv_notice_date);
            // Null is treated as unread, matching the check in openNotice.
            boolean opened = Boolean.TRUE.equals(notice.getOpened());
            titleText.setText(TextUtils.isEmpty(notice.getTitle()) ? "" : notice.getTitle());
            // Unread titles are bold and opened ones normal; both states are set on every bind
            // because convertView may come from a row in the other state.
            titleText.setTypeface(null, opened ? Typeface.NORMAL : Typeface.BOLD);
            contentText.setText(TextUtils.isEmpty(notice.getContent()) ? "" : notice.getContent());
            // createDate is passed to Date as epoch milliseconds; a null date shows blank.
            dateText.setText(notice.getCreateDate() == null ? "" : dateFormat.format(new Date(notice.getCreateDate())));
            // The row's selected state follows unread and is set on every bind, so a recycled row
            // never keeps an earlier row's state.
            holder.getItemView().setSelected(!opened);
            return convertView;
        }
    }
}
