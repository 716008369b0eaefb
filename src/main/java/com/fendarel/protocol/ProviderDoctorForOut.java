/*
 * Holds one string in a public, non-final static field.
 */
package com.fendarel.protocol;

public class ProviderDoctorForOut {
    public static String value = "doctor_for_out";
}
