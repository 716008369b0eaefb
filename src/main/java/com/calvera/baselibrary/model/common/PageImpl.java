/*
 * One page of results: page number, page size, total count and this page's items, with isLastPage
 * derived from the first three.
 */
package com.calvera.baselibrary.model.common;

import java.util.List;

/**
 * 一页数据：页码、每页条数、总条数与本页的条目
 *
 * @param <E> 条目类型
 */
public class PageImpl<E> {

    /**
     * 当前页码，从 1 开始
     */
    private int pageNo;

    /**
     * 每页条数
     */
    private int pageSize;

    /**
     * 总条数
     */
    private int totalCount;

    /**
     * 本页的条目
     */
    private List<E> list;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<E> getList() {
        return list;
    }

    public void setList(List<E> list) {
        this.list = list;
    }

    /**
     * 是否最后一页: pageNo * pageSize >= totalCount
     */
    public boolean isLastPage() {
        // Widening to long keeps the product from overflowing int. With pageNo 3, pageSize 10 and
        // totalCount 25, 30 >= 25 gives true, while pageNo 2 gives 20 < 25, false. With totalCount
        // 0 and non-negative page values it is always the last page.
        return (long) pageNo * pageSize >= totalCount;
    }
}
