/*
 * Plain holder pairing an option's key with its text. Both are Strings set independently, so
 * nothing here ties a key to a value or enforces that keys are unique.
 */
package com.calvera.baselibrary.model.knowledge.dto;

/**
 * 题目选项
 */
public class KBOptionDTO {

    /**
     * 选项标识，如A、B
     */
    private String optionKey;

    /**
     * 选项内容
     */
    private String optionValue;

    public String getOptionKey() {
        return optionKey;
    }

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }
}
