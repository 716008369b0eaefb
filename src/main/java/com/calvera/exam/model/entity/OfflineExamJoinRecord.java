/*
 * Links an application to the person who sits the exam by exam id, apply record id and user id,
 * and carries that person's avatar addresses. Its own id is the value that
 * OfflineExamOperateSignInCommand sends as offlineExamJoinRecordId.
 */
package com.calvera.exam.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Map;

/**
 * 线下考试参考记录：报名审核通过后生成，其ID即签到二维码的内容
 */
public class OfflineExamJoinRecord extends StringIdBaseEntity {

    /**
     * 考试ID
     */
    private String offlineExamId;

    /**
     * 报名记录ID
     */
    private String offlineExamApplyRecordId;

    /**
     * 参考用户ID
     */
    private String userId;

    /**
     * 参考人头像各规格地址
     */
    private Map<String, String> specImageMap;

    public String getOfflineExamId() {
        return offlineExamId;
    }

    public void setOfflineExamId(String offlineExamId) {
        this.offlineExamId = offlineExamId;
    }

    public String getOfflineExamApplyRecordId() {
        return offlineExamApplyRecordId;
    }

    public void setOfflineExamApplyRecordId(String offlineExamApplyRecordId) {
        this.offlineExamApplyRecordId = offlineExamApplyRecordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Keys name a size spec and values are addresses; a missing key means there is no image at
     * that size.
     */
    public Map<String, String> getSpecImageMap() {
        return specImageMap;
    }

    public void setSpecImageMap(Map<String, String> specImageMap) {
        this.specImageMap = specImageMap;
    }
}
