/*
 * Action strings for broadcasts inside the app: update download progress, point rewards and
 * study-material downloads.
 */
package com.calvera.baselibrary.store;

/**
 * 应用内广播的Action
 */
public class BroadcastActions {

    /**
     * 安装包下载进度，UpdateService发送，BaseLogicActivity接收
     */
    public static final String UPDATE_DOWNLOAD_ACTION = "com.calvera.action.UPDATE_DOWNLOAD";
    /**
     * An alias holding the same string, so filters using either name match the same broadcasts.
     */
    public static final String UPDATE_ACTION = UPDATE_DOWNLOAD_ACTION;

    /**
     * 积分奖励
     */
    public static final String POINT_ACTION = "com.calvera.action.POINT";

    /**
     * 学习资料下载进度
     */
    public static final String DOWNLOAD_ACTION = "com.calvera.action.DOWNLOAD";
}
