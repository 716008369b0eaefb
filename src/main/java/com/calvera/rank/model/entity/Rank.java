/*
 * Rank category entity with a String id, holding a type code, a display name and an icon image. It
 * only carries data.
 */
package com.calvera.rank.model.entity;

import com.calvera.baselibrary.model.base.entity.EmImage;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 排行榜类别
 */
public class Rank extends StringIdBaseEntity {

    /**
     * 类别，如 "point" 积分榜、"post" 发帖榜
     */
    private String type;

    /**
     * 名称
     */
    private String name;

    /**
     * 图标
     */
    private EmImage emImage;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EmImage getEmImage() {
        return emImage;
    }

    public void setEmImage(EmImage emImage) {
        this.emImage = emImage;
    }
}
