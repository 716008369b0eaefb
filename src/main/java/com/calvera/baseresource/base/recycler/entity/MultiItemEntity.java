/*
 * Item that supplies its own layout; that layout id also serves as its view type.
 */
package com.calvera.baseresource.base.recycler.entity;

import android.support.annotation.LayoutRes;

/**
 * 多类型条目：条目自身提供布局，布局id即视图类型
 */
public interface MultiItemEntity {

    @LayoutRes
    int getLayoutResId();
}
