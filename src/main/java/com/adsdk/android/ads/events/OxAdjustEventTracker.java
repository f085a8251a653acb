/*
 * Lazily created singleton that forwards event tracking, ad revenue reports and attribution
 * lookups to OxAdjustPlugin.INSTANCE. Each call catches any Throwable from the plugin and logs it
 * instead of passing it on. The attribution getters then return null, so callers must handle a
 * null result.
 */
package com.adsdk.android.ads.events;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adsdk.core.AdLogger;
import com.adsdk.oxadjustplugin.OxAdjustPlugin;

public class OxAdjustEventTracker {

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    public static volatile OxAdjustEventTracker instance;

    /**
     * The unlocked check skips the lock once the instance exists. The second check inside the lock
     * stops two threads from each creating one.
     */
    public static OxAdjustEventTracker getInstance() {
        if (instance == null) {
            synchronized (OxAdjustEventTracker.class) {
                if (instance == null) {
                    instance = new OxAdjustEventTracker();
                }
            }
        }
        return instance;
    }

    public void trackEvent(@NonNull String eventName, @Nullable Bundle customEventValues) {
        AdLogger.logDebug("trackEvent eventName : " + eventName);

        try {
            // Catching Throwable also covers Errors such as NoClassDefFoundError, not just
            // exceptions.
            OxAdjustPlugin.INSTANCE.trackEvent(eventName, customEventValues);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in OxAdjustPlugin：" + e);
        }
    }

    public void trackAdRevenue(@NonNull String source, @Nullable Bundle customEventValues) {
        AdLogger.logDebug("trackAdRevenue");

        try {
            OxAdjustPlugin.INSTANCE.trackAdRevenue(source, customEventValues);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in OxAdjustPlugin：" + e);
        }
    }

    public String getAdidByAttribution() {
        AdLogger.logDebug("getAdidByAttribution");

        try {
            return OxAdjustPlugin.INSTANCE.getAdidByAttribution();
        } catch (Throwable e) {
            AdLogger.logError("Internal error in OxAdjustPlugin：" + e);
        }
        // Reached only after the plugin call has thrown.
        return null;
    }

    public String getNetworkByAttribution() {
        AdLogger.logDebug("getNetworkByAttribution");

        try {
            return OxAdjustPlugin.INSTANCE.getNetworkByAttribution();
        } catch (Throwable e) {
            AdLogger.logError("Internal error in OxAdjustPlugin：" + e);
        }
        return null;
    }

    public String getCampaignByAttribution() {
        AdLogger.logDebug("getCampaignByAttribution");

        try {
            return OxAdjustPlugin.INSTANCE.getCampaignByAttribution();
        } catch (Throwable e) {
            AdLogger.logError("Internal error in OxAdjustPlugin：" + e);
        }
        return null;
    }

}
