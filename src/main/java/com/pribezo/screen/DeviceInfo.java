/*
 * Gathers device facts: whether the CPU is x86 or 64-bit, a persistent device identifier, and
 * heuristics for running inside an emulator. getDeviceID caches its result in the static deviceID
 * and in the private preferences file device.xml. It prefers the advertising id that init stores
 * from a background thread, then a previously stored id, then a telephony id, then a hash of
 * ANDROID_ID, then a UUID kept in a file on external storage. Once deviceID is non-null, later
 * calls return it unchanged, so init has to finish before the first getDeviceID call for the
 * advertising id to be used. The architecture checks fall through system properties, /proc/cpuinfo
 * and the ELF header of libc.
 */
package com.pribezo.screen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Gates logDeviceInfo: while this is false, every diagnostic message in the class is dropped.
     */
    private static boolean logEnabled = false;
    private static DeviceInfo instance ;
    public static final String CPU_ARCHITECTURE_TYPE_32 = "32";
    public static final String CPU_ARCHITECTURE_TYPE_64 = "64";

    /**
     * Shared by every instance and read by getDeviceID before any other work, so after the first
     * successful resolution no preferences, telephony or file access happens again in the process.
     */
    protected volatile static String deviceID = null;

    public static DeviceInfo getInstance(){
        if(instance == null){
            synchronized (DeviceinfoUtils.class){
                instance = new DeviceInfo();
            }
        }
        return instance;
    }

    /**
     * When the property is readable its value is used as-is; the "arm" default applies only if the
     * reflective lookup throws. For example, both "x86" and "x86_64" contain the tested substring.
     */
    public boolean checkIfCPUx86(){
        String abi = getSystemProperties("ro.product.cpu.abi", "arm");
        return abi.contains("x86");
    }
    /**
     * @return  返回为64或者32
     */
    public String getArchType(Context context) {
        // The checks run from cheapest to most expensive. A non-empty 64-bit ABI list decides at
        // once; otherwise the first line of /proc/cpuinfo is tested, then the ELF class of libc.
        // The result falls back to "32" only when all three checks fail.
        String archType=CPU_ARCHITECTURE_TYPE_32;
        String abiList64 = getSystemProperties("ro.product.cpu.abilist64", "");
        if(abiList64.length()>0) {
            archType = CPU_ARCHITECTURE_TYPE_64;
            logDeviceInfo("getSystemProperty CPU arch is 64bit");
        }
        else{
            if(isCPUInfo64()) {
                archType = CPU_ARCHITECTURE_TYPE_64;
            }
            else
            {
                if(isLibc64())
                {
                    archType = CPU_ARCHITECTURE_TYPE_64;
                }
                else{
                    archType = CPU_ARCHITECTURE_TYPE_32;
                    logDeviceInfo("getArchType return cpu DEFAULT 32bit!");
                }
            }
        }
        return archType;
    }
    /**
     * Each source is accepted only when it yields a usable value; null, empty and "0" are treated
     * as absent at every step. Whatever is chosen is also written to the cache field.
     */
    public String getDeviceID(Context context) {
        if (deviceID != null)
            return deviceID;
        SharedPreferences config = context.getSharedPreferences(
                "device.xml", Context.MODE_PRIVATE);
        String storedId= config.getString("advertising_id", null);
        // The advertising id is returned without being written back because init has already
        // stored it. A value of "0" is what init writes when storing the id failed, so that value
        // is skipped here.
        if (storedId != null && !TextUtils.isEmpty(storedId) && !storedId.equals("0")) {
            deviceID=storedId;
            logDeviceInfo( "getDeviceID  advertising_id : " + deviceID );
            return deviceID;
        }
        storedId= config.getString("device_id", null);
        if (storedId != null && !TextUtils.isEmpty(storedId) && !storedId.equals("0")) {
            deviceID=storedId;
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // A non-empty getDeviceId result is required before going further. On API 26 and
                // later, getImei is called through reflection, and getDeviceId is used instead if
                // that call throws. Any exception in this block, such as a SecurityException when
                // the phone permission is missing, is swallowed, which leaves deviceID null so
                // that the next fallback runs.
                if (tm != null && tm.getDeviceId() != null && !tm.getDeviceId().equals("")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            Method method = tm.getClass().getMethod("getImei");
                            method.setAccessible(true);
                            deviceID =(String) method.invoke(tm);
                        } catch (Exception ex) {
                            deviceID = tm.getDeviceId();
                        }
                    } else {
                        deviceID = tm.getDeviceId();
                    }
                    deviceID=deviceID.toString();
                    // Persisting under device_id lets later processes return the stored value
                    // without asking telephony again.
                    config.edit().putString("device_id", deviceID).commit();
                    logDeviceInfo( "getDeviceID  imei : " + deviceID );
                }
            } catch (Exception e) {
                e.getMessage();
            }
            // Rejects null, empty and placeholder values, including the literal text "null", "0"
            // and a string of zeros, before falling back to ANDROID_ID.
            if (deviceID == null || TextUtils.isEmpty(deviceID) || deviceID.equals("null") || deviceID.equals("0") || deviceID.equals("000000000000000")) {
                String androidId = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID
                );
                UUID deviceUuid;
                try {
                    // A missing ANDROID_ID and one specific value are rejected. For them, the IMEI
                    // is hashed instead, or a random UUID is used if there is none or it may not
                    // be read. nameUUIDFromBytes is name-based, so the same input always gives
                    // the same UUID.
                    if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                        deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                    } else {
                        String deviceId;
                        try {
                            deviceId = ((TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE ))
                                    .getDeviceId();
                        } catch (SecurityException e) {
                            deviceId = null;
                        }
                        deviceUuid = deviceId != null ? UUID
                                .nameUUIDFromBytes(deviceId.getBytes("utf8"))
                                : UUID.randomUUID();
                    }
                    // The 36-character UUID string is both persisted and cached, so later calls
                    // with the same preferences return it unchanged.
                    config.edit().putString("device_id", deviceUuid.toString()).commit();
                    deviceID=deviceUuid.toString();
                    logDeviceInfo( "getDeviceID  android_id : " + deviceID );
                } catch (UnsupportedEncodingException e) {
                    // The checked encoding exception is rethrown unchecked, so the method needs no
                    // throws clause and the failure reaches the caller.
                    throw new RuntimeException(e);
                }
            }

            // The UUID file lives at the root of mounted external storage and is created on first
            // use, so every caller that reaches this step reads the same content. If storage is
            // not mounted, deviceID keeps its current value. Any failure here produces a fresh
            // random UUID, which is stored only in preferences and not in the file.
            if (deviceID == null || TextUtils.isEmpty(deviceID) || deviceID.equals("null") || deviceID.equals("0") || deviceID.equals("000000000000000")) {
                try {
                    String sdCard = Environment.MEDIA_MOUNTED.equals(Environment
                            .getExternalStorageState()) ? Environment
                            .getExternalStorageDirectory().toString() : null;

                    if (sdCard != null) {
                        File idFile = new File(sdCard
                                + "/device_id.txt");
                        if (!idFile.exists())
                            writeDeviceInfoFile(idFile);
                        deviceID = readDeviceInfoFile(idFile);
                    }
                } catch (Exception e) {
                    deviceID = UUID.randomUUID().toString();
                }
                logDeviceInfo( "getDeviceID  uuid : " + deviceID );
                config.edit().putString("device_id", deviceID).commit();
            }
        }
        return deviceID;

    }

    /**
     * Each call starts a new unnamed thread, and the result reaches preferences asynchronously. A
     * getDeviceID call that returns before this thread commits caches a different id, and that
     * cached id is not replaced later in the same process.
     */
    public void init(final Context context)
    {
        new Thread()
        {
            public void run()
            {
                try
                {
                    GoogleAdvertisingIdClient.AdInfo adInfo= GoogleAdvertisingIdClient.getAdvertisingIdInfo(context);
                    SharedPreferences config = context.getSharedPreferences("device.xml", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = config.edit();
                    try
                    {
                        // If reading or storing the id throws, for instance because adInfo is
                        // null, "0" is written instead, which getDeviceID treats as absent.
                        editor.putString("advertising_id", adInfo.getId());
                        editor.commit();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        editor.putString("advertising_id", "0");
                        editor.commit();
                    }
                }
                catch (Exception e)
                {
                    // A failure while fetching the advertising info leaves preferences unchanged,
                    // so getDeviceID falls back to its other sources.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The hidden SystemProperties.get(String, String) method is called through reflection with ""
     * as its fallback. As a result, def is returned only when the reflective call itself throws; a
     * missing property yields whatever the platform returns, typically an empty string.
     */
    private String getSystemProperties(String key,String def)
    {
        String value = def;
        try {
            @SuppressWarnings("rawtypes")
            Class systemProperties = Class.forName("android.os.SystemProperties");
            //Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes= { String.class, String.class };
            Method get = systemProperties.getMethod("get",paramTypes);
            //Parameters
            Object[] params= { key, "" };
            // Because get is static, the first argument to invoke is ignored; passing the Class
            // object works as well as null.
            value=(String)get.invoke(systemProperties, params);
        } catch (Exception e) {
            logDeviceInfo("getSystemProperty key = "+key+", error = "+e.getMessage());
        }
        logDeviceInfo("getSystemProperty "+key+ " = "+value);
        return value;
    }

    private boolean isCPUInfo64()
    {
        File f = new File("/proc/cpuinfo");
        if (f == null || !f.exists() )
            return false;
        FileInputStream fileInputStream = null;
        BufferedReader bf = null;
        try {
            fileInputStream = new FileInputStream(f);
            bf = new BufferedReader(new InputStreamReader(fileInputStream), 512);
            // Only the first line of the file is examined. It is lower-cased so that, for example,
            // "AArch64" becomes "aarch64", which contains "arch64".
            String line = bf.readLine();
            if (line != null && line.length() > 0)
            {
                line = line.toLowerCase(Locale.US);
                if (line.contains("arch64")) {
                    logDeviceInfo("###############isCPUInfo64()/proc/cpuinfo contains is arch64");
                    return true;
                }
            }
            logDeviceInfo("###############isCPUInfo64()/proc/cpuinfo is not arch64");
        }catch(Throwable e){
            logDeviceInfo("###############isCPUInfo64()read /proc/cpuinfo error = "+e.toString());
        }finally {
            if(bf!=null) {
                try {
                    bf.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if(fileInputStream!=null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Checks the 32-bit library path first and then the 64-bit path, and reports true as soon as
     * either file's ELF header has the 64-bit class. A missing file or an unreadable header counts
     * as not 64-bit.
     */
    private boolean isLibc64()
    {
        boolean flag = false;
        File libcFile = new File("/system/lib/libc.so");
        if ((libcFile != null) && (libcFile.exists())) {
            byte[] elfIdent = readELFHeaderIdent(libcFile);
            // EI_CLASS byte: 2 means ELFCLASS64
            if ((elfIdent != null) && (elfIdent[4] == 2)) {
                logDeviceInfo("###############isLibc64()/system/lib/libc.so is 64bit");
                return true;
            }
        }
        libcFile = new File("/system/lib64/libc.so");
        if ((libcFile != null) && (libcFile.exists())) {
            byte[] elfIdent = readELFHeaderIdent(libcFile);
            if ((elfIdent != null) && (elfIdent[4] == 2)) {
                logDeviceInfo("###############isLibc64()/system/lib64/libc.so is 64bit");
                flag=true;
            }
        }
        return flag;
    }

    private void logDeviceInfo(final String str)
    {
        if(logEnabled){
            Log.e("DeviceInfo", str);
        }
    }

    /**
     * Returns the 16-byte e_ident block at the start of an ELF file, or null if the file is
     * missing, the read throws or fewer than 16 bytes arrive.
     */
    private byte[] readELFHeaderIdent(File elfFile)
    {
        if((elfFile == null )|| (!elfFile.exists()))
            return null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(elfFile);
            if (fileInputStream!=null) {
                byte[] ident=new byte[16];
                // A single read call is trusted to fill the buffer; a short read is logged and
                // treated the same as a failure.
                int readCount = fileInputStream.read(ident, 0, ident.length);
                if(readCount==16)
                    return ident;
                logDeviceInfo( "readELFHeaderIdent Error: e_ident length should be 16, but actual is "+readCount);
            }
        }catch(Throwable e){
            logDeviceInfo( "readELFHeaderIdent Error:"+e.toString());
        }finally {
            if(fileInputStream!=null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private String readDeviceInfoFile(File deviceInfoFile) throws IOException {
        RandomAccessFile raf =  new RandomAccessFile(deviceInfoFile, "r");
        // The whole file is read into one array sized by its length, and the bytes are decoded
        // with the platform default charset, so surrounding whitespace or extra text becomes part
        // of the id.
        byte[] deviceIDBytes = new byte[(int) raf.length()];
        raf.readFully(deviceIDBytes);
        raf.close();
        return new String(deviceIDBytes);
    }

    private void writeDeviceInfoFile(File deviceInfoFile) throws IOException {
        FileOutputStream output  = new FileOutputStream(deviceInfoFile);
        // Writes only the UUID text with no newline, so readDeviceInfoFile returns exactly that
        // string.
        output.write(UUID.randomUUID().toString().getBytes());
        output.close();
    }

    /**
     * Reports true when any build-field heuristic matches or when no activity can handle a dial
     * intent. If any step throws, such as a missing TelephonyManager causing a
     * NullPointerException, the method returns false.
     */
    public boolean isEmulator(Context context) {
        boolean enableCheckEmulatorOrDebugger = true;
        boolean isEmulatorStatus = false;
        try {
            Intent dialIntent = new Intent();

            dialIntent.setData(Uri.parse("tel:" + "123456"));
            dialIntent.setAction(Intent.ACTION_DIAL);
            // resolveActivity returns null when no installed activity handles ACTION_DIAL for a
            // tel: URI, which counts as an emulator sign below.
            ComponentName info = dialIntent.resolveActivity(context.getPackageManager());
            boolean canResolveIntent = (info != null);
            // The Build.SERIAL "unknown" test is limited to releases before API 26. The
            // operator-name test lower-cases the network operator name and compares it with
            // "android".
            if (enableCheckEmulatorOrDebugger
                    && (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.toLowerCase().contains("vbox")
                    || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.SERIAL.equalsIgnoreCase("unknown"))
                    || Build.SERIAL.equalsIgnoreCase("android")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT)
                    || ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase().equals("android")
                    || !canResolveIntent)) {
                isEmulatorStatus = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEmulatorStatus;
    }
}
