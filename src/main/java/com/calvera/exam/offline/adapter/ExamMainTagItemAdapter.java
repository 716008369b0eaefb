/*
 * Shows a practice item's tags as chips in a horizontal list and hands the tapped chip's view
 * holder to one of two listeners: a plain click goes to TagItemClickListener and a long press goes
 * to TagItemListener. The listeners receive the holder, not a tag string, and read the name from
 * its tagNameView.
 */
package com.calvera.exam.offline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.exam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习条目上的标签：点击标签交给TagItemClickListener，长按交给TagItemListener，二者都按标签筛选列表
 */
public class ExamMainTagItemAdapter extends RecyclerView.Adapter<ExamMainTagItemAdapter.MyViewHolder> {

    private final Context context;
    private final List<String> tagNames;
    private final TagItemClickListener clickListener;
    private final TagItemListener itemListener;

    public ExamMainTagItemAdapter(Context context, List<String> tagNames, TagItemClickListener clickListener, TagItemListener itemListener) {
        this.context = context;
        // A null list becomes empty, so a practice without tags shows no chips; a non-null list is
        // kept by reference.
        this.tagNames = tagNames == null ? new ArrayList<String>() : tagNames;
        this.clickListener = clickListener;
        this.itemListener = itemListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.exam_item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Both listeners are set again on every bind and capture the holder rather than the
        // position, so they report whatever tag the holder shows when tapped.
        holder.tagNameView.setText(tagNames.get(position));
        holder.tagNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTagClick(holder);
                }
            }
        });
        holder.tagNameView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed by returning true only when a listener exists; with
                // no listener, false leaves the event to the view's normal handling.
                if (itemListener != null) {
                    itemListener.onTagSelected(holder);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return tagNames.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * 标签文字
         */
        public TextView tagNameView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tagNameView = itemView.findViewById(R.id.tv_exam_tag_name);
        }
    }

    /**
     * 点击标签
     */
    public interface TagItemClickListener {
        void onTagClick(MyViewHolder viewHolder);
    }

    /**
     * 选中（长按）标签
     */
    public interface TagItemListener {
        void onTagSelected(MyViewHolder viewHolder);
    }
}
