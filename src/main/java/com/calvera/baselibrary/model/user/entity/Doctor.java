package com.calvera.baselibrary.model.user.entity;

/**
 * 医生
 */
public class Doctor extends MedicalWorker {
}
