/*
 * Lists provinces as selectable name rows, using each Province's name as the row text and the base
 * class's single-row highlight.
 */
package com.calvera.user.ui.hospital.adapter;

import android.content.Context;

import com.calvera.baselibrary.model.base.entity.Province;

/**
 * 省份列表
 */
public final class ProvinceAdapter extends SelectableNameAdapter<Province> {

    public ProvinceAdapter(Context context) {
        super(context);
    }

    @Override
    protected String nameOf(Province item) {
        return item.getName();
    }
}
