/*
 * Holds a fully qualified class name in a mutable static field.
 */
package com.fendarel.protocol;

public class school_for_home {
    public static String value = "com.calvera.school.provider.ProviderSchoolForHome";
}
