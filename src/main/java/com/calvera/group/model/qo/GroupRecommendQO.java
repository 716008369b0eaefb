/*
 * Holds criteria for choosing which groups to recommend: a sort direction by watch count, the
 * removed and shown flags, the group type, and the ids shown in the previous batch so that a
 * change-batch request can leave them out.
 */
package com.calvera.group.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;
import java.util.List;

/**
 * 推荐圈子查询
 */
public class GroupRecommendQO extends BaseQO<String> {

    /**
     * 关注数排序。1:升序;-1:降序
     */
    private Integer orderByWatchNum;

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
     * 上一批推荐的圈子id，换一批时不再推荐
     */
    private List<String> lastGroupIds;

    /**
     * The field note gives 1 for ascending and -1 for descending order by watch count; other
     * values are not checked here.
     */
    public Integer getOrderByWatchNum() {
        return orderByWatchNum;
    }

    public void setOrderByWatchNum(Integer orderByWatchNum) {
        this.orderByWatchNum = orderByWatchNum;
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
     * The same list reference is stored and returned, so later changes to that list are seen
     * through this object.
     */
    public List<String> getLastGroupIds() {
        return lastGroupIds;
    }

    public void setLastGroupIds(List<String> lastGroupIds) {
        this.lastGroupIds = lastGroupIds;
    }
}
