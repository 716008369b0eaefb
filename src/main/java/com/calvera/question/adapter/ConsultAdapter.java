/*
 * Binds questions to the item_question_consult row, used by this ListView adapter and, through the
 * static bindQuestion, by the RecyclerView adapters for question lists and collected questions.
 * The asker's real name appears only to doctors (hasPermission) or to the asker; everyone else
 * sees the default name.
 */
package com.calvera.question.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.question.AuthorNameHelper;
import com.calvera.question.PermissionChecker;
import com.calvera.question.R;
import com.calvera.question.model.entity.Question;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 问题列表适配器：标题、描述、提问者、时间、回复数
 */
public class ConsultAdapter extends BaseListAdapter<Question> {

    /**
     * 当前用户：医生和提问者本人看到提问者姓名，其他人看到默认名称
     */
    public User user;

    /**
     * The user is stored as given; a null user counts as not a doctor.
     */
    public ConsultAdapter(Context context, User user) {
        super(context);
        this.user = user;
    }

    /**
     * 用新数据替换列表
     */
    public void refresh(List<Question> questions) {
        // Same as setData: both hand the list to setItems.
        setItems(questions);
    }

    /**
     * 重新显示当前数据
     */
    public void refresh() {
        // Keeps the items and only redraws, for example after the public user field is changed.
        notifyDataSetChanged();
    }

    public void setData(List<Question> questions) {
        setItems(questions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are rebound in full, so every text is set on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_consult, parent, false);
        }
        bindQuestion(convertView, getItem(position), user);
        return convertView;
    }

    /**
     * 将问题显示到 item_question_consult 布局
     */
    static void bindQuestion(View view, Question question, User user) {
        Context context = view.getContext();
        TextView titleText = view.findViewById(R.id.tv_consult_title);
        TextView situationText = view.findViewById(R.id.tv_consult_situation);
        TextView authorText = view.findViewById(R.id.tv_consult_author);
        TextView timeText = view.findViewById(R.id.tv_consult_time);
        TextView replyText = view.findViewById(R.id.tv_consult_reply_num);

        String title = "";
        String situation = "";
        // A null question or null content leaves both texts empty, and an empty title shows the
        // no-title string.
        if (question != null && question.getContent() != null) {
            title = question.getContent().getTitle() == null ? "" : question.getContent().getTitle();
            situation = question.getContent().getSituation() == null ? "" : question.getContent().getSituation();
        }
        titleText.setText(TextUtils.isEmpty(title) ? context.getString(R.string.question_no_title) : title);
        situationText.setText(situation);

        String authorId = question == null || question.getAuthorInfo() == null ? null : question.getAuthorInfo().getUserId();
        // The doctor test uses the adapter's user, but ownership uses viewerId, so a logged-out
        // asker matched by device id still sees the name.
        if (question != null && (PermissionChecker.hasPermission(user) || PermissionChecker.isQuestionOwner(context, authorId))) {
            authorText.setText(AuthorNameHelper.getName(context, question.getAuthorInfo()));
        } else {
            authorText.setText(AuthorNameHelper.getDefaultName(context));
        }

        String time = "";
        if (question != null && question.getCreateDate() != null) {
            // Formatted in the default locale and time zone, for example "03-07 14:05", with a new
            // formatter on each bind.
            time = new SimpleDateFormat("MM-dd HH:mm").format(question.getCreateDate());
        }
        timeText.setText(time);

        // A missing status or count shows 0 replies.
        int replyNum = 0;
        if (question != null && question.getStatus() != null && question.getStatus().getReplyNum() != null) {
            replyNum = question.getStatus().getReplyNum();
        }
        replyText.setText(context.getString(R.string.question_reply_num, replyNum));
    }
}
