/*
 * Pairs one home-screen row's data list with its integer row type, which the class note says
 * serves as the adapter's view type.
 */
package com.calvera.home.ui.main.recycler.item;

import java.util.List;

/**
 * @desc 首页一行：行类型与该行的数据
 * 类型：546 水平入口，819 矩阵三角，273 医院轮播，274 图片轮播，1092 新闻
 */
public final class EntryGroup {

    /**
     * 该行的数据（入口、轮播项或新闻视图）
     */
    private List<?> itemData;

    /**
     * 行类型，即adapter的viewType
     */
    private int type;

    public EntryGroup(List<?> itemData, int type) {
        this.itemData = itemData;
        this.type = type;
    }

    public int getItemType() {
        return type;
    }

    /**
     * getData and getItemData return the same field, as do getItemType and getType, so either name
     * reads the same value.
     */
    public List<?> getData() {
        return itemData;
    }

    public List<?> getItemData() {
        return itemData;
    }

    public void setItemData(List<?> itemData) {
        this.itemData = itemData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
