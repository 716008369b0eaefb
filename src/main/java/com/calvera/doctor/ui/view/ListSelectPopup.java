/*
 * A single-level select popup built on TwoLevelSelectPopup, using the same type T for both levels.
 * Subclasses supply getName and setImage. Both bind methods show getName for an item, and showList
 * hands the items and the completion callback to setItems.
 */
package com.calvera.doctor.ui.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 单级选择弹出框：只显示 TwoLevelSelectPopup 的一级列表，"完成"时回调选中项
 */
public abstract class ListSelectPopup<T> extends TwoLevelSelectPopup<T, T> {

    public ListSelectPopup(Activity activity, int height) {
        super(activity, height);
    }

    /**
     * 显示列表，完成时把选中项交给callback
     */
    public void showList(List<T> items, SelectCallback<T> callback) {
        setItems(items, callback);
    }

    protected abstract String getName(T item);

    protected abstract void setImage(ImageView imageView, T item);

    @Override
    public List<T> loadChildren(T item) {
        return null;
    }

    @Override
    public void bindParent(TextView textView, T item) {
        textView.setText(getName(item));
    }

    @Override
    public void bindChild(TextView textView, T item) {
        textView.setText(getName(item));
    }
}
