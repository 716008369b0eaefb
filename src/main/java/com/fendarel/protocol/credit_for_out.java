/*
 * Holds a fully qualified class name in a mutable static field.
 */
package com.fendarel.protocol;

public class credit_for_out {
    public static String value = "com.calvera.credit.provider.ProviderCreditForOut";
}
