// Stand-in for the discovery plug-in module com.adsdk.oxdiscoveryplugin.OxDiscoveryPlugin (not the real
// module; nothing is sent): impression revenue is logged under the tag "OxDiscoveryPlugin" and kept in
// memory, named "admob_impression_revenue" or "max_impression_revenue".
package com.adsdk.oxdiscoveryplugin;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OxDiscoveryPlugin {

    public static final OxDiscoveryPlugin INSTANCE = new OxDiscoveryPlugin();

    private static final String TAG = "OxDiscoveryPlugin";

    /** Logged events: event name and a copy of its parameters (null when none were given). */
    public final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    private OxDiscoveryPlugin() {
    }

    /** The context may be null (before the SDK is initialised); it is not needed here. */
    public void logAdmobImpressionRevenue(Context context, Bundle params) {
        log("admob_impression_revenue", params);
    }

    public void logMaxImpressionRevenue(Context context, Bundle params) {
        log("max_impression_revenue", params);
    }

    private void log(String eventName, Bundle params) {
        Log.d(TAG, eventName + " " + params);
        events.add(new Pair<>(eventName, params != null ? new Bundle(params) : null));
    }
}
