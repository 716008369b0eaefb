/*
 * Serializable request parameter holder whose one public field, size, defaults to 300.
 */
package com.calvera.baselibrary.engine.net.okhttp.model;

import java.io.Serializable;

/**
 * 接口请求参数
 */

public class LoadRequest implements Serializable{

    public int size = 300;
}
