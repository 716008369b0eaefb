/*
 * Query object for knowledge resources, extending BaseQO with String ids. It carries a resource
 * type, a title with a like flag, and a nullable removal flag.
 */
package com.calvera.baselibrary.model.knowledge.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 知识库资源 QO
 */
public class KBResourceQO extends BaseQO<String> {

    /**
     * 资源类型
     */
    private String resourceType;

    /**
     * 标题
     */
    private String title;

    /**
     * 标题是否模糊匹配
     */
    private Boolean titleLike;

    /**
     * 是否逻辑删除的；null不过滤
     */
    private Boolean remove;

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getTitleLike() {
        return titleLike;
    }

    /**
     * titleLike is set apart from title, so a like flag with a null title is stored without
     * complaint.
     */
    public void setTitleLike(Boolean titleLike) {
        this.titleLike = titleLike;
    }

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }
}
