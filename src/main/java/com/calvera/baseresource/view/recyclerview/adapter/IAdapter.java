package com.calvera.baseresource.view.recyclerview.adapter;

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
}
