package com.adsdk.android.ads;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Set by the host app to receive the SDK's tracking events and to supply install age and Adjust
 * tokens.
 */
public abstract class AdEventCallback {

    public abstract int getDayCountSinceInstall();

    @NonNull
    public abstract OxAdjustTokens getAdjustTokens();

    /**
     * Receives each tracking event; the host overrides it to forward the event.
     */
    public void onTrackEvent(@NonNull String eventName, @Nullable Bundle params) {
    }
}
