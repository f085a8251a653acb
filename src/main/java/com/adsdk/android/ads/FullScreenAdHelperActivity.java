/*
 * Keeps a bare, untitled activity alive until it is told to close. It closes when it is started or
 * re-delivered with the boolean extra "is_finish" set to true, or when the broadcast action
 * "com.prilaren.intent.ACTION_FINISH" arrives while it is alive. onCreate reads the log tag from
 * the "tag" extra, checks the finish flag, then registers the receiver. onDestroy unregisters that
 * receiver, and onNewIntent checks the flag again against the newly delivered intent.
 */
package com.adsdk.android.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.adsdk.core.AdLogger;

import java.lang.ref.WeakReference;

public class FullScreenAdHelperActivity extends Activity {
    public String tag;
    /**
     * Set by registerFinishReceiver and reset to null on unregister, so a second unregister call
     * does nothing.
     */
    public BroadcastReceiver finishReceiver;

    public final void finishIfRequested() {
        Intent intent = getIntent();
        boolean isFinish = intent.getBooleanExtra("is_finish", false);
        if (isFinish) {
            AdLogger.logDebugWithTag(tag, "finish fullscreen ad helper activity.");
            finish();
        }
    }

    public static class FinishReceiver extends BroadcastReceiver {
        /**
         * The receiver holds the activity weakly; if the activity has already been collected, the
         * broadcast is ignored.
         */
        public final WeakReference<Activity> activityRef;

        public FinishReceiver(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.prilaren.intent.ACTION_FINISH".equals(action)) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    public final void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.prilaren.intent.ACTION_FINISH");
        finishReceiver = new FinishReceiver(this);
        // From API 26 the three-argument form with RECEIVER_EXPORTED is used, so broadcasts sent
        // by other apps can also reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }
    }

    public final void unregisterFinishReceiver() {
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        finishIfRequested();
        registerFinishReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdLogger.logDebugWithTag(tag, "FullScreenAdHelperActivity destroy");
        unregisterFinishReceiver();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // finishIfRequested reads getIntent(), so the new intent must be stored first or its
        // "is_finish" flag would be missed.
        setIntent(intent);
        finishIfRequested();
    }
}
