package com.adsdk.android.ads.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import com.adsdk.android.ads.OxAdSdkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Device, app and list helpers. Memory and storage sizes are in MB.
 */
public final class AppUtils {

    private static final long MB = 1024L * 1024L;

    private AppUtils() {
    }

    /**
     * At most the first five entries, for example to name a long id list in analytics.
     */
    public static List<String> getFirstFiveElements(List<String> list) {
        return new ArrayList<>(list.subList(0, Math.min(5, list.size())));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Needs API 28; the caller checks the version first.
     */
    public static String getProcessName() {
        return Application.getProcessName();
    }

    /**
     * An int meta-data entry of the app's manifest, or -1 when the entry is missing.
     */
    public static int getIntMeta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return -1;
            }
            return metaData.getInt(key, -1);
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * The device's available RAM, compared with the remote memory limits; -1 before the SDK has a
     * context.
     */
    public static int getAvailableMemory() {
        Context context = OxAdSdkManager.getInstance().getContext();
        if (context == null) {
            return -1;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        return (int) (memoryInfo.availMem / MB);
    }

    /**
     * The heap this app can still allocate.
     */
    public static int getAppAvailableMemory() {
        Runtime runtime = Runtime.getRuntime();
        return (int) ((runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())) / MB);
    }

    /**
     * Free storage of the device's data partition.
     */
    public static int getDeviceAvailableStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return (int) (statFs.getAvailableBytes() / MB);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getAvailableProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
