/*
 * Empty base for entities published by an operating agency; it makes the string-id base
 * Serializable.
 */
package com.calvera.baselibrary.model.base.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

import java.io.Serializable;

/**
 * 运营机构数据实体基类：会议、会员等由运营机构发布的数据。
 */
public class OperatingAgencyDataEntity extends StringIdBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
