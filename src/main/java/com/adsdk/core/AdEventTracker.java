/*
 * Static helpers that pass analytics events and install-day queries on to the event callback held
 * by the OxAdSdkManager singleton. When no callback is registered, events are dropped and the day
 * count comes back as -1.
 */
package com.adsdk.core;

import android.os.Bundle;

import com.adsdk.android.ads.AdEventCallback;
import com.adsdk.android.ads.OxAdSdkManager;

public abstract class AdEventTracker {

    public static void trackEvent(String eventName, Bundle properties) {
        AdEventCallback cb = getEventCallback();
        if (cb == null) return;
        cb.onTrackEvent(eventName, properties);
    }

    public static int getDayCountSinceInstall() {
        AdEventCallback cb = getEventCallback();
        if (cb == null) return -1;
        return cb.getDayCountSinceInstall();
    }

    /**
     * The callback is looked up on every call, so one registered after startup is still picked up.
     */
    public static AdEventCallback getEventCallback() {
        return OxAdSdkManager.getInstance().getAdEventCallback();
    }

}
