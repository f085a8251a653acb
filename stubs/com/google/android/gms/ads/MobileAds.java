// Stand-in for Google Mobile Ads SDK's MobileAds (not the real SDK): start-up with one adapter
// (the SDK itself) that becomes READY on the main looper, the app mute flag, and a plain ad
// inspector dialog.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

/**
 * Fakes start-up with one adapter entry, keyed by this class's name, that turns READY on the next
 * main-looper turn, and reports its latency as the milliseconds from the call to that turn; the
 * real SDK can also list mediation adapters.
 */
public final class MobileAds {
    private static final String ADAPTER_NAME = "com.google.android.gms.ads.MobileAds";
    /** Null until initialize is first called. */
    private static volatile InitializationStatus initializationStatus;
    /** Shown in the ad inspector; the stand-in's ads play no sound. */
    private static volatile boolean appMuted;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long start = SystemClock.elapsedRealtime();
        if (initializationStatus == null) {
            initializationStatus = statusOf(AdapterStatus.State.NOT_READY, "Initializing.", 0);
        }
        StandInAds.post(() -> {
            initializationStatus = statusOf(AdapterStatus.State.READY, "Ready (stand-in).", (int) (SystemClock.elapsedRealtime() - start));
            if (listener != null) {
                listener.onInitializationComplete(initializationStatus);
            }
        });
    }

    public static InitializationStatus getInitializationStatus() {
        InitializationStatus status = initializationStatus;
        if (status == null) {
            throw new IllegalStateException("MobileAds.initialize() must be called prior to getting initialization status.");
        }
        return status;
    }

    /**
     * Only recorded for the inspector's text here; the real SDK uses it as the starting mute state
     * of its ads.
     */
    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    /** Opens a plain dialog listing the adapter states; it needs an Activity context. */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        if (!(context instanceof Activity)) {
            StandInAds.post(() -> listener.onAdInspectorClosed(new AdInspectorError(0, "The ad inspector needs an Activity context.", StandInAds.DOMAIN)));
            return;
        }
        StandInAds.post(() -> {
            StringBuilder text = new StringBuilder();
            InitializationStatus status = initializationStatus;
            if (status == null) {
                text.append("MobileAds is not initialized.");
            } else {
                for (Map.Entry<String, AdapterStatus> entry : status.getAdapterStatusMap().entrySet()) {
                    text.append(entry.getKey()).append(": ").append(entry.getValue().getInitializationState()).append('\n');
                }
            }
            text.append("App muted: ").append(appMuted);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle("Ad Inspector")
                    .setMessage(text)
                    .setPositiveButton("Close", null)
                    .create();
            dialog.setOnDismissListener(d -> listener.onAdInspectorClosed(null));
            dialog.show();
        });
    }

    private static InitializationStatus statusOf(AdapterStatus.State state, String description, int latency) {
        AdapterStatus adapterStatus = new AdapterStatus() {
            @Override
            public AdapterStatus.State getInitializationState() {
                return state;
            }

            @Override
            public String getDescription() {
                return description;
            }

            @Override
            public int getLatency() {
                return latency;
            }
        };
        Map<String, AdapterStatus> map = Collections.singletonMap(ADAPTER_NAME, adapterStatus);
        return () -> map;
    }
}
