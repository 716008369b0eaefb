/*
 * Lists cities as selectable name rows, using each City's name as the row text and the base
 * class's single-row highlight.
 */
package com.calvera.user.ui.hospital.adapter;

import android.content.Context;

import com.calvera.baselibrary.model.base.entity.City;

/**
 * 城市列表
 */
public final class CityAdapter extends SelectableNameAdapter<City> {

    public CityAdapter(Context context) {
        super(context);
    }

    @Override
    protected String nameOf(City item) {
        return item.getName();
    }
}
