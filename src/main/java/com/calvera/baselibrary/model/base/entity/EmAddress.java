/*
 * Address value object: province, city and district references, a detail line, and optional
 * longitude and latitude. Each setter stores its value as given, so nothing keeps the district,
 * city and province consistent with each other.
 */
package com.calvera.baselibrary.model.base.entity;

/**
 * 地址：省市区、详细地址及经纬度(百度坐标，未标注时为 null)
 */
public class EmAddress {

    /**
     * 省份
     */
    private Province province;

    /**
     * 城市
     */
    private City city;

    /**
     * 区县
     */
    private Area area;

    /**
     * 详细地址
     */
    private String detail;

    /**
     * 经度
     */
    private Double longitude;

    /**
     * 纬度
     */
    private Double latitude;

    public Province getProvince() {
        return province;
    }

    public void setProvince(Province province) {
        this.province = province;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Boxed, so it is null for an address without a position; check for null before using it with
     * the latitude.
     */
    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }
}
