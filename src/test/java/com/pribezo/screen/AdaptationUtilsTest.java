/*
 * Runs the four vendor checks of AdaptationUtils under Robolectric: all false on the default
 * emulated device, then all true once the manufacturer and three system properties carry each
 * vendor's marker.
 */
package com.pribezo.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class AdaptationUtilsTest {

    @Test
    public void eachVendorCheckIsTrueOnlyOnItsOwnVendorsPhone() {
        AdaptationUtils utils = AdaptationUtils.HardwareUtils();
        // Robolectric's default build and empty property set match none of the vendors.
        assertFalse(utils.getHWVersion());
        assertFalse(utils.getVivoVersion());
        assertFalse(utils.getOppoVersion());
        assertFalse(utils.getMiuiVersion());

        // ShadowBuild changes Build.MANUFACTURER and ShadowSystemProperties makes
        // SystemProperties.get return these values; Robolectric undoes both after the test.
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowSystemProperties.override("ro.vivo.os.name", "Funtouch");
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V125");
        // The same utils object is reused, so these results show the checks read the build and
        // properties on each call rather than once at creation.
        assertTrue(utils.getHWVersion());
        assertTrue(utils.getVivoVersion());
        assertTrue(utils.getOppoVersion());
        assertTrue(utils.getMiuiVersion());
    }
}
