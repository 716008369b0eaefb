/*
 * Holds one string in a public, non-final static field.
 */
package com.fendarel.protocol;

public class ProviderExamForOut {
    public static String value = "exam_for_out";
}
