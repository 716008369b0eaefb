/*
 * Holds a fully qualified class name in a mutable static field.
 */
package com.fendarel.protocol;

public class home_for_guide {
    public static String value = "com.calvera.home.provider.ProviderHomeForGuide";
}
