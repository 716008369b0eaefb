/*
 * District entity with a name and a reference to its City; the id comes from StringIdBaseEntity.
 */
package com.calvera.baselibrary.model.base.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 区县
 */
public class Area extends StringIdBaseEntity {

    /**
     * 区县名
     */
    private String name;

    /**
     * 所属城市
     */
    private City city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public City getCity() {
        return city;
    }

    /**
     * Stores the reference as given; nothing checks that the city matches any other address field.
     */
    public void setCity(City city) {
        this.city = city;
    }
}
