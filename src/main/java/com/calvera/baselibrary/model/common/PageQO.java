/*
 * Thin view over one PageImpl: each paging getter forwards to the page, so the page must be
 * non-null or those getters throw NullPointerException.
 */
package com.calvera.baselibrary.model.common;

import java.util.List;

/**
 * 分页查询的结果，类型参数为所查的页(如 PageImpl&lt;Post&gt;)；getList 按页的条目类型给出本页的条目
 *
 * @param <P> 页的类型
 */
public class PageQO<P extends PageImpl> {

    /**
     * 查得的一页
     */
    private P page;

    public PageQO(P page) {
        this.page = page;
    }

    public P getPage() {
        return page;
    }

    public int getPageNo() {
        return page.getPageNo();
    }

    public int getPageSize() {
        return page.getPageSize();
    }

    public int getTotalCount() {
        return page.getTotalCount();
    }

    public boolean isLastPage() {
        return page.isLastPage();
    }

    /**
     * 本页的条目，元素类型为页的条目类型
     */
    @SuppressWarnings("unchecked")
    public <E> List<E> getList() {
        // PageImpl is used raw here, so the list is unchecked; the caller picks E, and a wrong
        // choice shows up only as a ClassCastException when an element is used.
        return page.getList();
    }
}
