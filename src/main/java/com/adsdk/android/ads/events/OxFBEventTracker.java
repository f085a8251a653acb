/*
 * Singleton that forwards named events with optional parameters to OxFBPlugin, supplying the SDK
 * context from OxAdSdkManager. Plugin failures are logged, not thrown.
 */
package com.adsdk.android.ads.events;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adsdk.core.AdLogger;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.oxfbplugin.OxFBPlugin;

public class OxFBEventTracker {

    public static volatile OxFBEventTracker instance;

    /**
     * Uses double-checked locking, which relies on the volatile instance field.
     */
    public static OxFBEventTracker getInstance() {
        if (instance == null) {
            synchronized (OxFBEventTracker.class) {
                if (instance == null) {
                    instance = new OxFBEventTracker();
                }
            }
        }
        return instance;
    }

    public void trackEvent(@NonNull String eventName, @Nullable Bundle params) {
        try {
            OxFBPlugin.INSTANCE.trackEvent(OxAdSdkManager.getInstance().getContext(), eventName, params);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in OxFBPlugin, Error: " + e);
        }
    }
}
