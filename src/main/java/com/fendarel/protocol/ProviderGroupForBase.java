/*
 * Holds one string in a public, non-final static field.
 */
package com.fendarel.protocol;

public class ProviderGroupForBase {
    public static String value = "group_for_base";
}
