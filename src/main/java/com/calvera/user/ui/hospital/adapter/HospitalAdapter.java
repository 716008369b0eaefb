/*
 * Lists hospitals (units) as selectable name rows, using each Hospital's name as the row text and
 * the base class's single-row highlight.
 */
package com.calvera.user.ui.hospital.adapter;

import android.content.Context;

import com.calvera.baselibrary.model.hospital.entity.Hospital;

/**
 * 单位(医院)列表
 */
public final class HospitalAdapter extends SelectableNameAdapter<Hospital> {

    public HospitalAdapter(Context context) {
        super(context);
    }

    @Override
    protected String nameOf(Hospital item) {
        return item.getName();
    }
}
