/*
 * Holds a fully qualified class name in a mutable static field.
 */
package com.fendarel.protocol;

public class home_for_im {
    public static String value = "com.calvera.home.provider.ProviderHomeForIM";
}
