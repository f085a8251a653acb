// Stand-in for the Adjust plug-in module com.adsdk.oxadjustplugin.OxAdjustPlugin (not the real module;
// nothing is sent): events and ad revenue are logged under the tag "OxAdjustPlugin" and kept in memory;
// the attribution getters answer null, since nothing is attributed without Adjust's server.
package com.adsdk.oxadjustplugin;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OxAdjustPlugin {

    public static final OxAdjustPlugin INSTANCE = new OxAdjustPlugin();

    private static final String TAG = "OxAdjustPlugin";

    /** Tracked events: event name and a copy of its parameters (null when none were given). */
    public final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    /** Tracked ad revenue: source and a copy of its parameters. */
    public final List<Pair<String, Bundle>> adRevenues = new CopyOnWriteArrayList<>();

    private OxAdjustPlugin() {
    }

    public void trackEvent(String eventName, Bundle params) {
        Log.d(TAG, "trackEvent " + eventName + " " + params);
        events.add(new Pair<>(eventName, params != null ? new Bundle(params) : null));
    }

    public void trackAdRevenue(String source, Bundle params) {
        Log.d(TAG, "trackAdRevenue " + source + " " + params);
        adRevenues.add(new Pair<>(source, params != null ? new Bundle(params) : null));
    }

    public String getAdidByAttribution() {
        return null;
    }

    public String getNetworkByAttribution() {
        return null;
    }

    public String getCampaignByAttribution() {
        return null;
    }
}
