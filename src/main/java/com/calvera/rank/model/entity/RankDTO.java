/*
 * Holds one row of a rank list: the listed user's id, display name and avatar image, plus
 * ranking-basis text that is shown as given. The class carries only data.
 */
package com.calvera.rank.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;

/**
 * 排行榜的一行
 */
public class RankDTO {

    /**
     * 上榜用户id
     */
    private String userId;

    /**
     * 上榜者名称
     */
    private String name;

    /**
     * 头像
     */
    private Image image;

    /**
     * 排名依据，如 "120积分"
     */
    private String rankingBasis;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getRankingBasis() {
        return rankingBasis;
    }

    public void setRankingBasis(String rankingBasis) {
        this.rankingBasis = rankingBasis;
    }
}
