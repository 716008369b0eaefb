package com.calvera.baselibrary.model.entry;

/**
 * 运营应用信息
 */
public class OperatingAPPInfo {
}
