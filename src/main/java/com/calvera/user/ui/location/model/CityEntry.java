/*
 * Pairs a City with its pinyin alias; the alias is stored exactly as the setter receives it, and
 * nothing here lowercases or trims it.
 */
package com.calvera.user.ui.location.model;

import com.calvera.baselibrary.model.base.entity.City;

/**
 * 城市列表条目：城市及其拼音(用于按拼音搜索)
 */
public class CityEntry {

    /**
     * 城市名拼音(小写，无空格)，如 "beijing"
     */
    private String alias;

    /**
     * 城市
     */
    private City city;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }
}
