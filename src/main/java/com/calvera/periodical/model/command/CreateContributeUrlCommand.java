/*
 * Request body naming the call for papers whose submission link should be generated.
 */
package com.calvera.periodical.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 生成征稿活动的投稿链接
 */
public class CreateContributeUrlCommand extends BaseCommand {

    /**
     * 征稿活动id
     */
    private String contributeId;

    public String getContributeId() {
        return contributeId;
    }

    public void setContributeId(String contributeId) {
        this.contributeId = contributeId;
    }
}
