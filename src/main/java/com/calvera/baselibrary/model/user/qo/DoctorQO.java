package com.calvera.baselibrary.model.user.qo;

/**
 * 医生查询
 */
public class DoctorQO extends MedicalWorkerQO {
}
