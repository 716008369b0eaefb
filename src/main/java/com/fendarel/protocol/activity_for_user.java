/*
 * Holds a fully qualified class name in a mutable static field.
 */
package com.fendarel.protocol;

public class activity_for_user {
    public static String value = "com.calvera.activity.provider.ProviderActivityForUser";
}
