package com.calvera.baselibrary.engine.net.okhttp.model;

/**
 * 下载请求参数
 */

public class DownRequest {

}
