/*
 * Row for the audit result list: three display strings (date text, status and reason), fixed in
 * the constructor and read by FindingsAdapter.
 */
package com.calvera.conference.ui.model;

/**
 * 审核结果条目：申请时间说明、审核状态与原因。
 */
public class AuditItem {

    private final String date;

    private final String status;

    private final String reason;

    public AuditItem(String date, String status, String reason) {
        this.date = date;
        this.status = status;
        this.reason = reason;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
