/*
 * Query object for knowledge repositories, extending BaseQO with String ids. It combines filters
 * on an id list, type, level, skill position, and name with a like flag, plus show and removal
 * flags. It also has fetch flags for the parent menu and images, and a sort direction. Its
 * parentMenu field is itself a KBRepositoryQO, so conditions on the parent nest as a chain of
 * query objects of the same class.
 */
package com.calvera.baselibrary.model.knowledge.qo;

import com.calvera.baselibrary.model.common.BaseQO;
import java.util.List;

/**
 * 知识库 QO
 */
public class KBRepositoryQO extends BaseQO<String> {
    /**
     * 按ID列表查询
     */
    private List<String> ids;

    /**
     * 知识库类型，如 "market"
     */
    private String type;

    /**
     * 层级
     */
    private Integer level;

    /**
     * 父菜单条件
     */
    private KBRepositoryQO parentMenu;

    /**
     * 是否关联父菜单
     */
    private Boolean fetchParentMenu;

    /**
     * 是否关联图片
     */
    private Boolean fetchImages;

    /**
     * 是否显示中的；null不过滤
     */
    private Boolean show;

    /**
     * 是否逻辑删除的；null不过滤
     */
    private Boolean remove;

    /**
     * 技能岗位ID
     */
    private String skillPositionId;

    /**
     * 排序值排序。1:升序;-1:降序
     */
    private Integer orderBySort;

    /**
     * 名称
     */
    private String name;

    /**
     * 名称是否模糊匹配
     */
    private Boolean nameLike;

    public List<String> getIds() {
        return ids;
    }

    /**
     * Stores the list reference itself; null and an empty list are both possible, and this class
     * does not tell them apart.
     */
    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public KBRepositoryQO getParentMenu() {
        return parentMenu;
    }

    /**
     * Nothing here prevents a chain of parentMenu links that loops back, so callers must build it
     * as a finite chain, such as child to parent to grandparent.
     */
    public void setParentMenu(KBRepositoryQO parentMenu) {
        this.parentMenu = parentMenu;
    }

    public Boolean getFetchParentMenu() {
        return fetchParentMenu;
    }

    public void setFetchParentMenu(Boolean fetchParentMenu) {
        this.fetchParentMenu = fetchParentMenu;
    }

    public Boolean getFetchImages() {
        return fetchImages;
    }

    public void setFetchImages(Boolean fetchImages) {
        this.fetchImages = fetchImages;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public String getSkillPositionId() {
        return skillPositionId;
    }

    public void setSkillPositionId(String skillPositionId) {
        this.skillPositionId = skillPositionId;
    }

    public Integer getOrderBySort() {
        return orderBySort;
    }

    /**
     * Stored unchecked, so a value such as 0 or 2 is kept as is.
     */
    public void setOrderBySort(Integer orderBySort) {
        this.orderBySort = orderBySort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getNameLike() {
        return nameLike;
    }

    public void setNameLike(Boolean nameLike) {
        this.nameLike = nameLike;
    }
}
