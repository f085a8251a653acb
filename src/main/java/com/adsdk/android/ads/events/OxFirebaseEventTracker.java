/*
 * Singleton front for OxFirebasePlugin covering event logging, Firebase id lookup, user properties
 * and ad impression logging, each given the SDK context. Failures are logged instead of thrown.
 * trackEvent catches any Throwable, while the other methods catch only Exception, so an Error in
 * those still propagates. logEventWithUserProperties has KeywordsAndUserPropertiesManager check
 * its ad id property first, then logs the event.
 */
package com.adsdk.android.ads.events;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.adsdk.core.AdLogger;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.util.KeywordsAndUserPropertiesManager;
import com.prilaren.firebase.plugin.OxFirebasePlugin;

public class OxFirebaseEventTracker {

    public static volatile OxFirebaseEventTracker instance;

    public static OxFirebaseEventTracker getInstance() {
        if (instance == null) {
            synchronized (OxFirebaseEventTracker.class) {
                if (instance == null) {
                    instance = new OxFirebaseEventTracker();
                }
            }
        }
        return instance;
    }

    public void trackEvent(String eventName, Bundle params) {
        try {
            OxFirebasePlugin.INSTANCE.trackEvent(OxAdSdkManager.getInstance().getContext(), eventName, params);
        } catch (Throwable e) {
            AdLogger.logError("Internal error in OxFirebaseEventTracker, error : " + e);
        }
    }

    /**
     * On failure this returns an empty string rather than null. OxFirebaseCrashlyticsManager
     * stores the result as a custom key.
     */
    public String getFirebaseId() {
        try {
            return OxFirebasePlugin.INSTANCE.getFirebaseId(OxAdSdkManager.getInstance().getContext());
        } catch (Exception e) {
            AdLogger.logError("Internal error in OxFirebaseEventTracker, error : " + e);
        }
        return "";
    }

    public void setUserProperty(String name, String value) {
        try {
            OxFirebasePlugin.INSTANCE.setUserProperty(OxAdSdkManager.getInstance().getContext(), name, value);
        } catch (Exception e) {
            AdLogger.logError("Internal error in OxFirebaseEventTracker, error : " + e);
        }
    }

    public void logFirebaseAdImp(@Nullable Bundle params) {
        try {
            OxFirebasePlugin.INSTANCE.logFirebaseAdImp(OxAdSdkManager.getInstance().getContext(), params);
        } catch (Exception e) {
            AdLogger.logError("Internal error in OxFirebaseEventTracker, error : " + e);
        }
    }

    public void logEventWithUserProperties(String eventName, Bundle params) {
        try {
            final KeywordsAndUserPropertiesManager manager = KeywordsAndUserPropertiesManager.getInstance();
            // If this check throws an Exception, the event is not tracked at all and only the
            // error is logged.
            manager.checkPropAdId();

            trackEvent(eventName, params);
        } catch (Exception e) {
            AdLogger.logError("Internal error in OxFirebaseEventTracker, error : " + e);
        }
    }


}
