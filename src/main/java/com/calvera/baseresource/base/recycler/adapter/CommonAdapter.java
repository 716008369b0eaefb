/*
 * RecyclerView adapter base whose view type is a layout resource id: getItemViewType takes it from
 * a MultiItemEntity element or from getDefaultLayoutResId, and createHolder inflates that id into
 * a BaseViewHolder. Binding goes from onBindViewHolder through bindHolder to the abstract
 * bindItem.
 */
package com.calvera.baseresource.base.recycler.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calvera.baseresource.base.recycler.entity.MultiItemEntity;
import com.calvera.baseresource.base.recycler.holder.BaseViewHolder;

import java.util.List;

/**
 * 基本的适配器
 */
public abstract class CommonAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter {

    /**
     * Static, so it holds the simple name of whichever adapter instance was constructed last.
     */
    protected static String className;

    public Context context;

    protected LayoutInflater inflater;

    protected List<T> data;
    public CommonAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        className = getClass().getSimpleName();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (K) createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((K)holder,position);
    }

    /**
     * 默认布局资源id
     */
    @LayoutRes
    public abstract int getDefaultLayoutResId();


    public K createHolder(ViewGroup viewGroup, int viewType) {
        int layoutResId = viewType;
        // A view type of 0, for example getDefaultLayoutResId returning 0, is rejected here.
        if (layoutResId == 0) {
            throw new IllegalArgumentException("未指定布局资源id");
        }
        return (K) BaseViewHolder.createFromLayout(this.context, viewGroup, layoutResId);
    }


    public void bindHolder(K holder, int position) {
        bindItem(holder, position);
    }


    public int getItemViewType(int position) {
        // Positions at or past the data size, and elements that are not MultiItemEntity, fall back
        // to getDefaultLayoutResId.
        if (data != null &&  data.size() > position &&
                data.get(position) instanceof MultiItemEntity) {
            MultiItemEntity item = (MultiItemEntity) data.get(position);
            return item.getLayoutResId();
        }
        return getDefaultLayoutResId();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * 绑定视图
     */
    public abstract void bindItem(BaseViewHolder holder, int position);
}
