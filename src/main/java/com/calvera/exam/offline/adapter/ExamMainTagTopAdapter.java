/*
 * Shows the selected tags along the top, each with a delete control; tapping delete reports the
 * tag's current adapter position to TagDeleteListener. The adapter does not remove the tag itself.
 * The list is shared by reference, so whoever handles onDelete must remove the entry and notify
 * the adapter for the chip to disappear.
 */
package com.calvera.exam.offline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.exam.R;

import java.util.List;

/**
 * 顶部已选标签：点击标签后的删除号把它交给TagDeleteListener（按当前位置）
 */
public class ExamMainTagTopAdapter extends RecyclerView.Adapter<ExamMainTagTopAdapter.TagViewHolder> {

    private final Context context;
    private final List<String> tagNames;
    private TagDeleteListener deleteListener;

    public ExamMainTagTopAdapter(Context context, List<String> tagNames) {
        this.context = context;
        this.tagNames = tagNames;
    }

    /**
     * May be set after construction, since the listener is read on each click; clicks made before
     * it is set are ignored.
     */
    public void setTagOnDeleteListener(TagDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.exam_item_tag_top, parent, false));
    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, int position) {
        holder.tagNameView.setText(tagNames.get(position));
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so after the tag
                // at 0 is removed, a chip bound at 2 reports 1. NO_POSITION, for a holder being
                // removed, is skipped.
                int adapterPosition = holder.getAdapterPosition();
                if (deleteListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    deleteListener.onDelete(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tagNames == null ? 0 : tagNames.size();
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {

        final TextView tagNameView;
        final TextView deleteView;

        TagViewHolder(View itemView) {
            super(itemView);
            tagNameView = itemView.findViewById(R.id.tv_exam_tag_top_name);
            deleteView = itemView.findViewById(R.id.tv_exam_tag_top_delete);
        }
    }

    public interface TagDeleteListener {
        void onDelete(int position);
    }
}
