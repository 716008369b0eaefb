/*
 * Carries the filter for a certificate query: one certificate category plus an optional keyword,
 * set through plain accessors on top of the inherited base query fields.
 */
package com.calvera.certificate.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 证书查询
 */
public class CertificateQO extends BaseQO<String> {

    /**
     * 证书类别：enterprise 单位，personal 个人
     */
    private String certificateType;

    /**
     * 关键字
     */
    private String keyword;

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
