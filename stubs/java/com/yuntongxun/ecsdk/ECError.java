// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): an error code and text.
package com.yuntongxun.ecsdk;

public class ECError {

    public int errorCode;

    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
