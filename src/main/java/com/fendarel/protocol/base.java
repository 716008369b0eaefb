/*
 * Holds a fully qualified class name in a mutable static field.
 */
package com.fendarel.protocol;

public class base {
    public static String value = "com.calvera.baseresource.provider.ProviderBase";
}
