/*
 * Holds a fully qualified class name in a mutable static field.
 */
package com.fendarel.protocol;

public class learning_for_base {
    public static String value = "com.calvera.learning.provider.ProviderLearningForBase";
}
