/*
 * Gives ProtocolUtils, through its static value field, the provider class name for @Caller key
 * "doctor_for_question".
 */
package com.fendarel.protocol;

public class doctor_for_question {
    public static String value = "com.calvera.doctor.provider.ProviderDoctorForQuestion";
}
