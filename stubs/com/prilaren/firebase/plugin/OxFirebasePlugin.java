// Stand-in for the Firebase plug-in module com.prilaren.firebase.plugin.OxFirebasePlugin (not the real
// module; nothing is sent): events and user properties are logged under the tag "OxFirebasePlugin" and
// kept in memory; the Firebase id is a UUID made once per install and kept in SharedPreferences.
package com.prilaren.firebase.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class OxFirebasePlugin {

    public static final OxFirebasePlugin INSTANCE = new OxFirebasePlugin();

    private static final String TAG = "OxFirebasePlugin";

    private static final String PREFS_NAME = "ox_firebase_plugin";

    private static final String KEY_FIREBASE_ID = "firebase_id";

    /** Logged events: event name and a copy of its parameters; ad impressions as "ad_impression". */
    public final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    /** User properties set so far, with their last value. */
    public final Map<String, String> userProperties = Collections.synchronizedMap(new HashMap<>());

    private OxFirebasePlugin() {
    }

    /** The context may be null (before the SDK is initialised); it is not needed here. */
    public void trackEvent(Context context, String eventName, Bundle params) {
        log(eventName, params);
    }

    /** Answers "" while there is no context to read the stored id from. */
    public synchronized String getFirebaseId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_FIREBASE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_FIREBASE_ID, id).apply();
        }
        return id;
    }

    public void setUserProperty(Context context, String name, String value) {
        Log.d(TAG, "setUserProperty " + name + "=" + value);
        userProperties.put(name, value);
    }

    public void logFirebaseAdImp(Context context, Bundle params) {
        log("ad_impression", params);
    }

    private void log(String eventName, Bundle params) {
        Log.d(TAG, "logEvent " + eventName + " " + params);
        events.add(new Pair<>(eventName, params != null ? new Bundle(params) : null));
    }
}
