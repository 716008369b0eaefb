/*
 * Adapter state is a single list whose indices are the adapter positions, because getItemCount
 * returns the data count. Each mutator changes the list and then sends the matching fine-grained
 * notification, so RecyclerView updates only the affected rows; setData alone uses
 * notifyDataSetChanged. Bad positions do not throw: getItem returns null for them, insertItem
 * clamps them, and removeItem and refreshItem ignore them.
 */
package com.calvera.baseresource.view.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有数据列表的RecyclerView适配器，位置均为数据位置
 *
 * @param <T> 条目数据类型
 */
public abstract class IBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 数据集，可能为null(尚未设置数据时)
     */
    public List<T> dataList;

    /**
     * 获取指定位置的数据，越界时返回null
     */
    public T getItem(int position) {
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    public int getDataCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    /**
     * 替换全部数据，null视为空列表
     */
    public void setData(List<T> data) {
        // Copies the caller's list, so later changes to that list do not reach the adapter until
        // setData is called again.
        dataList = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加数据
     */
    public void addData(List<T> data) {
        // Makes dataList non-null even when nothing is added, without sending a notification.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        // E.g. 5 existing items plus 3 new ones give notifyItemRangeInserted(5, 3), which covers
        // rows 5 to 7.
        int start = dataList.size();
        dataList.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * 在指定位置插入一条数据
     */
    public void insertItem(int position, T item) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Out-of-range positions append to the end; e.g. with size 4, position 9 or -1 inserts at
        // 4.
        if (position < 0 || position > dataList.size()) {
            position = dataList.size();
        }
        dataList.add(position, item);
        notifyItemInserted(position);
    }

    public void addItem(int position, T item) {
        insertItem(position, item);
    }

    /**
     * 移除指定位置的数据
     */
    public void removeItem(int position) {
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return;
        }
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 重新绑定指定位置的条目，越界时忽略
     */
    public void refreshItem(int position) {
        // Bounds come from getItemCount, so while the list is null (count 0) every position is
        // rejected.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        notifyItemChanged(position);
    }
}
