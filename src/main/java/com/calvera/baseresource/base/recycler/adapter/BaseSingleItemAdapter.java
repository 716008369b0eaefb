/*
 * Abstract header/footer adapter for one element type T; elements that are not MultiItemEntity use
 * getDefaultLayoutResId as view type.
 */
package com.calvera.baseresource.base.recycler.adapter;

import android.content.Context;

import com.calvera.baseresource.base.recycler.holder.BaseViewHolder;

/**
 * 单一类型的数据适配器
 */
public abstract class BaseSingleItemAdapter<T> extends BaseHeadFooterAdapter<T,BaseViewHolder> {

    public BaseSingleItemAdapter(Context context) {
        super(context);
    }
}
