/*
 * Base for command bodies: it only carries the request head.
 */
package com.calvera.baselibrary.model.common;

/**
 * 命令基类：携带请求报文头
 */
public class BaseCommand {

    /**
     * 请求报文头
     */
    private RequestHead head;

    public RequestHead getHead() {
        return head;
    }

    public void setHead(RequestHead head) {
        this.head = head;
    }
}
