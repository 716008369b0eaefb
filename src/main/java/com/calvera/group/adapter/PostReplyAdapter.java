/*
 * Shows a post's replies as floors, each with avatar, nickname, floor number, time and HTML
 * content, plus a quoted line when the reply answers another floor. Each row's reply button passes
 * that row's reply to the listener set by setOnReplyClickListener. Later pages are appended with
 * addItems. Absent fields show as empty text.
 */
package com.calvera.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.group.R;
import com.calvera.group.model.entity.PostAuthorInfo;
import com.calvera.group.model.entity.PostReply;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 帖子回复(楼层)列表适配器：作者、楼层、时间、内容，以及所回复的楼层；点击"回复"回复该楼层
 */
public class PostReplyAdapter extends IAdapter<PostReply> {

    private final Context context;

    /**
     * Minute precision, no seconds.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * May be null; taps are ignored until a listener is set.
     */
    private OnReplyClickListener replyClickListener;

    public PostReplyAdapter(Context context) {
        this.context = context;
    }

    /**
     * 在末尾追加回复
     */
    public void addItems(List<PostReply> replies) {
        addData(replies);
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.replyClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.item_post_reply);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder vh = (IViewHolder) holder;
        final PostReply reply = getItem(position);
        // A null item is skipped and the row is not rebound.
        if (reply == null) {
            return;
        }
        RoundImageView avatar = vh.getView(R.id.img_reply_author);
        TextView author = vh.getView(R.id.tv_reply_author);
        TextView floor = vh.getView(R.id.tv_reply_floor);
        TextView time = vh.getView(R.id.tv_reply_time);
        TextView content = vh.getView(R.id.tv_reply_content);
        TextView target = vh.getView(R.id.tv_reply_target);
        TextView replyButton = vh.getView(R.id.tv_reply_to);

        PostAuthorInfo authorInfo = reply.getAuthorInfo();
        String url = null;
        // Uses the "default" size from the author's head image map when the map exists.
        if (authorInfo != null && authorInfo.getHeadSpecImageMap() != null) {
            url = authorInfo.getHeadSpecImageMap().get("default");
        }
        // Falls back to the bundled default head drawable when no URL was found or it is empty.
        if (TextUtils.isEmpty(url)) {
            url = "drawable://" + R.drawable.photo_account_head_default;
        }
        ImageLoader.displayImage(url, avatar);
        author.setText(authorInfo == null ? "" : authorInfo.getUserNickName());
        // Floor 3 shows as "3楼"; a null floor shows nothing.
        floor.setText(reply.getFloor() == null ? "" : reply.getFloor() + "楼");
        time.setText(reply.getCreateDate() == null ? "" : dateFormat.format(reply.getCreateDate()));
        // HTML becomes styled text, and trailing whitespace is cut because fromHtml ends
        // paragraphs with newlines.
        content.setText(reply.getContent() == null ? "" : trimEnd(Html.fromHtml(reply.getContent())));

        // 回复楼层时引用该楼层
        PostReply targetReply = reply.getTargetReply();
        if (targetReply != null) {
            String targetAuthor = targetReply.getAuthorInfo() == null ? "" : targetReply.getAuthorInfo().getUserNickName();
            // Quoted content is flattened to plain text and trimmed at both ends.
            String targetContent = targetReply.getContent() == null ? "" : Html.fromHtml(targetReply.getContent()).toString().trim();
            // A floor-2 target by nickname N saying hi reads "回复2楼 N: hi".
            target.setText("回复" + (targetReply.getFloor() == null ? "" : targetReply.getFloor() + "楼 ")
                    + (targetAuthor == null ? "" : targetAuthor) + ": " + targetContent);
            target.setVisibility(View.VISIBLE);
        } else {
            // GONE is required because rows are recycled; without it, a row that once showed a
            // quote would keep showing it.
            target.setVisibility(View.GONE);
        }

        // A new listener per bind captures this row's reply, so a recycled view never reports an
        // earlier item.
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyClickListener != null) {
                    replyClickListener.onReplyClick(reply);
                }
            }
        });
    }

    /**
     * 去掉末尾的空白(段落结束的换行)
     */
    private static CharSequence trimEnd(CharSequence text) {
        // Steps back from the end while characters are whitespace. For example, "abc\n\n" stops at
        // 3 and returns "abc"; all-whitespace text returns an empty sequence.
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    /**
     * 点击某一楼层的"回复"
     */
    public interface OnReplyClickListener {
        void onReplyClick(PostReply reply);
    }
}
