/*
 * Lists follow-up replies under a reply as "name:" then content, using the default name whenever
 * PermissionChecker.shouldHideAuthor says so. The viewer check inside that call falls back to the
 * device id when logged out, so an anonymous author still sees their own name.
 */
package com.calvera.question.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.question.AuthorNameHelper;
import com.calvera.question.PermissionChecker;
import com.calvera.question.R;
import com.calvera.question.model.entity.QuestionReply;

/**
 * 回复下的回复(追问)列表：作者与内容
 */
public class QuestionReplyCommentRvAdapter extends IAdapter<QuestionReply> {

    private final Context context;
    /**
     * 提问者id
     */
    private final String userId;

    /**
     * userId is the asker's id, passed through to shouldHideAuthor.
     */
    public QuestionReplyCommentRvAdapter(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.item_question_reply_comment);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder viewHolder = (IViewHolder) holder;
        TextView authorText = viewHolder.getView(R.id.tv_reply_comment_author);
        TextView contentText = viewHolder.getView(R.id.tv_reply_comment_content);
        QuestionReply reply = getItem(position);
        String name;
        // A null reply or a hidden author gives the default name; otherwise the nickname, then the
        // user name, then the default.
        if (reply == null || PermissionChecker.shouldHideAuthor(context, reply.getAuthorInfo(), userId)) {
            name = AuthorNameHelper.getDefaultName(context);
        } else {
            name = AuthorNameHelper.getName(context, reply.getAuthorInfo());
        }
        // The colon is always appended, even to the default name.
        authorText.setText(name + ":");
        // A null reply or null content shows empty text.
        contentText.setText(reply == null || reply.getContent() == null ? "" : reply.getContent());
    }
}
