/*
 * Maps the errcode and errmsg fields of a WeChat API error reply, with field names matching the
 * reply keys.
 */
package com.calvera.baselibrary.model.wechat.entity;

/**
 * 微信接口的错误应答
 */
public class WXError {

    /**
     * 错误码
     */
    private Integer errcode;

    /**
     * 错误信息
     */
    private String errmsg;

    /**
     * An Integer wrapper, so if errcode is never set it stays null rather than 0.
     */
    public Integer getErrcode() {
        return errcode;
    }

    public void setErrcode(Integer errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
