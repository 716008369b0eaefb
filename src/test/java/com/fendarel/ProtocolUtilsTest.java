package com.fendarel;

import com.calvera.baseresource.provider.ImHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ProtocolUtilsTest {

    @Test
    public void keyWithoutProviderLeavesHelperOnItsFallback() {
        // im_for_base names a provider module the app does not ship
        assertFalse(ImHelper.shouldShowImInfo(RuntimeEnvironment.getApplication()));
    }
}
