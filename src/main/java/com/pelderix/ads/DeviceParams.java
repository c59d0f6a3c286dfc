/*
 * Gathers device, display, OS, network and app attributes once into a static string map and serves
 * them through getParam, along with three prebuilt HTTP header maps. getInstance runs the
 * constructor on its first call only, and the constructor fills params by calling the private
 * helpers in order. getCpuArch reads ro.product.cpu.abi and ro.product.cpu.abi2 back through
 * getParam, so those entries have to be stored before vm_isa. Every method shown except the
 * constructor and superHashCode writes to the shared counters flowIndex and flowStep, so the
 * parity each method tests depends on the calls made before it. getUuid keeps a random identifier
 * in SharedPreferences, and pickWeighted and drainWeighted draw keys at random in proportion to
 * integer weights.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class DeviceParams {
    /**
     * Stays null until getInstance first runs; after that it holds the one instance whose
     * constructor filled params.
     */
    private static DeviceParams instance = null;
    // Scrambled counters mixed on every call; their parity selects the branch taken.
    private static int flowIndex = 0;
    /**
     * Starts at 1 and is read by the static block before any method runs. Each counter update adds
     * a constant to the other counter and keeps the result modulo 128.
     */
    private static int flowStep = 1;
    /**
     * Static, so the values belong to the class rather than to an instance; only the constructor
     * writes to it.
     */
    private static Map<String, String> params = new HashMap<>();
    /**
     * Used only by getCpuArch. An ABI string that is not a key here maps to null.
     */
    private static final Map<String, String> abiToArch = new HashMap<>();
    /**
     * Each of the three header maps holds the same User-Agent and Connection entries and differs
     * only in Content-Type; getBinaryHeaders returns this field itself.
     */
    private static Map<String, String> binaryHeaders = new HashMap<>();
    private static Map<String, String> jsonHeaders = new HashMap<>();
    private static Map<String, String> formHeaders = new HashMap<>();

    static {
        int one = 1;
        abiToArch.put("armeabi", "arm");
        abiToArch.put("armeabi-v7a", "arm");
        abiToArch.put("mips", "mips");
        abiToArch.put("mips64", "mips64");
        abiToArch.put("x86", "x86");
        abiToArch.put("x86_64", "x86_64");
        abiToArch.put("arm64-v8a", "arm64");
        // The mask expression equals (u ^ 0x73) + 2 * (u & 0x73), which is u + 0x73. With flowStep
        // at 1 this gives 116, so flowIndex starts at 116, which is even.
        int u = flowStep;
        int t1 = (u & ~0x73 | ~u & 0x73) - ~((u & 0x73) << 1) - 1;
        flowIndex = t1 % 128;
        // An even t1 selects one, which is not zero, so with the starting value of 1 the body is
        // skipped.
        if ((t1 % 2 != 0 ? 0 : one) == 0) {
            int t2 = 24 / 0;
        }
    }

    private DeviceParams() {}

    /**
     * Each value is stored as a string. A helper that returns null, such as getSystemProperty
     * after a failed lookup, leaves a null value in the map under its key.
     */
    private DeviceParams(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The low four bits of screenLayout hold the size class: 1 small, 2 normal, 3 large, 4
        // xlarge, 0 undefined. getDeviceType, getScreenSize and the "size" entry all read those
        // bits.
        int screenLayout = resources.getConfiguration().screenLayout;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        params.put("brand", Build.BRAND);
        params.put("device", Build.DEVICE);
        params.put("model", Build.MODEL);
        params.put("product", Build.PRODUCT);
        params.put("device_manufacturer", Build.MANUFACTURER);
        params.put("device_type", getDeviceType(screenLayout));
        params.put("display_width", Integer.toString(displayMetrics.widthPixels));
        params.put("display_height", Integer.toString(displayMetrics.heightPixels));
        params.put("screen_density", getScreenDensity(displayMetrics));
        params.put("screen_size", getScreenSize(screenLayout));
        params.put("sdk", Integer.toString(Build.VERSION.SDK_INT));
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("os_build", Build.ID);
        params.put("hardware_name", Build.DISPLAY);
        // Without a telephony service, neither carrier nor operator is put, and getParam returns
        // null for those keys.
        if (telephonyManager != null) {
            params.put("carrier", telephonyManager.getNetworkOperatorName());
            params.put("operator", telephonyManager.getSimOperatorName());
        }
        // lang is the language name shown in the default locale, for example "English", and
        // lang_code is the bare code, for example "en".
        params.put("lang", Locale.getDefault().getDisplayLanguage());
        params.put("lang_code", Locale.getDefault().getLanguage());
        // getImei returns an empty string, so imei is always stored as "".
        params.put("imei", getImei(context));
        params.put("aid", Settings.Secure.getString(context.getContentResolver(), "android_id"));
        // gaid is added only when AdvertisingIds.getInfo returns a non-null result; otherwise the
        // key is absent.
        AdvertisingIds.Info info = AdvertisingIds.getInfo(context);
        if (info != null) {
            params.put("gaid", info.getId());
        }
        // These four values come from reflective SystemProperties lookups and are null if the
        // lookup throws.
        params.put("ro.build.display.id", getSystemProperty("ro.build.display.id"));
        params.put("os.arch", getSystemProperty("os.arch"));
        params.put("ro.product.cpu.abi", getSystemProperty("ro.product.cpu.abi"));
        params.put("ro.product.cpu.abi2", getSystemProperty("ro.product.cpu.abi2"));
        // This must stay after the two ABI puts above, because getCpuArch reads them back through
        // getParam.
        params.put("vm_isa", getCpuArch());
        // country_code and carrier_info are stored as empty strings, so those keys exist even
        // though they carry no value.
        params.put("country_code", "");
        params.put("package_name", getPackageName(context));
        params.put("carrier_info", "");
        params.put("sdk_version", "4.6.0");
        // getUserAgent is called again for each header map below. Every call re-reads and
        // re-escapes the agent string and moves the counters again.
        params.put("ua", getUserAgent(context));
        params.put("con_type", getConnectionType(context));
        // This is the raw size-class digit, for example "2" for a normal screen. screen_size holds
        // the same bits after getScreenSize maps anything outside 1 to 4 to "0".
        params.put("size", String.valueOf(context.getResources().getConfiguration().screenLayout & 0xf));
        // xdpi and ydpi are floats, so they come out like "320.0", while densityDpi is an int and
        // comes out like "320".
        params.put("xdp", String.valueOf(displayMetrics.xdpi));
        params.put("ydp", String.valueOf(displayMetrics.ydpi));
        params.put("d_dpi", String.valueOf(displayMetrics.densityDpi));
        binaryHeaders.put("User-Agent", getUserAgent(context));
        binaryHeaders.put("Content-Type", "application/octet-stream");
        binaryHeaders.put("Connection", "close");
        jsonHeaders.put("User-Agent", getUserAgent(context));
        jsonHeaders.put("Content-Type", "application/json");
        jsonHeaders.put("Connection", "close");
        formHeaders.put("User-Agent", getUserAgent(context));
        formHeaders.put("Content-Type", "application/x-www-form-urlencoded");
        formHeaders.put("Connection", "close");
        // The fb key is always set. getApplicationInfo throws when the package is not installed,
        // and that exception, any exception from the query, or an empty result all give "".
        String str = "fb";
        try {
            context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            String facebookAttributionId = getFacebookAttributionId(context.getContentResolver());
            if (!TextUtils.isEmpty(facebookAttributionId)) {
                params.put(str, facebookAttributionId);
            } else {
                params.put(str, "");
            }
        } catch (Exception e) {
            params.put(str, "");
        }
        // The whole map is logged once, at the end of construction.
        DebugLogger.debug(String.format("first load params : %s", new Object[]{params.toString()}));
    }

    /**
     * Maps the primary ABI through abiToArch and falls back to the secondary ABI when the primary
     * has no mapping. For example, "arm64-v8a" gives "arm64", and an ABI missing from the table
     * falls through to abi2. The result is null when neither ABI maps.
     */
    private String getCpuArch() {
        int t = flowIndex;
        // t1 is 2 * (t | 0xd) and t2 is -(t ^ 0xd). Then t3 = 2 * (t1 | t2) - (t1 ^ t2) = t1 + t2
        // = t + 13, so flowStep becomes (flowIndex + 13) % 128.
        int t1 = (t | 0xd) << 1;
        int t2 = -(t ^ 0xd);
        int t3 = ((t1 | t2) << 1) - (t2 ^ t1);
        flowStep = t3 % 128;
        int t4 = t3 % 2;
        String str = abiToArch.get(getParam("ro.product.cpu.abi"));
        // A non-empty mapping for the primary ABI is returned without looking at abi2.
        if ((TextUtils.isEmpty(str) ? 1 : 0) != 1) {
            int t5 = flowStep + 80;
            // ~t5 + 2 * t5 equals t5 - 1, so flowIndex becomes (flowStep + 79) % 128.
            int t6 = ~t5 + ((t5 & ~0) << 1);
            flowIndex = t6 % 128;
            int t7 = t6 % 2;
            return str;
        }
        int u = flowStep;
        int t5 = u & 0x7b;
        // (u & 0x7b) + (u | 0x7b) equals u + 0x7b, so flowIndex becomes (flowStep + 123) % 128,
        // and its parity picks the branch below.
        int t6 = t5 + (u ^ 0x7b | t5);
        flowIndex = t6 % 128;
        String str2;
        if ((t6 % 2 != 0 ? 3 : 75) != 75) {
            str2 = abiToArch.get(getParam("ro.product.cpu.abi2"));
            int t7 = 68 / 0;
        } else {
            str2 = abiToArch.get(getParam("ro.product.cpu.abi2"));
        }
        // The returned abi2 mapping may be null when the property is missing or not in the table.
        int t7 = flowStep + 53;
        flowIndex = t7 % 128;
        int t8 = t7 % 2;
        return str2;
    }

    /**
     * The context is used only on the first call, when it fills params. Later calls ignore their
     * argument and return the same instance.
     */
    public static DeviceParams getInstance(Context context) {
        int u = flowStep;
        // (u ^ 9) + 2 * (u & 9) is u + 9, so flowIndex becomes (flowStep + 9) % 128.
        int t = (u & ~9 | ~u & 9) + ((u & 9) << 1);
        flowIndex = t % 128;
        int t1 = t % 2;
        if (instance == null) {
            instance = new DeviceParams(context);
            int t2 = flowStep + 83;
            flowIndex = t2 % 128;
            if (t2 % 2 != 0) {}
        }
        DeviceParams current = instance;
        int u1 = flowStep;
        int t2 = ((u1 | 3) << 1) - (u1 ^ 3);
        flowIndex = t2 % 128;
        int t3 = t2 % 2;
        return current;
    }

    /**
     * The context argument is not used. The shared static map is returned as it is, so any change
     * a caller makes is seen by later callers.
     */
    public Map<String, String> getBinaryHeaders(Context context) {
        int t = flowIndex;
        int t1 = t & 0x27;
        int t2 = (t | 0x27) & ~t1;
        int t3 = -(-(t1 << 1));
        // t2 is t ^ 0x27 and t3 is 2 * (t & 0x27), so t4 = t + 0x27.
        int t4 = (t2 & t3) + (t2 | t3);
        flowStep = t4 % 128;
        int t5 = t4 % 2;
        Map<String, String> headers = binaryHeaders;
        int t6 = flowIndex;
        int t7 = (t6 | 0x37) << 1;
        int t8 = -(t6 ^ 0x37);
        // (t7 ^ t8) + 2 * (t7 & t8) is t7 + t8, which equals 2 * (t6 | 0x37) - (t6 ^ 0x37) = t6 +
        // 0x37. An odd result returns right away.
        int t9 = (t7 ^ t8) + ((t8 & t7) << 1);
        flowStep = t9 % 128;
        if ((t9 % 2 == 0 ? 0 : 1) != 0) {
            return headers;
        }
        int t10 = 66 / 0;
        return headers;
    }

    /**
     * Gets the platform user agent, preferring WebSettings.getDefaultUserAgent and falling back to
     * the http.agent system property. The result is then rebuilt one character at a time, so that
     * characters outside the kept range become backslash-u escapes.
     */
    private String getUserAgent(Context context) {
        int u = flowStep;
        int t = u ^ 5;
        int t1 = (u & 5 | t) << 1;
        int t2 = -t;
        // (u & 5 | u ^ 5) is u | 5, so t1 = 2 * (u | 5), and t1 + t2 reduces to u + 5. An odd t3
        // selects 58.
        int t3 = ((t1 | t2) << 1) - (t1 ^ t2);
        flowIndex = t3 % 128;
        int t4 = t3 % 2 != 0 ? 58 : 59;
        int zero = 0;
        String property;
        resolved: {
            // When t4 is 59, http.agent is used below API 17, the level that added
            // getDefaultUserAgent(Context), and WebSettings is used from API 17 up. When t4 is 58,
            // the threshold is 110, so current SDK levels take the http.agent path.
            if (t4 != 58 ? (Build.VERSION.SDK_INT >= 17 ? 92 : 8) == 8 : (Build.VERSION.SDK_INT >= 110 ? 1 : 0) != 1) {
                property = System.getProperty("http.agent");
                int t6 = flowIndex + 94;
                // (t6 & ~0) + (t6 | -1) equals t6 - 1, so flowStep becomes (flowIndex + 93) % 128.
                int t7 = (t6 & ~0) + (t6 | 0xffffffff);
                flowStep = t7 % 128;
                if ((t7 % 2 == 0 ? 0 : 1) != 1) {}
            } else {
                int u1 = flowStep;
                // The mask sum equals u + 0x4b.
                int t6 = (u1 & ~0x4b | ~u1 & 0x4b) + ((u1 & 0x4b) << 1);
                flowIndex = t6 % 128;
                int t7 = t6 % 2 != 0 ? 0 : 1;
                try {
                    if (t7 != 1) {
                        property = WebSettings.getDefaultUserAgent(context);
                        ((DeviceParams) null).superHashCode();
                    } else {
                        property = WebSettings.getDefaultUserAgent(context);
                    }
                } catch (Throwable e) {
                    property = System.getProperty("http.agent");
                    break resolved;
                }
                int t8 = flowIndex;
                int t9 = t8 & 0x19;
                int t10 = t8 ^ 0x19 | t9;
                int t11 = (t9 ^ t10) + ((t10 & t9) << 1);
                flowStep = t11 % 128;
                int t12 = t11 % 2;
            }
        }
        // Non-printable and non-ASCII characters are written as \\uXXXX escapes.
        StringBuilder builder = new StringBuilder();
        // The escaping loop reads property.length(), so this line needs a non-null property.
        int length = property.length();
        int t6 = flowIndex + 29;
        flowStep = t6 % 128;
        int t7 = t6 % 2;
        int index = 0;
        while ((index < length ? 1 : 0) == 1) {
            int t8 = flowIndex;
            int t9 = t8 & 0x4d;
            // t9 - ~x - 1 with x = t8 | 0x4d gives (t8 & 0x4d) + (t8 | 0x4d) = t8 + 0x4d.
            int t10 = t9 - ~-(-(t8 ^ 0x4d | t9)) - 1;
            flowStep = t10 % 128;
            appended: {
                char charAt;
                escape: {
                    // With an odd t10, characters at or below 0x1f go straight to escaping. With
                    // an even t10, the bound is 'Y' instead, so every character up to 'Y' is
                    // escaped.
                    if ((t10 % 2 == 0 ? 1 : 0) != 1) {
                        charAt = property.charAt(index);
                        if ((charAt > '\u001f' ? 91 : 47) == 47) {
                            break escape;
                        }
                    } else {
                        charAt = property.charAt(index);
                        if ((charAt > 'Y' ? 89 : 12) != 89) {
                            break escape;
                        }
                    }
                    int t11 = flowIndex;
                    int t12 = t11 & 0x1d;
                    int t13 = t12 - ~(t11 ^ 0x1d | t12) - 1;
                    flowStep = t13 % 128;
                    // With an odd t13, characters below 0x7f are kept and the rest escaped, so
                    // plain ASCII text passes unchanged. With an even t13, only characters below
                    // 'N' are kept.
                    if ((t13 % 2 == 0 ? 69 : 25) != 69 ? (charAt >= '\u007f' ? 1 : 0) != 1
                            : (charAt >= 'N' ? 37 : 14) == 14) {
                        builder.append(charAt);
                        int t14 = flowIndex;
                        int t15 = (t14 ^ 0x2b) + ((t14 & 0x2b) << 1);
                        flowStep = t15 % 128;
                        if ((t15 % 2 == 0 ? 6 : 91) != 91) {}
                        break appended;
                    }
                }
                builder.append(String.format("\\u%04x", Integer.valueOf(charAt)));
                int t11 = flowStep + 4 - 1;
                flowIndex = t11 % 128;
                if ((t11 % 2 != 0 ? 97 : 36) != 36) {}
            }
            // index + 1
            int t11 = index & ~0x44;
            int t12 = index ^ 0xffffffbb | t11;
            int t13 = (t11 ^ t12) + ((t12 & t11) << 1);
            // The three lines above give index - 0x45, and these three add 0x46. For index 0, t13
            // is -69 and index becomes 1.
            int t14 = t13 & ~0x46 | ~t13 & 0x46;
            int t15 = -(-((0x46 & t13) << 1));
            index = ((t15 & t14) << 1) + (t14 ^ t15);
            // This adds 119 to flowStep to get the new flowIndex; the branch after it has an empty
            // body.
            int t16 = flowStep + 120 - 1;
            flowIndex = t16 % 128;
            if (t16 % 2 != 0) {}
        }
        String result = builder.toString();
        // The chain equals flowStep + 35. An even result returns the escaped string.
        int t8 = flowStep + 37 - 1 - 0 - 1;
        flowIndex = t8 % 128;
        if ((t8 % 2 != 0 ? 1 : zero) != 1) {
            return result;
        }
        ((DeviceParams) null).superHashCode();
        return result;
    }

    /**
     * Returns "2" when the active network type is 1 (TYPE_WIFI) and "6" when it is 0
     * (TYPE_MOBILE). It returns "0" for a null context, a missing connectivity service, no active
     * network, or any other type such as ethernet.
     */
    public static String getConnectionType(Context context) {
        int t = flowIndex;
        int zero = 0;
        // (t ^ 0x76) + 2 * (t & 0x76) - 1 equals t + 0x75.
        int t2 = (t ^ 0x76) + ((t & 0x76) << 1) - 0 - 1;
        flowStep = t2 % 128;
        int t3 = t2 % 2;
        if ((context == null ? 0 : 1) != 0) {
            NetworkInfo activeNetworkInfo;
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. The service is fetched
            // twice: once for this null check and again for the cast.
            if ((context.getSystemService("connectivity") != null ? 1 : 0) != 0) {
                int t4 = flowStep + 83;
                flowIndex = t4 % 128;
                int t5 = t4 % 2;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                if ((connectivityManager != null ? 0 : 1) != 1) {
                    int t6 = flowIndex;
                    int t7 = t6 & 0x1b;
                    int t8 = t6 | 0x1b;
                    // Because t7 is a subset of t8, 2 * (t7 | t8) - (t7 ^ t8) becomes 2 * (t6 |
                    // 0x1b) - (t6 ^ 0x1b) = t6 + 0x1b.
                    int t9 = ((t7 | t8) << 1) - (t8 ^ t7);
                    flowStep = t9 % 128;
                    int t10 = t9 % 2;
                    activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    int t11 = flowIndex;
                    int t12 = t11 & 0x1f;
                    int t13 = t12 - ~-(-(t11 ^ 0x1f | t12)) - 1;
                    flowStep = t13 % 128;
                    if ((t13 % 2 == 0 ? 67 : 44) != 67) {}
                } else {
                    activeNetworkInfo = null;
                }
            } else {
                activeNetworkInfo = null;
            }
            // A null network info skips both type checks and falls through to "0".
            if ((activeNetworkInfo != null ? 45 : 87) != 87) {
                int t4 = flowIndex;
                int t5 = (t4 & 0x79) + (t4 | 0x79);
                flowStep = t5 % 128;
                int t6 = t5 % 2;
                // Type 1 returns "2" before the mobile check is reached.
                if ((activeNetworkInfo.getType() == 1 ? 0 : 1) == 0) {
                    int t7 = flowIndex;
                    int t8 = (t7 & 0x1e) + (t7 | 0x1e) - 0 - 1;
                    flowStep = t8 % 128;
                    if ((t8 % 2 == 0 ? 69 : 49) == 69) {
                        int t9 = 19 / 0;
                    }
                    return "2";
                }
                // Type 0 returns "6". Types other than 0 and 1 leave this block and reach the "0"
                // return below.
                if ((activeNetworkInfo.getType() == 0 ? 43 : 65) != 65) {
                    int u = flowStep;
                    int t7 = u & 0x25;
                    int t8 = u ^ 0x25 | t7;
                    int t9 = (t7 ^ t8) + ((t8 & t7) << 1);
                    flowIndex = t9 % 128;
                    if ((t9 % 2 != 0 ? 0 : 1) != 1) {
                        int t10 = 65 / 0;
                    }
                    int t10 = flowIndex + 34;
                    // ~t10 + 2 * t10 equals t10 - 1, so flowStep becomes (flowIndex + 33) % 128.
                    int t11 = ~t10 + ((t10 & ~0) << 1);
                    flowStep = t11 % 128;
                    if ((t11 % 2 == 0 ? 1 : zero) != 1) {
                        return "6";
                    }
                    int length = ((Object[]) null).length;
                    return "6";
                }
            }
            int t4 = flowIndex;
            int t5 = t4 & 0x45;
            int t6 = (t4 | 0x45) & ~t5;
            int t7 = t5 << 1;
            int t8 = (t6 ^ t7) + ((t6 & t7) << 1);
            flowStep = t8 % 128;
            int t9 = t8 % 2;
            return "0";
        }
        // This path is reached only when context is null.
        int t4 = flowStep + 93;
        flowIndex = t4 % 128;
        if ((t4 % 2 == 0 ? 1 : zero) == 0) {
            int length = ((Object[]) null).length;
        }
        int u = flowStep;
        int t5 = u & 0x4d;
        int t6 = t5 + (u ^ 0x4d | t5);
        flowIndex = t6 % 128;
        int t7 = t6 % 2;
        return "0";
    }

    /**
     * Looks up a key stored by the constructor. The result is null for an unknown key, for a key
     * that was never put (such as gaid when getInfo returned null), and for a stored null.
     */
    public String getParam(String str) {
        int u = flowStep;
        int t = u & 0x1d;
        // (u & 0x1d) + (u | 0x1d) equals u + 0x1d.
        int t1 = t + (u ^ 0x1d | t);
        flowIndex = t1 % 128;
        String str2;
        if ((t1 % 2 != 0 ? 55 : 19) != 55) {
            str2 = params.get(str);
        } else {
            str2 = params.get(str);
            ((DeviceParams) null).superHashCode();
        }
        return str2;
    }

    private String getPackageName(Context context) {
        int u = flowStep;
        // 2 * (u | 0x70) - (u ^ 0x70) - 1 equals u + 0x70 - 1.
        int t = ((u | 0x70) << 1) - (u ^ 0x70) - 1;
        flowIndex = t % 128;
        int t1 = t % 2;
        String packageName = context.getPackageName();
        int t2 = flowIndex;
        int t3 = t2 & 0x6d;
        int t4 = (t2 | 0x6d) & ~t3;
        int t5 = t3 << 1;
        int t6 = (t4 & t5) + (t4 | t5);
        flowStep = t6 % 128;
        int t7 = t6 % 2;
        return packageName;
    }

    /**
     * Maps size classes 3 and 4 (large, xlarge) to "1". Classes 1 and 2, undefined 0, and any
     * other value give "0". For example, a layout whose low bits are 3 gives "1", and low bits 2
     * give "0".
     */
    private String getDeviceType(int screenLayout) {
        int t = flowIndex;
        int t1 = t & 0x67;
        // t1 - ~x - 1 with x = t | 0x67 equals (t & 0x67) + (t | 0x67) = t + 0x67.
        int t2 = t1 - ~(t ^ 0x67 | t1) - 1;
        flowStep = t2 % 128;
        int t3 = t2 % 2;
        switch (screenLayout & 0xf) {
            case 1:
            case 2:
                {
                    int t4 = flowIndex;
                    int t5 = t4 & ~0x17 | ~t4 & 0x17;
                    int t6 = (t4 & 0x17) << 1;
                    int t7 = (t5 & t6) + (t6 | t5);
                    flowStep = t7 % 128;
                    int t8 = t7 % 2;
                    return "0";
                }
            case 3:
            case 4:
                {
                    int t4 = flowIndex;
                    int t5 = (t4 ^ 0x75) - ~-(-((t4 & 0x75) << 1)) - 1;
                    flowStep = t5 % 128;
                    if ((t5 % 2 == 0 ? 41 : 44) != 41) {
                        return "1";
                    }
                    int length = ((Object[]) null).length;
                    return "1";
                }
            default:
                {
                    int t4 = flowIndex + 47 - 1 - 1;
                    flowStep = t4 % 128;
                    int t5 = t4 % 2;
                    return "0";
                }
        }
    }

    /**
     * Buckets densityDpi into "0" below 140, "1" from 140 to 200 and "2" above 200. A density of 0
     * also gives "1". For example, 120 gives "0", 160 gives "1" and 480 gives "2".
     */
    private String getScreenDensity(DisplayMetrics displayMetrics) {
        // This adds 111 to flowStep to get the new flowIndex before any density test.
        int t = flowStep + 111;
        flowIndex = t % 128;
        int t1 = t % 2;
        int densityDpi = displayMetrics.densityDpi;
        int zero = 0;
        int one = 1;
        // A zero density is placed in the middle bucket instead of being compared with the
        // thresholds.
        if ((densityDpi == 0 ? 1 : 0) != 0) {
            int u = flowStep;
            int t4 = u ^ 0x75;
            int t5 = (u & 0x75 | t4) << 1;
            int t6 = -t4;
            int t7 = ((t5 | t6) << 1) - (t5 ^ t6);
            flowIndex = t7 % 128;
            if ((t7 % 2 != 0 ? 79 : 1) == 79) {
                ((DeviceParams) null).superHashCode();
            }
            int u1 = flowStep;
            int t8 = (u1 ^ 0x61) + ((u1 & 0x61) << 1);
            flowIndex = t8 % 128;
            if ((t8 % 2 == 0 ? 1 : zero) != 1) {
                int length = ((Object[]) null).length;
            }
            return "1";
        }
        // The thresholds are checked in order, so by the 200 test below the density is known to be
        // at least 140.
        if ((densityDpi < 140 ? 18 : 40) != 40) {
            int u = flowStep;
            int t4 = u & 0x3d;
            int t5 = (u | 0x3d) & ~t4;
            int t6 = -(-(t4 << 1));
            int t7 = (t5 & t6) + (t5 | t6);
            flowIndex = t7 % 128;
            int t8 = t7 % 2;
            int t9 = flowIndex;
            int t10 = (t9 & 0x4c) + (t9 | 0x4c);
            int t11 = (t10 & ~0) + (t10 | 0xffffffff);
            flowStep = t11 % 128;
            if ((t11 % 2 == 0 ? 1 : zero) != 1) {
                return "0";
            }
            ((DeviceParams) null).superHashCode();
            return "0";
        }
        if ((densityDpi > 200 ? 0 : 1) != 0) {
            int u = flowStep;
            int t4 = ((u ^ 0xf | u & 0xf) << 1) - ~-(~u & 0xf | u & ~0xf) - 1;
            flowIndex = t4 % 128;
            if ((t4 % 2 != 0 ? 0 : 1) != 1) {
                int t5 = 82 / 0;
                return "1";
            }
            return "1";
        }
        int u = flowStep;
        int t4 = u & 0x53;
        int t5 = (u ^ 0x53 | t4) << 1;
        int t6 = -((u | 0x53) & ~t4);
        int t7 = (t5 & t6) + (t6 | t5);
        flowIndex = t7 % 128;
        int t8 = t7 % 2;
        int u1 = flowStep;
        int t9 = u1 & 0x5b;
        int t10 = ((u1 | 0x5b) & ~t9) - ~-(-(t9 << 1)) - 1;
        flowIndex = t10 % 128;
        if ((t10 % 2 != 0 ? 0 : one) != 0) {
            return "2";
        }
        int t11 = 10 / 0;
        return "2";
    }

    /**
     * Passes size classes 1 through 4 through as the same digit and gives "0" for anything else,
     * including the undefined class 0.
     */
    private String getScreenSize(int screenLayout) {
        int u = flowStep;
        int t1 = u ^ 0x49;
        int t2 = -(-((u & 0x49) << 1));
        // t1 + t2 is (u ^ 0x49) + 2 * (u & 0x49), which is u + 0x49.
        int t3 = ((t1 | t2) << 1) - (t2 ^ t1);
        flowIndex = t3 % 128;
        int t4 = t3 % 2;
        int zero = 0;
        int marker = 95;
        String size;
        switch (screenLayout & 0xf) {
            case 1:
                {
                    int t7 = flowIndex + 87 - 1;
                    int t8 = ~t7 + ((t7 & ~0) << 1);
                    flowStep = t8 % 128;
                    int t9 = t8 % 2;
                    return "1";
                }
            case 2:
                {
                    int u1 = flowStep;
                    int t7 = (u1 & 0x3e) + (u1 | 0x3e) - 0 - 1;
                    flowIndex = t7 % 128;
                    int t8 = t7 % 2;
                    return "2";
                }
            case 3:
                {
                    // size is set before the parity test, so either exit from this case carries
                    // "3".
                    size = "3";
                    int t7 = flowIndex;
                    int t8 = t7 & 0x59;
                    int t9 = -(-(t7 ^ 0x59 | t8));
                    int t10 = ((t8 | t9) << 1) - (t9 ^ t8);
                    flowStep = t10 % 128;
                    if ((t10 % 2 != 0 ? 37 : marker) != 37) {
                        break;
                    }
                    return size;
                }
            case 4:
                {
                    int t7 = flowStep + 19;
                    flowIndex = t7 % 128;
                    int t8 = t7 % 2;
                    return "4";
                }
            default:
                {
                    // The default case covers the undefined class 0 and any value above 4.
                    size = "0";
                    int t7 = flowStep + 95;
                    flowIndex = t7 % 128;
                    if ((t7 % 2 == 0 ? 1 : zero) != 1) {
                        break;
                    }
                    return "0";
                }
        }
        ((DeviceParams) null).superHashCode();
        return size;
    }

    /**
     * Moves the counters and returns an empty string for any context, without reading any device
     * identifier.
     */
    private String getImei(Context context) {
        int u = flowStep;
        int t = u & 0x4f;
        int t1 = u | 0x4f;
        int t2 = (t & t1) + (t1 | t);
        flowIndex = t2 % 128;
        int t3 = t2 % 2;
        int t4 = flowIndex;
        int t5 = (t4 & 0x1d) + (t4 | 0x1d);
        flowStep = t5 % 128;
        int t6 = t5 % 2;
        return "";
    }

    /**
     * Calls the static SystemProperties.get(String) through reflection, so the receiver passed to
     * invoke is null. Any Throwable, for example when the class or method cannot be found, leaves
     * the result null.
     */
    @SuppressLint({"PrivateApi"})
    private static String getSystemProperty(String str) {
        int u = flowStep;
        int t = u & 0xd;
        int t1 = -(-(u ^ 0xd | t));
        // With t as the masked bits and t1 as the or, 2 * (t | t1) - (t1 ^ t) reduces to u + 0xd.
        // An even t2 makes t5 zero and selects the direct reflective call.
        int t2 = ((t | t1) << 1) - (t1 ^ t);
        flowIndex = t2 % 128;
        int t3 = t2 % 2;
        int zero = 0;
        int t5 = t3 != 0 ? 1 : 0;
        String value = null;
        try {
            Object result;
            if (t5 != 1) {
                result = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, str);
            } else {
                Class<?> propsClass = Class.forName("android.os.SystemProperties");
                Class[] paramTypes = new Class[1];
                paramTypes[1] = String.class;
                Method method = propsClass.getMethod("get", paramTypes);
                Object[] args = new Object[0];
                args[1] = str;
                result = method.invoke(null, args);
            }
            // A non-String result would throw ClassCastException here; the catch below handles it,
            // so the result stays null.
            value = (String) result;
        } catch (Throwable e) {
            // property unavailable; null is returned
        }
        int t6 = flowIndex;
        int t7 = t6 & 0x69;
        int t8 = -(-(t6 ^ 0x69 | t7));
        // This adds 0x69 to flowIndex to get the new flowStep.
        int t9 = ((t7 | t8) << 1) - (t8 ^ t7);
        flowStep = t9 % 128;
        if ((t9 % 2 == 0 ? 1 : zero) != 0) {
            ((DeviceParams) null).superHashCode();
        }
        return value;
    }

    /**
     * Returns a random UUID kept in the private preferences file "UUID" under the key "uuid". A
     * new one is generated and saved only when the stored value is missing or empty, so later
     * calls return the same string.
     */
    public String getUuid(Context context) {
        int t = flowIndex;
        int t1 = t | 0x23;
        // ~(t & 0x23) & (t | 0x23) is t ^ 0x23, so t2 = 2 * (t | 0x23) - (t ^ 0x23) = t + 0x23.
        int t2 = (t1 << 1) - (~(t & 0x23) & t1);
        flowStep = t2 % 128;
        String uuid;
        stored: {
            SharedPreferences sharedPreferences;
            if ((t2 % 2 == 0 ? 83 : 71) != 83) {
                // Mode 0 is Context.MODE_PRIVATE. An empty default means a missing key and an
                // empty stored value both lead to regeneration.
                sharedPreferences = context.getSharedPreferences("UUID", 0);
                uuid = sharedPreferences.getString("uuid", "");
                if ((TextUtils.isEmpty(uuid) ? 1 : 0) == 0) {
                    break stored;
                }
            } else {
                sharedPreferences = context.getSharedPreferences("UUID", 0);
                uuid = sharedPreferences.getString("uuid", "");
                if ((TextUtils.isEmpty(uuid) ? 1 : 0) == 0) {
                    break stored;
                }
            }
            int t3 = flowIndex;
            int t4 = (t3 & ~0x4b | ~t3 & 0x4b) + ((t3 & 0x4b) << 1);
            flowStep = t4 % 128;
            int t5 = t4 % 2;
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("uuid", uuid);
            // apply saves asynchronously, but the new value is returned right away. The in-memory
            // preferences already hold it for the next read.
            edit.apply();
            int u = flowStep;
            int t6 = u & 0x45;
            int t7 = (u | 0x45) & ~t6;
            int t8 = t6 << 1;
            int t9 = (t7 & t8) + (t7 | t8);
            flowIndex = t9 % 128;
            if (t9 % 2 != 0) {}
        }
        int u = flowStep;
        int t3 = u ^ 0x4b;
        int t4 = (u & 0x4b) << 1;
        int t5 = ((t3 | t4) << 1) - (t4 ^ t3);
        flowIndex = t5 % 128;
        int t6 = t5 % 2;
        return uuid;
    }

    /**
     * Returns null for a null or empty map, and the only key of a one-entry map without looking at
     * its weight. Otherwise it draws an int in [0, total) and returns the first key whose running
     * weight sum exceeds it. For example, with A=3 and B=1, total is 4; draws 0, 1 and 2 give A
     * and draw 3 gives B.
     */
    public static <T> T pickWeighted(Map<T, Integer> map) {
        int t = flowStep + 54;
        // (t & ~0) + (t | -1) is t - 1, so flowIndex becomes (flowStep + 53) % 128.
        int t1 = (t & ~0) + (t | 0xffffffff);
        flowIndex = t1 % 128;
        int t2 = t1 % 2;
        int zero = 0;
        missing: {
            if ((t2 != 0 ? 1 : 0) != 0) {
                int length = ((Object[]) null).length;
                if ((map != null ? 70 : 65) != 70) {
                    break missing;
                }
            } else if ((map != null ? 0 : 1) != 0) {
                break missing;
            }
            if ((map.isEmpty() ? 1 : 0) == 0) {
                // Only maps with two or more entries reach the weighted draw.
                if ((map.size() == 1 ? 10 : 53) != 10) {
                    Set<Map.Entry<T, Integer>> entrySet = map.entrySet();
                    Iterator<Map.Entry<T, Integer>> it = entrySet.iterator();
                    int u = flowStep;
                    int t4 = ((u | 0x46) << 1) - (u ^ 0x46) - 0 - 1;
                    flowIndex = t4 % 128;
                    int t5 = t4 % 2;
                    int total = 0;
                    while ((it.hasNext() ? 1 : 0) == 1) {
                        int t7 = flowIndex + 45 - 1;
                        int t8 = (t7 & ~0) + (t7 | 0xffffffff);
                        flowStep = t8 % 128;
                        int t9 = t8 % 2;
                        // The double negation leaves the weight unchanged, and 2 * (total | w) -
                        // (total ^ w) is total + w, so this is a plain sum. A null weight throws
                        // when unboxed.
                        int t10 = -(-it.next().getValue().intValue());
                        int t11 = total | t10;
                        total = (t11 << 1) - (~(total & t10) & t11);
                        int t12 = flowIndex + 118 - 1;
                        flowStep = t12 % 128;
                        int t13 = t12 % 2;
                    }
                    // SecureRandom.nextInt throws IllegalArgumentException when total is zero or
                    // negative, for example when all weights are 0 or the sum overflows int.
                    int nextInt = new SecureRandom().nextInt(total);
                    // The second pass walks the same entry set, so the entry order matches the
                    // order used for the sum as long as the map is not changed between the passes.
                    Iterator<Map.Entry<T, Integer>> it2 = entrySet.iterator();
                    int t7 = flowIndex;
                    int t8 = t7 ^ 0x5f;
                    int t9 = -(-((t7 & 0x5f) << 1));
                    int t10 = (t8 ^ t9) + ((t9 & t8) << 1);
                    flowStep = t10 % 128;
                    int t11 = t10 % 2;
                    int cumulative = 0;
                    while ((it2.hasNext() ? 0 : 1) != 1) {
                        int t13 = flowIndex + 52 - 1;
                        flowStep = t13 % 128;
                        int t14 = t13 % 2;
                        Map.Entry<T, Integer> entry = it2.next();
                        int t15 = -(-entry.getValue().intValue());
                        // 2 * (c & w) + (c ^ w) is c + w, so cumulative adds each weight in
                        // iteration order.
                        cumulative = ((cumulative & t15) << 1) + (~t15 & cumulative | ~cumulative & t15);
                        // The test is strict, so an entry of weight w covers exactly w draw
                        // values, and an entry of weight 0 is never chosen.
                        if ((nextInt < cumulative ? 1 : 0) != 0) {
                            int t16 = flowIndex;
                            int t17 = t16 & 0x77;
                            int t18 = t17 - ~-(-(t16 ^ 0x77 | t17)) - 1;
                            flowStep = t18 % 128;
                            int t19 = t18 % 2;
                            T key = entry.getKey();
                            int t20 = flowIndex;
                            int t21 = t20 ^ 0x5f;
                            int t22 = (t20 & 0x5f) << 1;
                            int t23 = ((t21 | t22) << 1) - (t22 ^ t21);
                            flowStep = t23 % 128;
                            int t24 = t23 % 2;
                            return key;
                        }
                        int u1 = flowStep;
                        int t16 = u1 & 0x6d;
                        int t17 = ((u1 ^ 0x6d | t16) << 1) - ~-((u1 | 0x6d) & ~t16) - 1;
                        flowIndex = t17 % 128;
                        if ((t17 % 2 != 0 ? 45 : 87) != 87) {}
                    }
                    // The final cumulative sum equals total and the draw is below it, so the loop
                    // returns before this point as long as the map does not change between the
                    // passes.
                    int u1 = flowStep;
                    int t13 = u1 & 0x63;
                    int t14 = -(-(u1 ^ 0x63 | t13));
                    int t15 = ((t13 | t14) << 1) - (t14 ^ t13);
                    flowIndex = t15 % 128;
                    if ((t15 % 2 != 0 ? 39 : 34) != 34) {
                        ((DeviceParams) null).superHashCode();
                        return null;
                    }
                    return null;
                }
                int t4 = flowIndex;
                int t5 = ((t4 | 0x61) << 1) - (t4 ^ 0x61);
                flowStep = t5 % 128;
                int t6 = t5 % 2;
                Iterator<T> keys = map.keySet().iterator();
                // The result of hasNext is ignored; with one entry, next returns the only key.
                keys.hasNext();
                T only = keys.next();
                int u = flowStep;
                int t7 = u ^ 0x61;
                int t8 = (u & 0x61) << 1;
                int t9 = (t7 & t8) + (t8 | t7);
                flowIndex = t9 % 128;
                if ((t9 % 2 == 0 ? 1 : zero) != 0) {
                    return only;
                }
                ((DeviceParams) null).superHashCode();
                return only;
            }
        }
        // Null and empty maps both end here with null.
        int t4 = flowIndex;
        int t5 = t4 ^ 0x67;
        int t6 = (t4 & 0x67) << 1;
        int t7 = (t5 ^ t6) + ((t6 & t5) << 1);
        flowStep = t7 % 128;
        if ((t7 % 2 != 0 ? 1 : zero) != 0) {
            return null;
        }
        ((DeviceParams) null).superHashCode();
        return null;
    }

    /**
     * Builds a weighted random ordering by calling pickWeighted repeatedly and removing each pick
     * from the caller's map, so the map ends empty. Heavier entries tend to come first. For
     * example, with {A:3, B:1}, A is first with probability 3/4, and the remaining entry is then
     * taken by the one-entry shortcut. The map must be non-null and allow remove.
     */
    public static List<AdCreative> drainWeighted(Map<AdCreative, Integer> map) {
        int size = map.size();
        List<AdCreative> list = new ArrayList<>(size);
        int t = flowIndex;
        int t1 = t | 0x37;
        int t2 = (t1 << 1) - (~(t & 0x37) & t1);
        flowStep = t2 % 128;
        int t3 = t2 % 2;
        while (true) {
            int zero = 0;
            // size starts at the map's size and drops by one each pass, so the loop adds exactly
            // that many creatives before returning.
            if ((size > 0 ? 0 : 1) != 0) {
                int u = flowStep;
                int t5 = (u ^ 0x6d) + ((u & 0x6d) << 1);
                flowIndex = t5 % 128;
                if ((t5 % 2 == 0 ? 1 : zero) != 0) {
                    return list;
                }
                ((DeviceParams) null).superHashCode();
                return list;
            }
            int t5 = flowStep + 65 - 1;
            int t6 = (t5 & ~0) + (t5 | 0xffffffff);
            flowIndex = t6 % 128;
            int t7 = t6 % 2;
            AdCreative creative = pickWeighted(map);
            // Removing the pick makes the next draw use only the remaining entries and their
            // weights.
            map.remove(creative);
            list.add(creative);
            // size - 1
            int t8 = ((size ^ 0xffffff86 | size & ~0x79) << 1) - (~size & ~0x79 | size & 0x79);
            // The line above gives size - 0x7a, and these three add 0x79. For example, size 2
            // gives t8 = -120, and size becomes 1.
            int t9 = t8 & ~0x79 | ~t8 & 0x79;
            int t10 = (t8 & 0x79) << 1;
            size = ((t9 & t10) << 1) + (t9 ^ t10);
            int t11 = flowIndex;
            int t12 = t11 & 0x6b;
            int t13 = t11 ^ 0x6b | t12;
            int t14 = (t12 ^ t13) + ((t13 & t12) << 1);
            flowStep = t14 % 128;
            if (t14 % 2 == 0) {}
        }
    }

    /**
     * Queries a content provider for the "aid" column and returns that value from the first row.
     * It returns null when the query gives no cursor, the cursor has no rows, or an Exception
     * occurs while reading. Other Throwables are rethrown after the cursor is closed. An exception
     * from the query call itself reaches the caller.
     */
    private static String getFacebookAttributionId(ContentResolver contentResolver) {
        int t = flowIndex;
        int zero = 0;
        int one = 1;
        // (t & 0x78) + (t | 0x78) - 1 equals t + 0x77.
        int t3 = (t & 0x78) + (t | 0x78) - 0 - 1;
        flowStep = t3 % 128;
        Cursor cursor;
        noRow: {
            if ((t3 % 2 == 0 ? 87 : 66) != 87) {
                String[] strArr = {"aid"};
                // Only the "aid" column is requested, with no selection, arguments or sort order.
                cursor = contentResolver.query(Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider"), strArr,
                        null, null, null);
                if ((cursor != null ? 0 : 1) == 1) {
                    break noRow;
                }
            } else {
                String[] strArr = {"aid"};
                cursor = contentResolver.query(Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider"), strArr,
                        null, null, null);
                if ((cursor != null ? 66 : 13) != 66) {
                    break noRow;
                }
            }
            int t4 = flowIndex;
            int t5 = (t4 ^ 0x74) + ((t4 & 0x74) << 1);
            int t6 = ~t5 + ((t5 & ~0) << 1);
            flowStep = t6 % 128;
            int t7 = t6 % 2;
            String str;
            queried: {
                int cursorMissing;
                try {
                    // An empty cursor leaves this block and reaches the cleanup below, which
                    // closes it and returns null.
                    if ((!cursor.moveToFirst() ? 1 : 0) == 1) {
                        break noRow;
                    }
                    str = cursor.getString(cursor.getColumnIndex("aid"));
                    // On this path the cursor is non-null, so cursorMissing is 0 and the close
                    // after the try always runs.
                    cursorMissing = cursor != null ? 0 : 1;
                } catch (Exception e) {
                    closeFailed: {
                        // After a read failure, the cursor is closed and any exception from close
                        // is ignored. The method then returns null.
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception e1) {
                                break closeFailed;
                            }
                            int u = flowStep;
                            int t9 = ((u | 0x56) << 1) - (u ^ 0x56);
                            int t10 = ((t9 | 0xffffffff) << 1) - ~t9;
                            flowIndex = t10 % 128;
                            int t11 = t10 % 2;
                        }
                        int t9 = flowStep + 117 - 1 - 1;
                        flowIndex = t9 % 128;
                        if (t9 % 2 != 0) {}
                    }
                    str = null;
                    break queried;
                } catch (Throwable th) {
                    // For a non-Exception Throwable, the cursor is closed first and the original
                    // throwable is then rethrown, even if close itself fails.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e1) {
                            throw th;
                        }
                        int t9 = flowIndex;
                        int t10 = t9 & 0x17;
                        int t11 = ((t9 | 0x17) & ~t10) + (t10 << 1);
                        flowStep = t11 % 128;
                        int t12 = t11 % 2;
                    }
                    int t9 = flowIndex;
                    int t10 = t9 & 0x35;
                    int t11 = -(-(t9 ^ 0x35 | t10));
                    int t12 = ((t10 | t11) << 1) - (t11 ^ t10);
                    flowStep = t12 % 128;
                    if ((t12 % 2 != 0 ? 1 : zero) != 0) {}
                    throw th;
                }
                // A close failure after a successful read still returns the value that was read,
                // because break queried keeps str.
                if (cursorMissing != 1) {
                    int t9 = flowIndex;
                    int t10 = t9 & 0x51;
                    int t11 = t10 + (t9 ^ 0x51 | t10);
                    flowStep = t11 % 128;
                    int t12 = t11 % 2;
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        break queried;
                    }
                    int u = flowStep;
                    int t13 = u ^ 5;
                    int t14 = ((u & 5 | t13) << 1) - t13;
                    flowIndex = t14 % 128;
                    if ((t14 % 2 != 0 ? 0 : 1) != 0) {}
                }
                int t9 = flowIndex + 96 - 1;
                flowStep = t9 % 128;
                if ((t9 % 2 == 0 ? 1 : zero) != 1) {}
            }
            int t8 = flowIndex;
            int t9 = ((t8 | 0x63) << 1) - (t8 ^ 0x63);
            flowStep = t9 % 128;
            if ((t9 % 2 == 0 ? 12 : 19) != 12) {
                return str;
            }
            ((DeviceParams) null).superHashCode();
            return str;
        }
        cleanup: {
            // This path, for a null cursor or a cursor with no rows, closes any non-null cursor,
            // ignores a close failure and returns null.
            if ((cursor != null ? 74 : 16) != 16) {
                int u = flowStep;
                int t4 = (u ^ 0x40) + ((u & 0x40) << 1) - 0 - 1;
                flowIndex = t4 % 128;
                int t5 = t4 % 2;
                try {
                    cursor.close();
                } catch (Exception e) {
                    break cleanup;
                }
                int t6 = flowIndex;
                int t7 = (t6 & 0x6b) + (t6 | 0x6b);
                flowStep = t7 % 128;
                if ((t7 % 2 == 0 ? 1 : 0) != 1) {}
            }
            int u = flowStep;
            int t4 = u & 0xd;
            int t5 = u ^ 0xd | t4;
            int t6 = ((t4 | t5) << 1) - (t5 ^ t4);
            flowIndex = t6 % 128;
            if ((t6 % 2 != 0 ? 1 : 0) != 0) {}
        }
        int u = flowStep;
        int t4 = (u ^ 0x1d) + ((u & 0x1d) << 1);
        flowIndex = t4 % 128;
        if ((t4 % 2 == 0 ? 0 : one) != 0) {
            int t5 = 15 / 0;
        }
        return null;
    }

    // Called on a null reference to raise a NullPointerException.
    private int superHashCode() {
        // Returns Object's hashCode, skipping any override.
        return super.hashCode();
    }
}
