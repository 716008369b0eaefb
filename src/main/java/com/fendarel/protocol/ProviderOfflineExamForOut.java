/*
 * Exposes the key "offline_exam_for_out", matching the interface's @Caller value.
 */
package com.fendarel.protocol;

public class ProviderOfflineExamForOut {

    public static String value = "offline_exam_for_out";
}
