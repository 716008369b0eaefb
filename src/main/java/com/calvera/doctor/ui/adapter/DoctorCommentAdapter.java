/*
 * List adapter for doctor comments, showing the reviewer, star score, content and time in each
 * row. setData, addData and clearData pass straight through to BaseListAdapter's setItems,
 * addItems and clear. DoctorCommentDetailActivity also uses the static scoreText and userName
 * helpers, so changing them changes the detail page too.
 */
package com.calvera.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.user.entity.DoctorComment;
import com.calvera.doctor.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 医生评价列表适配器：评价人、评分、内容和时间
 */
public class DoctorCommentAdapter extends BaseListAdapter<DoctorComment> {

    /**
     * One formatter shared by every row, used from getView.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public DoctorCommentAdapter(Context context) {
        super(context);
    }

    public void setData(List<DoctorComment> comments) {
        setItems(comments);
    }

    public void addData(List<DoctorComment> comments) {
        addItems(comments);
    }

    public void clearData() {
        clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_doctor_comment, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        TextView nameText = holder.findView(R.id.tv_comment_user_name);
        TextView scoreText = holder.findView(R.id.tv_comment_score);
        TextView contentText = holder.findView(R.id.tv_comment_content);
        TextView dateText = holder.findView(R.id.tv_comment_date);

        DoctorComment comment = getItem(position);
        nameText.setText(userName(comment));
        scoreText.setText(scoreText(comment.getScore()));
        contentText.setText(comment.getContent());
        dateText.setText(comment.getCreateDate() == null ? "" : dateFormat.format(comment.getCreateDate()));
        return convertView;
    }

    /**
     * 评分显示，如 4 分为"★★★★☆"
     */
    public static String scoreText(Integer score) {
        // Clamps the score into 0 to 5 before drawing. Null or a negative score gives five hollow
        // stars, 7 gives five filled ones, and 3 gives ★★★☆☆.
        int stars = score == null ? 0 : Math.max(0, Math.min(5, score));
        StringBuilder text = new StringBuilder();
        // The result always has five characters: a filled star for each position below stars and a
        // hollow one for the rest.
        for (int i = 0; i < 5; i++) {
            text.append(i < stars ? '★' : '☆');
        }
        return text.toString();
    }

    /**
     * 评价人显示名：昵称、姓名，都没有时为"匿名用户"
     */
    public static String userName(DoctorComment comment) {
        // The nickname wins over the real name. Only null is tested, so an empty nickname is
        // returned as it is.
        if (comment.getUser() != null && comment.getUser().getBaseInfo() != null) {
            if (comment.getUser().getBaseInfo().getNickName() != null) {
                return comment.getUser().getBaseInfo().getNickName();
            }
            if (comment.getUser().getBaseInfo().getName() != null) {
                return comment.getUser().getBaseInfo().getName();
            }
        }
        // Reached when there is no user, no base info, or both names are null.
        return "匿名用户";
    }
}
