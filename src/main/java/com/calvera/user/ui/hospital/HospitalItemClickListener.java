/*
 * Opens the hospital detail route for a tapped hospital row, and saves that row's list position in
 * the activity's scrollPosition.
 */
package com.calvera.user.ui.hospital;

import android.view.View;
import android.widget.AdapterView;

import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baseresource.RouterPaths;
import com.fendarel.RouterUtils;

/**
 * 医院列表条目点击：打开该医院的详情
 */
final class HospitalItemClickListener implements AdapterView.OnItemClickListener {

    private final HospitalListActivity activity;

    HospitalItemClickListener(HospitalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's own header/footer rows carry no hospital.
        Object item = parent.getItemAtPosition(position);
        // Any item that isn't a Hospital, including null, is ignored, and scrollPosition stays as
        // it was.
        if (item instanceof Hospital) {
            activity.scrollPosition = position;
            // The detail page receives the hospital through the hospital_id query parameter.
            RouterUtils.getInstance().openUri(RouterPaths.userHospitalDetail + "?hospital_id=" + ((Hospital) item).getId());
        }
    }
}
