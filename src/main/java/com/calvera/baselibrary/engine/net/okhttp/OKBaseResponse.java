package com.calvera.baselibrary.engine.net.okhttp;

/**
 * 项目中后台统一返回对象存在
 */
public interface OKBaseResponse {
    /**
     * 返回统一数据的对象
     */
    String getData();
}
