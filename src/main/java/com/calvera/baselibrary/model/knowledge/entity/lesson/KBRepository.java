/*
 * Entity for a knowledge repository with an inherited String id, a name and one title Image.
 */
package com.calvera.baselibrary.model.knowledge.entity.lesson;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 知识库
 */
public class KBRepository extends StringIdBaseEntity {

    /**
     * 名称
     */
    private String name;

    /**
     * 标题图片
     */
    private Image titleImage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Image getTitleImage() {
        return titleImage;
    }

    /**
     * Stores the Image reference as given, without copying; null is accepted.
     */
    public void setTitleImage(Image titleImage) {
        this.titleImage = titleImage;
    }
}
