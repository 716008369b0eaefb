/*
 * Gives ProtocolUtils, through its static value field, the provider class name for @Caller key
 * "conference_for_learning".
 */
package com.fendarel.protocol;

public class conference_for_learning {
    public static String value = "com.calvera.conference.provider.ProviderConferenceForLearning";
}
