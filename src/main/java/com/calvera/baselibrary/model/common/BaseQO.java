/*
 * Root of the query objects: constants for result type and sort order, plus fields every query can
 * send, namely head, a typed id, result type, paging, and sorting by create or modify date. Every
 * field is boxed, so an unset one stays null. Subclasses add their own filters and nested queries.
 */
package com.calvera.baselibrary.model.common;

/**
 * 查询基类：携带请求报文头、结果类型、分页和通用排序
 *
 * @param <ID> 实体ID类型
 */
public class BaseQO<ID> {

    /**
     * 结果类型：单个对象
     */
    public static final int RESULT_TYPE_UNIQUE = 1;

    /**
     * 结果类型：列表
     */
    public static final int RESULT_TYPE_LIST = 2;

    /**
     * 结果类型：分页(PaginationO)
     */
    public static final int RESULT_TYPE_PAGINATION = 3;

    /**
     * 结果类型：计数
     */
    public static final int RESULT_TYPE_COUNT = 4;

    /**
     * 升序
     */
    public static final int ORDER_ASC = 1;

    /**
     * 降序
     */
    public static final int ORDER_DESC = -1;

    /**
     * 请求报文头
     */
    private RequestHead head;

    /**
     * 按ID查询
     */
    private ID id;

    /**
     * 结果类型，见 RESULT_TYPE_*
     */
    private Integer resultType;

    /**
     * 页码，从 1 开始
     */
    private Integer pageNo;

    /**
     * 每页条数
     */
    private Integer pageSize;

    /**
     * 创建时间排序。1:升序;-1:降序
     */
    private Integer orderByCreateDate;

    /**
     * 修改时间排序。1:升序;-1:降序
     */
    private Integer orderByModifyDate;

    public RequestHead getHead() {
        return head;
    }

    public void setHead(RequestHead head) {
        this.head = head;
    }

    public ID getId() {
        return id;
    }

    /**
     * ID picks the id's type; every query class shown here uses String.
     */
    public void setId(ID id) {
        this.id = id;
    }

    public Integer getResultType() {
        return resultType;
    }

    /**
     * Expects RESULT_TYPE_UNIQUE (1), LIST (2), PAGINATION (3) or COUNT (4); the setter doesn't
     * check the value.
     */
    public void setResultType(Integer resultType) {
        this.resultType = resultType;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    /**
     * Pages count from 1: with a pageSize of 20, pageNo 3 covers items 41 to 60.
     */
    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getOrderByCreateDate() {
        return orderByCreateDate;
    }

    /**
     * Takes ORDER_ASC (1) or ORDER_DESC (-1); null leaves this sort unset.
     */
    public void setOrderByCreateDate(Integer orderByCreateDate) {
        this.orderByCreateDate = orderByCreateDate;
    }

    public Integer getOrderByModifyDate() {
        return orderByModifyDate;
    }

    public void setOrderByModifyDate(Integer orderByModifyDate) {
        this.orderByModifyDate = orderByModifyDate;
    }
}
