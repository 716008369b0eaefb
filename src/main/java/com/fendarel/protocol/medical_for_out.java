/*
 * Holds a fully qualified class name in a mutable static field.
 */
package com.fendarel.protocol;

public class medical_for_out {
    public static String value = "com.calvera.medical.provider.ProviderMedicalForOut";
}
