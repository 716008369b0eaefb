/*
 * Holds one string in a public, non-final static field.
 */
package com.fendarel.protocol;

public class ProviderLearningForBase {
    public static String value = "learning_for_base";
}
