/*
 * Checks each vendor's NotchSupport under Robolectric: hasNotch follows that vendor's signal (the
 * Huawei and vivo framework test classes, a MIUI property, an OPPO system feature), and
 * getNotchRects gives the cut-out rect for portrait and both landscape rotations. setUp resets the
 * static framework answers, which otherwise carry over between tests, and gives the Huawei
 * framework a 300 x 90 px notch.
 */
package com.pribezo.screen.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.util.FtFeature;
import android.view.Surface;
import android.view.Window;

import com.huawei.android.util.HwNotchSizeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/** A 1080 x 1920 px screen at density 3. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NotchSupportTest {

    private Activity activity;
    private Window window;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        window = activity.getWindow();
        HwNotchSizeUtil.notch = false;
        // Width then height in pixels, as the 300 px wide and 90 px tall Huawei rect below shows.
        HwNotchSizeUtil.notchSize = new int[] {300, 90};
        FtFeature.notch = false;
    }

    @Test
    public void huaweiAsksTheFramework() {
        assertFalse(new HuaWeiSupport().hasNotch(window));
        HwNotchSizeUtil.notch = true;
        assertTrue(new HuaWeiSupport().hasNotch(window));
    }

    @Test
    public void miuiReadsTheNotchProperty() {
        assertFalse(new MiuiSupport().hasNotch(window));
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(new MiuiSupport().hasNotch(window));
    }

    @Test
    public void oppoReadsTheFeatureFlag() {
        assertFalse(new OppoSupport().hasNotch(window));
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(new OppoSupport().hasNotch(window));
    }

    @Test
    public void vivoAsksTheFrameworkOnEveryCall() {
        assertFalse(new VivoSupport().hasNotch(window));
        FtFeature.notch = true;
        // The second call on the same instance must give the same answer.
        VivoSupport vivo = new VivoSupport();
        assertTrue(vivo.hasNotch(window));
        assertTrue(vivo.hasNotch(window));
    }

    @Test
    public void miuiRectIsTheStatusBarBandTurnedWithTheScreen() {
        // Bar height read the same way AlienScreenTools reads it, so the expected MIUI rect
        // follows the emulated resources.
        int bar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(bar > 0);
        // Portrait: a full-width band at the top; at 90 it becomes a full-height strip on the
        // left, at 270 one on the right.
        assertRects(new MiuiSupport(), new Rect(0, 0, 1080, bar), new Rect(0, 0, bar, 1920),
                new Rect(1080 - bar, 0, 1080, 1920));
    }

    @Test
    public void oppoRectIsFixedPixelsTurnedWithTheScreen() {
        // A fixed 324 x 80 px notch, centred: (1080 - 324) / 2 = 378 across, (1920 - 324) / 2 =
        // 798 down when turned, 1080 - 80 = 1000 for the right edge.
        assertRects(new OppoSupport(), new Rect(378, 0, 702, 80), new Rect(0, 798, 80, 1122),
                new Rect(1000, 798, 1080, 1122));
    }

    @Test
    public void vivoRectIsFixedDpTurnedWithTheScreen() {
        // 100 x 27 dp at density 3 gives 300 x 81 px: (1080 - 300) / 2 = 390, (1920 - 300) / 2 =
        // 810, and 1080 - 81 = 999.
        assertRects(new VivoSupport(), new Rect(390, 0, 690, 81), new Rect(0, 810, 81, 1110),
                new Rect(999, 810, 1080, 1110));
    }

    @Test
    public void huaweiRectIsTheFrameworkSizeTurnedWithTheScreen() {
        // The framework's 300 x 90 px centred the same way: 390 to 690, 810 to 1110 when turned,
        // 1080 - 90 = 990.
        assertRects(new HuaWeiSupport(), new Rect(390, 0, 690, 90), new Rect(0, 810, 90, 1110),
                new Rect(990, 810, 1080, 1110));
    }

    /**
     * Turned rects stay in the same 1080 x 1920 frame; only the notch moves, to the left edge at
     * 90 and the right edge at 270, centred on the long side.
     */
    private void assertRects(NotchSupport support, Rect portrait, Rect rotation90, Rect rotation270) {
        assertEquals(portrait, support.getNotchRects(window).get(0));
        // The rotation stays set for the following calls in this test; Robolectric resets it
        // before the next test.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertEquals(rotation90, support.getNotchRects(window).get(0));
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        assertEquals(rotation270, support.getNotchRects(window).get(0));
    }
}
