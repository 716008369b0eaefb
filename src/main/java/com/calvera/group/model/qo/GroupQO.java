/*
 * Holds filter criteria for querying groups and extends BaseQO with String as its type parameter.
 * Each field is a separate condition. PostQO and WatchGroupRecordQO each nest one of these to
 * filter by the owning group.
 */
package com.calvera.group.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 圈子查询
 */
public class GroupQO extends BaseQO<String> {

    /**
     * 名称
     */
    private String name;

    /**
     * 名称是否模糊匹配
     */
    private Boolean nameLike;

    /**
     * 是否已删除
     */
    private Boolean remove;

    /**
     * 是否显示
     */
    private Boolean show;

    /**
     * 圈子类型
     */
    private String groupType;

    /**
     * 所属组织id
     */
    private String belongOrgId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Says whether name is matched partially rather than exactly. It is boxed, so it is null until
     * it is set.
     */
    public Boolean getNameLike() {
        return nameLike;
    }

    public void setNameLike(Boolean nameLike) {
        this.nameLike = nameLike;
    }

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /**
     * Restricts results to groups belonging to this organization id.
     */
    public String getBelongOrgId() {
        return belongOrgId;
    }

    public void setBelongOrgId(String belongOrgId) {
        this.belongOrgId = belongOrgId;
    }
}
