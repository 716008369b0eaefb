/*
 * Runs the two lookups a hospital detail screen uses, each through PostEngine. On success, each
 * inner listener replaces the result's data with the parsed entity and forwards the same
 * JSONResultO. Failures are forwarded unchanged. The listener passed in is called without a null
 * check, so it must not be null.
 */
package com.calvera.user.ui.hospital.service;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baselibrary.model.hospital.qo.HospitalQO;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.model.user.qo.DoctorQO;
import com.calvera.user.UserApiPaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院详情数据：医院本身及其在线医生。成功时结果的data已转为实体(Hospital / List&lt;Doctor&gt;)
 */
public final class HospitalService {

    /**
     * 按id查询医院(含图片)，data为Hospital(不存在时为null)
     */
    public void queryHospital(String hospitalId, final NetResponseListener listener) {
        HospitalQO qo = new HospitalQO();
        // The unique result type asks for a single record, which getObject then parses into a
        // Hospital.
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setId(hospitalId);
        // Images and city are fetched with the hospital, so a detail screen needs no further
        // request for them.
        qo.setFetchImages(true);
        qo.setFetchCity(true);
        PostEngine.requestObject(UserApiPaths.queryHospital, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                Hospital hospital = resultO.getObject(Hospital.class);
                // Data is overwritten in place before forwarding, so the caller sees a Hospital,
                // or null, instead of the raw payload.
                resultO.setData(hospital);
                listener.onSuccess(resultO);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                listener.onFailed(resultO);
            }
        });
    }

    /**
     * 查询该医院的在线医生，data为List&lt;Doctor&gt;(没有时为空列表)
     */
    public void queryDoctor(String hospitalId, final NetResponseListener listener) {
        DoctorQO qo = new DoctorQO();
        // The list result type matches the getList parsing done on success.
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        qo.setHospitalId(hospitalId);
        qo.setFetchOnlineStatus(true);
        PostEngine.requestObject(UserApiPaths.queryDoctor, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                List<Doctor> doctors = resultO.getList(Doctor.class);
                // A null list becomes an empty one, so callers can iterate over the result without
                // checking for null.
                resultO.setData(doctors == null ? new ArrayList<Doctor>() : doctors);
                listener.onSuccess(resultO);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                listener.onFailed(resultO);
            }
        });
    }
}
