/*
 * Gives ProtocolUtils, through its static value field, the provider class name for @Caller key
 * "offline_exam_for_out".
 */
package com.fendarel.protocol;

public class offline_exam_for_out {
    public static String value = "com.calvera.exam.provider.ProviderOfflineExamForOut";
}
