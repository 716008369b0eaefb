/*
 * Holds the medical worker query path as a constant; the class cannot be instantiated.
 */
package com.calvera.medical;

/**
 * 医护人员模块接口地址(相对服务端接口地址)
 */
public final class MedicalWorkerURL {

    /**
     * 医护人员查询
     */
    public static final String QUERY_MEDICAL_WORKER = "/medical_worker/query";

    private MedicalWorkerURL() {
    }
}
