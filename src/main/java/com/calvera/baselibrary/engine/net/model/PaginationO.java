/*
 * Holds one page of a paged result as read from JSON; its items stay raw until getList(Class)
 * converts them.
 */
package com.calvera.baselibrary.engine.net.model;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/**
 * 分页结果: {"pageNo":1,"pageSize":10,"totalCount":23,"list":[...]}
 */
public class PaginationO {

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
     * 当前页数据，按需由 getList 转换
     */
    @JsonAdapter(JsonUtils.PlainDataAdapterFactory.class)
    private List<Object> list;

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 是否最后一页: pageNo * pageSize >= totalCount
     */
    public boolean isLastPage() {
        // The long cast keeps pageNo * pageSize from overflowing int. For example, page 3 of size
        // 10 with totalCount 23 gives 30 >= 23, so it is the last page.
        return (long) pageNo * pageSize >= totalCount;
    }

    /**
     * 当前页数据(按读取时的原样：Map、List 等)
     */
    public List<Object> getList() {
        // Returns the stored list itself.
        return list;
    }

    /**
     * 将当前页数据转为指定类型的列表；没有数据时为 null
     */
    public <T> List<T> getList(Class<T> clazz) {
        return JsonUtils.convertList(list, clazz);
    }
}
