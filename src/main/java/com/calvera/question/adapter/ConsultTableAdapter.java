/*
 * Shows diagnosis-answer images in a RecyclerView, loading each from its "default" spec URL over a
 * placeholder, and passes taps and long presses to caller-set listeners as adapter positions. The
 * images list is public and read directly, and nothing here notifies the adapter when it changes,
 * so callers must do that after changing it.
 */
package com.calvera.question.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.question.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊单答案图片(横向列表)：点击查看，长按(设置监听后)删除
 */
public class ConsultTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 点击图片
     */
    public interface OnTableItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 长按图片
     */
    public interface OnTableLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * 显示的图片，地址为 specImageMap 的 "default"(本地图片为 file:// 地址)
     */
    public List<Image> images = new ArrayList<>();

    /**
     * Listeners may stay null, in which case those gestures are ignored.
     */
    private final Context context;
    private OnTableItemClickListener itemClickListener;
    private OnTableLongClickListener longClickListener;

    public ConsultTableAdapter(Context context) {
        this.context = context;
    }

    public void setOnTableItemClickListener(OnTableItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnTableLongClickListener(OnTableLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return images == null ? 0 : images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.item_consult_table_image);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_consult_table_image);
        Image image = images.get(position);
        // No image or no "default" key leaves only the placeholder.
        String url = image == null || image.getSpecImageMap() == null ? null : image.getSpecImageMap().get("default");
        // Resetting first stops a recycled row from showing the previous image while loading or
        // when url is null.
        imageView.setImageResource(R.drawable.question_image_placeholder);
        if (url != null) {
            ImageLoader.displayImage(url, imageView);
        }
        // Listeners are set on every bind and read the holder's position at tap time, not the
        // bound position, so inserts or removals before it do not send a stale index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION occurs while the item is being removed; such taps are dropped.
                if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    longClickListener.onItemLongClick(holder.getAdapterPosition());
                    // Returning true consumes the long press so no click follows; false is
                    // returned when it was not handled.
                    return true;
                }
                return false;
            }
        });
    }
}
