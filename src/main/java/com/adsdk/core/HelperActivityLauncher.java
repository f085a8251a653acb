/*
 * Gives implementers default ways to open and close the full-screen ad helper activity, both doing
 * nothing on a null context. Closing is a broadcast with a custom action rather than a direct
 * call, and launching passes the tag as an extra.
 */
package com.adsdk.core;

import android.content.Context;
import android.content.Intent;

import com.adsdk.android.ads.FullScreenAdHelperActivity;

public interface HelperActivityLauncher {
    default void finishHelperActivity(Context context, String tag) {
        if (context != null) {
            AdLogger.logDebugWithTag(tag, "finish fullscreen ad helper activity.");

            Intent finishIntent = new Intent("com.prilaren.intent.ACTION_FINISH");
            context.sendBroadcast(finishIntent);
        }
    }

    default void startHelperActivity(Context context, String tag) {
        if (context != null) {
            AdLogger.logDebugWithTag(tag, "start fullscreen ad helper activity.");

            Intent launchIntent = new Intent(context, FullScreenAdHelperActivity.class);
            launchIntent.putExtra("tag", tag);
            context.startActivity(launchIntent);
        }
    }
}
