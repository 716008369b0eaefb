/*
 * RecyclerView adapter in which each item is a list of dates, shown as a start-to-end range in a
 * conf_item_sign_time row. Clicking a row's delete view only reports that row's position to the
 * registered OnTimeDeleteListener. Removing the item and refreshing the list are left to the
 * listener.
 */
package com.calvera.conference.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.conference.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 签到时间段列表：每行一个时间段(开始、结束)和删除按钮。
 */
public class ManagerSignTimeAdapter extends IAdapter<List<Date>> {

    /**
     * 点击删除某个时间段
     */
    public interface OnTimeDeleteListener {
        /**
         * Receives the position the clicked row was bound with.
         */
        void onDelete(int position);
    }

    private final Context context;
    /**
     * One formatter is shared by all rows of this adapter.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private OnTimeDeleteListener timeDeleteListener;

    public ManagerSignTimeAdapter(Context context) {
        this.context = context;
    }

    /**
     * The listener may be left null, and clicks are then ignored.
     */
    public void setTimeOnDeleteListener(OnTimeDeleteListener listener) {
        this.timeDeleteListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.conf_item_sign_time);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        IViewHolder viewHolder = (IViewHolder) holder;
        List<Date> dates = getItem(position);
        String text;
        try {
            // Only the first two dates are used. A null list, a list with fewer than two dates or
            // a null date makes this throw, and the row shows 时间段不完整 instead.
            text = format.format(dates.get(0)) + " ~ " + format.format(dates.get(1));
        } catch (Exception e) {
            text = "时间段不完整";
        }
        ((TextView) viewHolder.getView(R.id.tv_sign_time_range)).setText(text);
        // Each bind sets a new click listener, replacing the one left from the row's previous
        // item.
        viewHolder.getView(R.id.tv_sign_time_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so one set after binding still receives
                // clicks.
                if (timeDeleteListener != null) {
                    timeDeleteListener.onDelete(position);
                }
            }
        });
    }
}
