/*
 * Routes every call to OxApsManager.INSTANCE through a lazily created singleton, so any Throwable
 * from those calls is logged instead of propagating. The should-load queries answer false on
 * failure. The init, debug and load calls just return, and this wrapper never calls the
 * ApsAdCallback itself. Catching Throwable also covers Errors such as NoClassDefFoundError, raised
 * when the adapter classes cannot be linked.
 */
package com.adsdk.android.ads.util;

import android.app.Activity;
import android.content.Context;

import com.adsdk.core.AdLogger;
import com.prilaren.amazon.adapter.OxApsManager;

public class OxApsAdManager {
    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed instance.
     */
    private static volatile OxApsAdManager instance;

    public static OxApsAdManager getInstance() {
        if (instance == null) {
            synchronized (OxApsAdManager.class) {
                if (instance == null) {
                    instance = new OxApsAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * The private constructor leaves getInstance as the only way to get an instance.
     */
    private OxApsAdManager() {
    }

    /**
     * A failure here is only logged, so callers get no signal that initialization did not
     * complete.
     */
    public void initApsSdk(Activity activity) {
        try {
            OxApsManager.INSTANCE.initApsSdk(activity);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in ApsAdManager:" + e);
        }
    }

    public void enableApsDebug(boolean enable) {
        try {
            OxApsManager.INSTANCE.enableApsDebug(enable);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in ApsAdManager:" + e);
        }
    }

    /**
     * Returns the adapter's answer, or false after logging if the call throws, so a failing
     * adapter reads as "don't load" for that format.
     */
    public boolean shouldLoadApsBanner(Context context) {
        try {
            return OxApsManager.INSTANCE.shouldLoadApsBanner(context);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in ApsAdManager:" + e);
        }
        return false;
    }

    public boolean shouldLoadApsInterstitial(Context context) {
        try {
            return OxApsManager.INSTANCE.shouldLoadApsInterstitial(context);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in ApsAdManager:" + e);
        }
        return false;
    }

    public boolean shouldLoadApsMrec(Context context) {
        try {
            return OxApsManager.INSTANCE.shouldLoadApsMrec(context);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in ApsAdManager:" + e);
        }
        return false;
    }

    public boolean shouldLoadApsRewarded(Context context) {
        try {
            return OxApsManager.INSTANCE.shouldLoadApsRewarded(context);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in ApsAdManager:" + e);
        }
        return false;
    }

    /**
     * If the call throws, the error is logged and nothing else happens; whether the callback was
     * already invoked depends on OxApsManager.
     */
    public void loadApsBannerAd(Context context, ApsAdCallback callback) {
        try {
            OxApsManager.INSTANCE.loadApsBannerAd(context, callback);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in ApsAdManager:" + e);
        }
    }

    public void loadApsInterstitialAd(Context context, ApsAdCallback callback) {
        try {
            OxApsManager.INSTANCE.loadApsInterstitialAd(context, callback);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in ApsAdManager:" + e);
        }
    }

    public void loadApsMrecAd(Context context, ApsAdCallback callback) {
        try {
            OxApsManager.INSTANCE.loadApsMrecAd(context, callback);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in ApsAdManager:" + e);
        }
    }

    public void loadApsRewardAd(Context context, ApsAdCallback callback) {
        try {
            OxApsManager.INSTANCE.loadApsRewardAd(context, callback);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in ApsAdManager:" + e);
        }
    }
}
