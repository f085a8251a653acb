/*
 * Singleton that sends tracked events to the core AdEventTracker and passes impression revenue
 * reports, one method per revenue source, to OxDiscoveryPlugin together with the SDK context. Each
 * call catches any Throwable and logs it, so tracking failures never reach the caller.
 */
package com.adsdk.android.ads.events;

import android.os.Bundle;

import com.adsdk.core.AdEventTracker;
import com.adsdk.core.AdLogger;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.oxdiscoveryplugin.OxDiscoveryPlugin;

import org.jetbrains.annotations.Nullable;

public class OxDiscoveryEventTracker {

    /**
     * Marked volatile for the double-checked locking in getInstance.
     */
    public static volatile OxDiscoveryEventTracker instance;

    public static OxDiscoveryEventTracker getInstance() {
        if (instance == null) {
            synchronized (OxDiscoveryEventTracker .class) {
                if (instance == null) {
                    instance = new OxDiscoveryEventTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Although the error text names OxDiscoveryPlugin, this path calls AdEventTracker.
     */
    public void handlerEventValue(String eventName, Bundle eventValue) {
        try {
            AdLogger.logDebug("onEventTracked eventName = " + eventName);
            AdEventTracker.trackEvent(eventName, eventValue);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in OxDiscoveryPlugin：" + e);
        }
    }

    /**
     * The params may be null and are passed on unchanged, along with the context from
     * OxAdSdkManager.
     */
    public void logAdmobImpressionRevenue(@Nullable Bundle params) {
        try {
            OxDiscoveryPlugin.INSTANCE.logAdmobImpressionRevenue(OxAdSdkManager.getInstance().getContext(), params);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in OxDiscoveryPlugin：" + e);
        }
    }

    public void logMaxImpressionRevenue(@Nullable Bundle params) {
        try {
            OxDiscoveryPlugin.INSTANCE.logMaxImpressionRevenue(OxAdSdkManager.getInstance().getContext(), params);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in OxDiscoveryPlugin：" + e);
        }
    }


}
