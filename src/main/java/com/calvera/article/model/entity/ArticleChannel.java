/*
 * Holds one article channel: its display name plus the string id from the base entity.
 */
package com.calvera.article.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 资讯频道
 */
public class ArticleChannel extends StringIdBaseEntity {

    /**
     * 频道名称
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
