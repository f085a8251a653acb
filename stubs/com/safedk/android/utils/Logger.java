// Stand-in for SafeDK's com.safedk.android.utils.Logger (not the real library): d(String) writes the
// message to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
