/*
 * Holds one initial-letter section of the city list; the letter and the list are stored as given,
 * with no sorting and no check that the cities match the letter.
 */
package com.calvera.user.ui.location.model;

import java.util.List;

/**
 * 按拼音首字母分组的城市
 */
public class CityLetterGroup {

    /**
     * 首字母，如 "B"
     */
    private String letter;

    /**
     * 该字母下的城市
     */
    private List<CityEntry> cityList;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<CityEntry> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityEntry> cityList) {
        this.cityList = cityList;
    }
}
