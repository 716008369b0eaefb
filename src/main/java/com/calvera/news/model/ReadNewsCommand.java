/*
 * Request body that reports read news items by id; the list lets one command report several items
 * at once.
 */
package com.calvera.news.model;

import com.calvera.baselibrary.model.common.BaseCommand;

import java.util.List;

/**
 * 记录资讯阅读
 */
public class ReadNewsCommand extends BaseCommand {

    /**
     * 阅读的资讯id
     */
    private List<String> newsIds;

    public List<String> getNewsIds() {
        return newsIds;
    }

    public void setNewsIds(List<String> newsIds) {
        this.newsIds = newsIds;
    }
}
