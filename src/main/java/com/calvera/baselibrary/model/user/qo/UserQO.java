/*
 * Base user filter holding a mobile number and a data-use scene; MedicalWorkerQO extends it, and
 * other filters nest it to select users.
 */
package com.calvera.baselibrary.model.user.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 用户查询
 */
public class UserQO extends BaseQO<String> {

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 数据使用场景
     */
    private String dataUseScene;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * A free string; no set of allowed scenes is defined here.
     */
    public String getDataUseScene() {
        return dataUseScene;
    }

    public void setDataUseScene(String dataUseScene) {
        this.dataUseScene = dataUseScene;
    }
}
