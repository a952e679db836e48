/*
 * Asserts the launch path AppStart prints: GameApplication as the application, a white splash that
 * after SPLASH_TIME_MS starts NirvanaPlayerActivity and finishes, then on the game screen an image
 * overlay showing splash_image_0, 1 and 2 at 0, 1 and 2 s and gone from the player by 4 s. The
 * main looper only moves when idle is called, so each check sees the state at an exact time.
 */
package com.rensarix.g16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellalix.unity.NirvanaPlayerActivity;
import com.quicksdk.QuickSdkSplashActivity;

import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsWhiteSplashThenGameScreenWithSplashOverlay() throws Exception {
        // assertSame on the class proves the manifest's application is GameApplication and no
        // subclass.
        assertSame(GameApplication.class, RuntimeEnvironment.getApplication().getClass());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup splashContent = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) splashContent.getChildAt(0).getBackground()).getColor());

        // Runs the splash's delayed stop, which must start the game screen and finish itself.
        idle(QuickSdkSplashActivity.SPLASH_TIME_MS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NirvanaPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built with the started Intent, as Android would launch it.
        NirvanaPlayerActivity game = Robolectric.buildActivity(NirvanaPlayerActivity.class, next).setup().get();
        ViewGroup player = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // Taken once: the loop then checks that this same ImageView changes its image rather than
        // being replaced.
        ImageView overlay = (ImageView) player.getChildAt(0);
        for (int second = 0; second < 3; second++) {
            // Second 0 idles 0 ms so only tasks already due run; afterwards each step adds 1 s.
            idle(second == 0 ? 0 : 1000);
            Bitmap shown = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
            assertTrue("splash_image_" + second + " at " + second + " s", shown.sameAs(asset(game, second)));
        }
        // The loop left the clock at 2 s; two more seconds make 4 s, by which time the overlay
        // must be removed.
        idle(2000);
        assertEquals(0, player.getChildCount());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Decodes the asset fresh for every comparison.
     */
    private static Bitmap asset(NirvanaPlayerActivity game, int index) throws Exception {
        try (InputStream in = game.getAssets().open("splash_image_" + index + ".png")) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
