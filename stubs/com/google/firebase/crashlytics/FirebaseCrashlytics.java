// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (not the real SDK; nothing is sent): custom keys
// are logged under the tag "FirebaseCrashlytics" and kept in customKeys.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    /** Every custom key set so far, with its last value. */
    public final Map<String, Object> customKeys = Collections.synchronizedMap(new HashMap<>());

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    private FirebaseCrashlytics() {
    }

    public void setCustomKey(String key, int value) {
        put(key, value);
    }

    public void setCustomKey(String key, long value) {
        put(key, value);
    }

    public void setCustomKey(String key, double value) {
        put(key, value);
    }

    public void setCustomKey(String key, String value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        Log.d(TAG, "setCustomKey " + key + "=" + value);
        customKeys.put(key, value);
    }
}
