package com.adsdk.core;

import android.app.Activity;
import android.content.Context;

import com.adsdk.android.ads.OnSdkInitializationListener;
import com.adsdk.android.ads.config.PrilaRenConfigurationImpl;

/**
 * What every mediation backend offers, and the facade that forwards to one. The defaults serve a
 * backend (AdMob) that has no such setting.
 */
public interface SdkApi {
    /**
     * The SDK's own version, the same as the pom's.
     */
    String SDK_VERSION = "1.0.0";

    void enableDebug(boolean enabled);

    PrilaRenConfigurationImpl getSdkConfiguration();

    void initialize(Context context, OnSdkInitializationListener listener);

    boolean isSdkInitialed();

    void setHasUserConsent(boolean hasUserConsent, Context context);

    void setMute(Context context, boolean muted);

    boolean shouldShowConsentDialog();

    void showMediationDebugger(Activity activity);

    default void setExtraParameter(Context context, String key, String value) {
    }

    default void setGameLevel(Context context, int gameLevel) {
    }

    default void setUserId(Context context, String userId) {
    }

    default String getSdkVersion() {
        return SDK_VERSION;
    }
}
