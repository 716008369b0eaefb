/*
 * Checked exception that pairs a message with an int error type, read back through getType.
 */
package com.calvera.baselibrary.engine.net.okhttp.exception;

/**
 * 网络请求异常，按类型区分：1 网络异常，2 连接超时，3 解析异常，其他为未知异常
 */
public class OkHttpError extends Exception {

    /**
     * 异常类型
     */
    private final int type;

    public OkHttpError(int type, String message) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
