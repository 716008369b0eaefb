package com.calvera.baseresource.view.recyclerview.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 列表数据条目点击监听
 */
public interface OnItemClickListener {

    /**
     * @param adapter  列表使用的数据适配器
     * @param position 数据位置(不含头部)
     */
    void onItemClick(RecyclerView.Adapter adapter, int position);
}
