/*
 * Singleton that forwards events to OxTAPlugin only while OxAdSdkManager reports TA logging as
 * enabled. Otherwise events are dropped silently.
 */
package com.adsdk.android.ads.events;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adsdk.core.AdLogger;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.oxtaplugin.OxTAPlugin;

public class OxTAEventTracker {

    public static volatile OxTAEventTracker instance;

    public static OxTAEventTracker getInstance() {
        if (instance == null) {
            synchronized (OxTAEventTracker.class) {
                if (instance == null) {
                    instance = new OxTAEventTracker();
                }
            }
        }
        return instance;
    }

    public void trackEvent(@NonNull String eventName, @Nullable Bundle params) {
        try {
            // The flag is read on every call, so a change applies from the next event. A failure
            // while reading it is caught and logged like a plugin error.
            boolean logTaEvent = OxAdSdkManager.getInstance().isLogTaEvent();
            if (!logTaEvent) {
                return;
            }

            OxTAPlugin.INSTANCE.trackEvent(OxAdSdkManager.getInstance().getContext(),eventName, params);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in OxTAPlugin:" + e);
        }
    }

}
