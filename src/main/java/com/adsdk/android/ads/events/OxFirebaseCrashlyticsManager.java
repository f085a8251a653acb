/*
 * Counts ad shows per ad unit in memory and mirrors each count into Firebase Crashlytics custom
 * keys. Each update also records app memory, device storage and the Firebase id as they are at
 * that moment. countAdShow updates the map and calls setCrashlyticsCustomKeys, so crash reports
 * carry the latest counts. Counts are held in a plain map field and last only as long as this
 * object.
 */
package com.adsdk.android.ads.events;

import androidx.annotation.NonNull;

import com.adsdk.core.AdLogger;
import com.adsdk.android.ads.util.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

/**
 * firebase Crashlytics 相关管理
 */
public class OxFirebaseCrashlyticsManager {

    public static OxFirebaseCrashlyticsManager instance;

    /**
     * Crashlytics 通用方法
     * 广告展示次数统计
     */
    public FirebaseCrashlytics crashlytics;

    /**
     * 广告展示时 App 可用内存
     */
    public final static String CUSTOM_KEY_RAM = "RAM";

    /**
     * 广告展示时设备剩余存储空间
     */
    public final static String CUSTOM_KEY_ROM = "ROM";

    /**
     * 广告id和展示广告的总数
     */
    public final Map adUnitAdsMap = new HashMap();

    public final static String CUSTOM_KEY_FIREBASE_ID = "FirebaseId";

    /**
     * Lazy creation runs under the class lock, and every read inside getInstance happens under
     * that lock too.
     */
    public static synchronized OxFirebaseCrashlyticsManager getInstance() {
        if (instance == null) {
            instance = new OxFirebaseCrashlyticsManager();
        }
        return instance;
    }

    public OxFirebaseCrashlyticsManager() {
        // Fetches the Crashlytics instance once, at construction.
        crashlytics = FirebaseCrashlytics.getInstance();
    }

    /**
     * Each ad unit id becomes its own custom key, so the number of keys grows with the number of
     * distinct units shown. The RAM, ROM and FirebaseId keys are overwritten on every call.
     */
    public final void setCrashlyticsCustomKeys(String adUnitId, int count) {
        try {
            AdLogger.logDebug("setCrashlyticsCustomKey adUnitId : " + adUnitId + ", count : " + count);
            crashlytics.setCustomKey(adUnitId, count);
            crashlytics.setCustomKey(CUSTOM_KEY_RAM, AppUtils.getAppAvailableMemory());
            crashlytics.setCustomKey(CUSTOM_KEY_ROM, AppUtils.getDeviceAvailableStorage());

            AdLogger.logDebug("firebaseId : " + OxFirebaseEventTracker.getInstance().getFirebaseId());
            crashlytics.setCustomKey(CUSTOM_KEY_FIREBASE_ID, OxFirebaseEventTracker.getInstance().getFirebaseId());
        } catch (Throwable e) {
            // Any failure, including one in the Firebase id lookup, is swallowed, so countAdShow
            // still updates its map.
            e.printStackTrace();
        }
    }


    public void countAdShow(@NonNull String adUnitId) {

        // A unit's first show, or a stored null, starts at 1. Otherwise the stored Integer is
        // incremented: for example, 3 becomes 4, and both Crashlytics and the map receive 4.
        if (adUnitAdsMap.containsKey(adUnitId)) {
            Object adsCountsObj = adUnitAdsMap.get(adUnitId);

            if (adsCountsObj != null) {
                Integer adsCounts = (Integer) adsCountsObj;
               adsCounts += 1;
                setCrashlyticsCustomKeys(adUnitId, adsCounts);
                adUnitAdsMap.put(adUnitId, adsCounts);
                return;
            }
        }
        setCrashlyticsCustomKeys(adUnitId, 1);
        adUnitAdsMap.put(adUnitId, 1);
    }
}
