/*
 * Holds the display strings for one map-popup row, plus the id used to open that hospital's detail
 * page.
 */
package com.calvera.user.ui.hospital.model;

/**
 * 地图页医院列表的一行：医院id、名称、地址及与当前位置的距离文字
 */
public class HospitalItem {

    public String id;

    public String name;

    public String address;

    /**
     * 如 "523米"、"2.3千米"，无坐标时为空串
     */
    public String distance;
}
