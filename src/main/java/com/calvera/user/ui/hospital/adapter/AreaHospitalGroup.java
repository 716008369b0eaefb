/*
 * Pairs one district with its hospitals, so HospitalListAdapter can render it as one collapsible
 * row showing a hospital count.
 */
package com.calvera.user.ui.hospital.adapter;

import com.calvera.baselibrary.model.base.entity.Area;
import com.calvera.baselibrary.model.hospital.entity.Hospital;

import java.util.List;

/**
 * 一个区县及其下的医院
 */
public class AreaHospitalGroup {

    public Area area;

    public List<Hospital> hospitals;
}
