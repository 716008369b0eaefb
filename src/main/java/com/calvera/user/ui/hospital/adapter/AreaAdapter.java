/*
 * Lists districts as selectable name rows, using each Area's name as the row text and the base
 * class's single-row highlight.
 */
package com.calvera.user.ui.hospital.adapter;

import android.content.Context;

import com.calvera.baselibrary.model.base.entity.Area;

/**
 * 区县列表
 */
public final class AreaAdapter extends SelectableNameAdapter<Area> {

    public AreaAdapter(Context context) {
        super(context);
    }

    @Override
    protected String nameOf(Area item) {
        return item.getName();
    }
}
