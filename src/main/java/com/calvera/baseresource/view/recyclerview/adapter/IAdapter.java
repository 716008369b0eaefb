/*
 * Abstract list adapter that adds alternate names for IBaseAdapter's data-changing methods and a
 * helper for tinting icons. Each alias forwards unchanged, so replacing and appending data follow
 * the copy and notification rules of setData and addData. Subclasses still supply view holder
 * creation and binding.
 */
package com.calvera.baseresource.view.recyclerview.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.calvera.baseresource.view.recyclerview.IRecyclerView;

import java.util.List;

/**
 * 列表适配器：子类只需实现onCreateViewHolder与onBindViewHolder
 *
 * @param <T> 条目数据类型
 */
public abstract class IAdapter<T> extends IBaseAdapter<T> {

    public void setDataList(List<T> data) {
        setData(data);
    }

    public void setItems(List<T> items) {
        setData(items);
    }

    /**
     * 在末尾追加数据
     */
    public void appendDataList(List<T> data) {
        addData(data);
    }

    /**
     * 在末尾追加数据
     */
    public void addDataList(List<T> data) {
        addData(data);
    }

    /**
     * 刷新列表中某一条目(数据位置，不含头部)
     */
    public void refreshItem(IRecyclerView recyclerView, int position) {
        // The recycler view argument is not used. position is a data position passed to
        // refreshItem, which ignores out-of-range values.
        refreshItem(position);
    }

    /**
     * 着色后的图标
     */
    protected static Drawable getTintedDrawable(Context context, @DrawableRes int drawableId, @ColorRes int colorId) {
        // mutate() gives this drawable its own state, so tinting it does not recolor other
        // drawables loaded from the same resource. wrap lets DrawableCompat apply the tint on
        // older platform versions.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableId).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorId));
        return drawable;
    }
}
