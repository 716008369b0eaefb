package com.calvera.baseresource.view.recyclerview.listener;

import android.view.View;
import android.widget.ImageView;

/**
 * 列表滚动时回调当前第一个可见的数据条目
 *
 * @param <T> 条目数据类型
 */
public interface OnScrollItemListener<T> {

    /**
     * @param position  第一个可见数据条目的位置(不含头部)
     * @param item      该位置的数据，适配器不提供数据时为null
     * @param view      该条目的视图
     * @param imageView 该条目中的第一个ImageView，没有时为null
     */
    void onScrollItem(int position, T item, View view, ImageView imageView);
}
