/*
 * List adapter that shows each lesson's title, intro, topic author nickname, date and its play and
 * praise counts, using empty text or 0 for a missing author, date or count. Each row's play button
 * opens the play screen with that lesson as JSON. When a selection listener is set and the viewer
 * is the topic's author, a switch labelled from the current display flag hands the lesson to that
 * listener.
 */
package com.calvera.school.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.question.model.entity.PostAuthorInfo;
import com.calvera.school.R;
import com.calvera.school.model.entity.HealthLesson;
import com.calvera.school.model.entity.HealthLessonStatus;
import com.calvera.school.model.entity.HealthSpecial;
import com.calvera.school.ui.LectureRoomPlayActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表适配器。条目id即其在列表中的位置；每行的播放按钮打开课程播放页，
 * 设置了选择监听时，课程作者可在行内切换课程的展示/隐藏。
 */
public class HealthLessonAdapter extends BaseListAdapter<HealthLesson> {

    /**
     * May be null, in which case no row is treated as the viewer's own.
     */
    private final User currentUser;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private OnLessonSelectedListener onItemSelectedListener;

    public HealthLessonAdapter(Context context, User currentUser) {
        super(context);
        this.currentUser = currentUser;
    }

    public void setData(List<HealthLesson> lessons) {
        // Copies the caller's list, so later additions to that list, such as appended result
        // pages, only reach the adapter on the next call.
        setItems(lessons == null ? null : new ArrayList<>(lessons));
    }

    /**
     * Same as setData, under the method name that result screens call on their adapters.
     */
    public void setDataList(List<HealthLesson> lessons) {
        setData(lessons);
    }

    public void clearData() {
        clear();
    }

    public void setOnItemSelectedListener(OnLessonSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_health_lesson, parent, false);
        }
        // Rows are recycled, so every view below is rewritten for each position, including the
        // switch's visibility and listener.
        ViewHolder holder = ViewHolder.get(convertView);
        TextView titleView = holder.findView(R.id.tv_lesson_title);
        TextView introView = holder.findView(R.id.tv_lesson_intro);
        TextView authorView = holder.findView(R.id.tv_lesson_author);
        TextView dateView = holder.findView(R.id.tv_lesson_date);
        TextView playNumView = holder.findView(R.id.tv_lesson_play_num);
        TextView praiseNumView = holder.findView(R.id.tv_lesson_praise_num);
        TextView playView = holder.findView(R.id.tv_lesson_play);
        TextView showView = holder.findView(R.id.tv_lesson_show);

        final HealthLesson lesson = getItem(position);
        titleView.setText(lesson.getTitle());
        introView.setText(lesson.getIntro());
        PostAuthorInfo authorInfo = lesson.getSpecial() == null ? null : lesson.getSpecial().getAuthorInfo();
        // The author shown is the topic's, taken from its author info; a lesson with no topic or
        // no nickname gets empty text.
        authorView.setText(authorInfo == null || authorInfo.getUserNickName() == null ? "" : authorInfo.getUserNickName());
        dateView.setText(lesson.getCreateDate() == null ? "" : dateFormat.format(lesson.getCreateDate()));
        HealthLessonStatus status = lesson.getStatus();
        // A null status and a null count both print as 0.
        playNumView.setText(String.valueOf(status == null || status.getPlayNum() == null ? 0 : status.getPlayNum()));
        praiseNumView.setText(String.valueOf(status == null || status.getPraiseNum() == null ? 0 : status.getPraiseNum()));

        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LectureRoomPlayActivity.class);
                // The row's own lesson is captured, so a recycled row opens the lesson it is
                // showing now.
                intent.putExtra("health_lesson_data", JsonUtils.toJson(lesson));
                context.startActivity(intent);
            }
        });

        // The show/hide switch is only offered to the lesson's author, and only where a listener
        // handles it.
        if (onItemSelectedListener != null && status != null && isAuthor(lesson.getSpecial())) {
            showView.setVisibility(View.VISIBLE);
            // Labels the action, not the state: a shown lesson reads "隐藏" and a hidden one reads
            // "展示". Tapping only passes the lesson on and does not change the status here.
            showView.setText(status.getShow() ? "隐藏" : "展示");
            showView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelectedListener.onItemSelected(lesson);
                }
            });
        } else {
            // Clearing the listener stops a recycled row from keeping a previous lesson's switch
            // active.
            showView.setVisibility(View.GONE);
            showView.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * 当前用户(游客按设备id)是否为专题作者
     */
    private boolean isAuthor(HealthSpecial special) {
        if (special == null || currentUser == null) {
            return false;
        }
        // Author info wins when present: if it exists but has no user id, the result is false even
        // when authorUserId matches, because there is no fallback.
        String authorId = special.getAuthorInfo() != null ? special.getAuthorInfo().getUserId() : special.getAuthorUserId();
        // An empty user type marks a guest, who is compared by device id; everyone else is
        // compared by user id.
        String viewerId = TextUtils.isEmpty(currentUser.getUserType()) ? DeviceIdUtils.getDeviceId(context) : currentUser.getId();
        return !TextUtils.isEmpty(authorId) && authorId.equals(viewerId);
    }

    /**
     * 课程被选中(作者切换展示状态)
     */
    public interface OnLessonSelectedListener {
        /**
         * Receives the row's lesson when its author taps the switch; the listener decides what to
         * send.
         */
        void onItemSelected(HealthLesson lesson);
    }
}
