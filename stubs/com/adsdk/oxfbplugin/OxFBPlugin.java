// Stand-in for the Facebook plug-in module com.adsdk.oxfbplugin.OxFBPlugin (not the real module; nothing is sent):
// events are logged under the tag "OxFBPlugin" and kept in memory.
package com.adsdk.oxfbplugin;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OxFBPlugin {

    public static final OxFBPlugin INSTANCE = new OxFBPlugin();

    private static final String TAG = "OxFBPlugin";

    /** Tracked events: event name and a copy of its parameters (null when none were given). */
    public final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    private OxFBPlugin() {
    }

    /** The context may be null (before the SDK is initialised); it is not needed here. */
    public void trackEvent(Context context, String eventName, Bundle params) {
        Log.d(TAG, "trackEvent " + eventName + " " + params);
        events.add(new Pair<>(eventName, params != null ? new Bundle(params) : null));
    }
}
