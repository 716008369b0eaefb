/*
 * Pins down PhoneUtil's validation rules by example, for mobile numbers and for identity card
 * numbers.
 */
package com.calvera.baselibrary.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilTest {

    @Test
    public void mobileNeedsElevenDigitsStartingWithOneAndThreeToNine() {
        // Surrounding spaces are accepted, a second digit of 2 is rejected, ten digits are
        // rejected, and null gives false rather than an exception.
        assertTrue(PhoneUtil.isMobile(" 13800000000 "));
        assertFalse(PhoneUtil.isMobile("12800000000"));
        assertFalse(PhoneUtil.isMobile("1380000000"));
        assertFalse(PhoneUtil.isMobile(null));
    }

    @Test
    public void identityCardChecksTheLastDigitOfEighteen() {
        // In the eighteen-character form, X is accepted in either case as the last character and a
        // wrong final digit fails; fifteen digits pass while fourteen fail.
        assertTrue(PhoneUtil.isIdentityCard("11010519491231002X"));
        assertTrue(PhoneUtil.isIdentityCard("11010519491231002x"));
        assertFalse(PhoneUtil.isIdentityCard("110105194912310021"));
        assertTrue(PhoneUtil.isIdentityCard("110105491231002"));
        assertFalse(PhoneUtil.isIdentityCard("11010549123100"));
    }
}
