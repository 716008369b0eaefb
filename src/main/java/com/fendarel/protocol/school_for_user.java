/*
 * Holds a fully qualified class name in a mutable static field.
 */
package com.fendarel.protocol;

public class school_for_user {
    public static String value = "com.calvera.school.provider.ProviderSchoolForUser";
}
