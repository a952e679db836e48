/*
 * Runs DeviceInfo under Robolectric against its device.xml preferences and checks where its device
 * ID comes from: a stored advertising ID unless it is "0", a stored device_id, the IMEI when phone
 * state may be read, a name UUID of ANDROID_ID except for one listed value, and a random UUID when
 * none of these is usable. Other tests cover the CPU and emulator answers and
 * DeviceinfoUtils.getProperty. The advertising-ID tests register a binder for the Play services
 * bind, start init, and drive the main looper until the background worker has written its result
 * or unbound.
 */
package com.pribezo.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdService;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private Application app;
    private SharedPreferences config;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Same preferences name DeviceInfo writes to, so the tests read and seed exactly its keys.
        config = app.getSharedPreferences("device.xml", Context.MODE_PRIVATE);
        // deviceID is a static cache that Robolectric does not reset between tests; left set, one
        // test's ID would be returned in the next.
        DeviceInfo.deviceID = null;
    }

    @Test
    public void initStoresTheServiceAdvertisingIdThatGetDeviceIdReturns() throws Exception {
        // The fake service answers getId with a UUID it makes once.
        bindAdvertisingIdService(new AdvertisingIdService());
        DeviceInfo.getInstance().init(app);
        // init returns before the worker is done, so the test waits for the key to appear.
        awaitWorker(() -> config.contains("advertising_id"));

        String stored = config.getString("advertising_id", null);
        // Parsing and printing back proves the stored value is a UUID in canonical lower-case
        // form.
        assertEquals(stored, UUID.fromString(stored).toString());
        // A fresh cache still returns that stored advertising ID.
        assertEquals(stored, DeviceInfo.getInstance().getDeviceID(app));
    }

    @Test
    public void initStoresNothingWhenTheServiceGivesNoBinder() throws Exception {
        // Null makes the bind connect with no binder, so no ID can be read.
        bindAdvertisingIdService(null);
        DeviceInfo.getInstance().init(app);
        // Unbinding is the worker's last visible step, so once a connection has been unbound the
        // attempt is over.
        awaitWorker(() -> !shadowOf(app).getUnboundServiceConnections().isEmpty());
        // Short pause so a write made just after the unbind would land before the check.
        Thread.sleep(100);

        assertFalse(config.contains("advertising_id"));
    }

    @Test
    public void storedAdvertisingIdWinsAndZeroIsSkipped() {
        // commit writes synchronously, so the values are in place before getDeviceID reads them.
        config.edit().putString("advertising_id", "ad-id").putString("device_id", "stored-id").commit();
        assertEquals("ad-id", DeviceInfo.getInstance().getDeviceID(app));

        // Without clearing the cache the second call would return "ad-id" without reading
        // preferences.
        DeviceInfo.deviceID = null;
        // With "0" stored as the advertising ID, the stored device_id is used instead.
        config.edit().putString("advertising_id", "0").commit();
        assertEquals("stored-id", DeviceInfo.getInstance().getDeviceID(app));
    }

    @Test
    public void imeiIsUsedAndStoredAsDeviceId() {
        // Without this permission Robolectric refuses the phone-state reads.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Both getters give the same number, so the result doesn't depend on which one DeviceInfo
        // calls.
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setImei("356938035643809");

        assertEquals("356938035643809", DeviceInfo.getInstance().getDeviceID(app));
        // The chosen ID is also written under device_id.
        assertEquals("356938035643809", config.getString("device_id", null));
    }

    @Test
    public void androidIdGivesTheSameNameUuidExceptForTheKnownSharedValue() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8af3c2d1e5b7a904");
        // nameUUIDFromBytes gives a type 3 (MD5) UUID, so the same ANDROID_ID always maps to the
        // same ID.
        String expected = UUID.nameUUIDFromBytes("8af3c2d1e5b7a904".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(expected, DeviceInfo.getInstance().getDeviceID(app));
        // Cache and preferences are cleared so the second call derives the ID again; matching the
        // first shows it is computed, not random.
        DeviceInfo.deviceID = null;
        config.edit().clear().commit();
        assertEquals(expected, DeviceInfo.getInstance().getDeviceID(app));

        DeviceInfo.deviceID = null;
        config.edit().clear().commit();
        // For this listed value the name UUID must not be used; the test checks only that the
        // result differs, not which source it came from.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String shared = UUID.nameUUIDFromBytes("9774d56d682e549c".getBytes(StandardCharsets.UTF_8)).toString();
        assertNotEquals(shared, DeviceInfo.getInstance().getDeviceID(app));
    }

    @Test
    public void missingOrUnreadableAndroidIdFallsBackToARandomUuid() {
        // A null ANDROID_ID leaves only the random fallback, which must still parse as a UUID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        String id = DeviceInfo.getInstance().getDeviceID(app);
        assertEquals(id, UUID.fromString(id).toString());

        DeviceInfo.deviceID = null;
        config.edit().clear().commit();
        // The listed ANDROID_ID plus a refused phone-state permission leave neither source usable;
        // the test checks only that the fallback ID was stored.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        id = DeviceInfo.getInstance().getDeviceID(app);
        assertEquals(id, config.getString("device_id", null));
    }

    @Test
    public void cpuFactsComeFromSystemProperties() {
        // Arm in both the 64-bit ABI list and the primary ABI gives the 64-bit type and no x86.
        ShadowSystemProperties.override("ro.product.cpu.abilist64", "arm64-v8a");
        ShadowSystemProperties.override("ro.product.cpu.abi", "arm64-v8a");
        assertEquals(DeviceInfo.CPU_ARCHITECTURE_TYPE_64, DeviceInfo.getInstance().getArchType(app));
        assertFalse(DeviceInfo.getInstance().checkIfCPUx86());

        // Changing only the primary ABI flips the x86 answer, so that check depends on
        // ro.product.cpu.abi.
        ShadowSystemProperties.override("ro.product.cpu.abi", "x86_64");
        assertTrue(DeviceInfo.getInstance().checkIfCPUx86());
    }

    @Test
    public void emulatorIsTellTaleBuildOrNoDialer() {
        // Build.SERIAL is final static, so it can only be set by reflection.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", Build.UNKNOWN);
        // Registers a dialer activity with a tel DIAL filter so a dial intent resolves; per the
        // test name, a device with no dialer counts as an emulator.
        Intent dial = new Intent(Intent.ACTION_DIAL);
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addDataScheme("tel");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, filter);
        // Default Robolectric build with a dialer present: not an emulator.
        assertFalse(DeviceInfo.getInstance().isEmulator(app));

        // A generic sdk_gphone fingerprint marks an emulator even though the dialer is still
        // there.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        assertTrue(DeviceInfo.getInstance().isEmulator(app));
    }

    @Test
    public void getPropertyTrimsAndGivesEmptyForNullKey() {
        // Leading spaces and the trailing newline must be trimmed away.
        ShadowSystemProperties.override("ro.vendor.test", "  value \n");
        assertEquals("value", DeviceinfoUtils.getInstance().getProperty("ro.vendor.test"));
        // A null key gives an empty string rather than an exception.
        assertEquals("", DeviceinfoUtils.getInstance().getProperty(null));
    }

    /**
     * Same action and package as the advertising-ID bind, so the shadow hands this binder, or
     * null, to that bindService call.
     */
    private void bindAdvertisingIdService(IBinder binder) {
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START")
                .setPackage("com.google.android.gms");
        ComponentName service = new ComponentName("com.google.android.gms",
                "com.google.android.gms.ads.identifier.service.AdvertisingIdService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, service, binder);
    }

    /** init works on its own thread and waits there for the service, which connects on the main looper. */
    private static void awaitWorker(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of about 10 ms, so a worker that never finishes fails the test after
        // roughly five seconds.
        for (int i = 0; i < 500; i++) {
            // Runs the queued onServiceConnected; without it the worker would wait out its own
            // timeout.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("the advertising-ID worker did not finish");
    }
}
