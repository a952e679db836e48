/*
 * Walks the launch under Robolectric and prints instead of asserting: the application class, the
 * splash screen's background colour, the activity it starts after SPLASH_TIME_MS, which splash
 * image the game screen shows each second, then the device ID, CPU, emulator, vendor and notch
 * answers. The main looper only moves when idle is called, so every delayed step runs at the time
 * chosen here. The advertising-ID binding has to be registered before init, and the loop after
 * init waits for the worker's write so the printed device ID is the one that write stored.
 */
package com.rensarix.g16;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.pribezo.screen.AdaptationUtils;
import com.pribezo.screen.DeviceInfo;
import com.pribezo.screen.universal.PBSupport;
import com.quicksdk.QuickSdkSplashActivity;

import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, run by the README's start command: Android (Robolectric here) launches the
 * launcher activity with the manifest's application, follows the Intent it starts, and prints what
 * each screen shows; then it prints what the game scripts read through the Java side.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup runs create, start and resume, so the splash has posted its delayed stop by the
        // time it returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The content's first child is the full-screen background view; the cast expects a plain
        // colour background.
        int background = ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
        // %08X prints all four ARGB bytes, alpha included.
        System.out.printf("Screen: %s, background #%08X%n", splash.getClass().getName(), background);

        // Advances the clock by the splash time so the posted stop callback runs.
        idle(QuickSdkSplashActivity.SPLASH_TIME_MS);
        // Robolectric only records the started Intent; nothing is launched until the activity is
        // built below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing() + ", starts " + next.getComponent().getClassName());
        // Loaded by name from the Intent, so the walk follows whichever activity the splash chose.
        Class<? extends Activity> gameClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Built with that Intent so the game activity sees it from getIntent.
        Activity game = Robolectric.buildActivity(gameClass, next).setup().get();
        System.out.println("Screen: " + game.getClass().getName());
        ViewGroup player = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("Player view: " + player.getClass().getName());
        // Second 0 idles for 0 ms, which only runs tasks already due, then four 1 s steps cover up
        // to 4 s.
        for (int second = 0; second <= 4; second++) {
            idle(second == 0 ? 0 : 1000);
            System.out.println("  " + second + " s: splash " + shownSplash(game, player));
        }

        Intent adService = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        // Registered before init; without it the bind finds no service and no advertising ID is
        // stored.
        shadowOf(game.getApplication()).setComponentNameAndServiceForBindServiceForIntent(adService,
                new ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService"),
                new AdvertisingIdService());
        DeviceInfo.getInstance().init(game);
        // Polls at most 500 times, about 10 ms apart, so a stuck worker delays the printout by
        // roughly five seconds rather than hanging.
        for (int i = 0; i < 500 && !game.getSharedPreferences("device.xml", Context.MODE_PRIVATE).contains("advertising_id"); i++) {
            // Delivers the service connection, which arrives on the main looper.
            idle(0);
            Thread.sleep(10);
        }
        DeviceInfo info = DeviceInfo.getInstance();
        System.out.println("DeviceInfo.getDeviceID: " + info.getDeviceID(game));
        System.out.println("DeviceInfo.getArchType: " + info.getArchType(game));
        System.out.println("DeviceInfo.checkIfCPUx86: " + info.checkIfCPUx86());
        System.out.println("DeviceInfo.isEmulator: " + info.isEmulator(game));
        AdaptationUtils vendor = AdaptationUtils.HardwareUtils();
        System.out.println("Huawei: " + vendor.getHWVersion() + ", vivo: " + vendor.getVivoVersion()
                + ", OPPO: " + vendor.getOppoVersion() + ", MIUI: " + vendor.getMiuiVersion());
        PBSupport notch = new PBSupport();
        System.out.println("PBSupport.hasNotch: " + notch.hasNotch(game.getWindow())
                + ", getNotchRects: " + notch.getNotchRects(game.getWindow()));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * "removed" once the player has no children; otherwise the first child's bitmap is matched
     * against splash_image_0 to splash_image_2 from the assets.
     */
    private static String shownSplash(Activity game, ViewGroup player) throws Exception {
        if (player.getChildCount() == 0) return "removed";
        // Expects the overlay to be an ImageView holding a bitmap drawable.
        Bitmap shown = ((BitmapDrawable) ((ImageView) player.getChildAt(0)).getDrawable()).getBitmap();
        for (int i = 0; i < 3; i++) {
            try (InputStream in = game.getAssets().open("splash_image_" + i + ".png")) {
                // sameAs is true only for equal size, config and pixels, so a scaled or recoloured
                // image prints as another image.
                if (shown.sameAs(BitmapFactory.decodeStream(in))) return "splash_image_" + i + ".png";
            }
        }
        return "another image";
    }
}
