/*
 * Puts AppLovin MAX behind SdkApi: most setters go straight to AppLovinSdk's settings for the
 * given context. initialize copies the facade's debug and mute flags and the manifest values into
 * AppLovin, then starts it. The completion callback sets initialized, copies the consent dialog
 * state, applies keywords, drains the listener queue and hands over to ConsentManager. The
 * application context kept by initialize lets enableDebug apply later changes at once. getInstance
 * builds the singleton with double-checked locking on the volatile field.
 */
package com.adsdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adsdk.android.ads.OnSdkInitializationListener;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.adsdk.android.ads.config.PrilaRenConfiguration;
import com.adsdk.android.ads.config.PrilaRenConfigurationImpl;
import com.adsdk.android.ads.constants.PrilaRenConstants;
import com.adsdk.android.ads.util.KeywordsAndUserPropertiesManager;
import com.adsdk.android.ads.util.OxApsAdManager;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton backed by AppLovin MAX, the twin of AdMobSdkInitializer. Listeners queue until
 * initialization completes, then each is notified once and the queue is cleared.
 */
public class MaxAdSdk implements SdkApi {

    /**
     * volatile, so a thread passing the unlocked check in getInstance sees a fully built object.
     */
    public static volatile MaxAdSdk instance;

    /**
     * Filled by initialize while MAX is starting and emptied by onMaxInitialized.
     */
    public final ArrayList<OnSdkInitializationListener> listeners = new ArrayList<>();

    public final PrilaRenConfigurationImpl configuration = new PrilaRenConfigurationImpl();

    /**
     * Set by enableDebug and overwritten from the facade's flag at each initialize that reaches
     * AppLovin.
     */
    public boolean debugEnabled = false;

    @SuppressLint("StaticFieldLeak")
    public Context appContext;

    /**
     * volatile so a check on one thread sees the callback's write; set only in onMaxInitialized
     * and never cleared.
     */
    public volatile boolean initialized;

    public static MaxAdSdk getInstance() {
        if (instance == null) {
            // The second check inside the lock stops two racing threads from each creating an
            // instance.
            synchronized (MaxAdSdk.class) {
                if (instance == null) {
                    instance = new MaxAdSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Turns AppLovin's verbose logging off.
     */
    public static void disableSdkDebug(Context context) {
        AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(false);
    }

    @Override
    public void enableDebug(boolean enableDebug) {
        this.debugEnabled = enableDebug;
        // Before initialize there is no context; initialize then reads the facade's flag.
        if (appContext != null) {
            AppLovinSdk.getInstance(appContext).getSettings().setVerboseLogging(enableDebug);
        }
    }

    @Override
    public void setHasUserConsent(boolean hasUserConsent, Context context) {
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context);
    }

    @Override
    public boolean shouldShowConsentDialog() {
        // True only for APPLIES; the state is copied from AppLovin in onMaxInitialized.
        return getSdkConfiguration().getConsentDialogState() == PrilaRenConfiguration.ConsentDialogState.APPLIES;
    }

    @Override
    public void setMute(Context context, boolean muted) {
        AppLovinSdk.getInstance(context).getSettings().setMuted(muted);
    }

    @Override
    public void setUserId(Context context, String userId) {
        AppLovinSdk.getInstance(context).getSettings().setUserIdentifier(userId);
    }

    @Override
    public void setExtraParameter(Context context, String key, String value) {
        AppLovinSdk.getInstance(context).getSettings().setExtraParameter(key, value);
    }

    /**
     * A level at or above the remote DepthUserLevel marks the user as deep for the keywords.
     */
    @Override
    public void setGameLevel(Context context, int gameLevel) {
        // e.g. with a remote DepthUserLevel of 10, levels 10 and 12 mark the user as deep and 9
        // does not.
        KeywordsAndUserPropertiesManager.getInstance().setDepthUser(gameLevel >= OxRemoteConfigHelper.getDepthUserLevel());
    }

    @Override
    public void showMediationDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    /**
     * Completion callback for AppLovinSdk.initialize. It marks the SDK ready, applies the keywords,
     * notifies queued listeners, then starts consent handling.
     */
    private void onMaxInitialized(Context context, AppLovinSdkConfiguration sdkConfiguration) {
        initialized = true;

        Log.i("OxAdSdk", getSdkVersion() + " (MAX) initialization completed.");

        // Maps the AppLovin enum by name, so both enums must share constant names; a name missing
        // here makes valueOf throw IllegalArgumentException.
        configuration.setConsentDialogState(PrilaRenConfiguration.ConsentDialogState.valueOf(
                sdkConfiguration.getConsentDialogState().name()));

        // Only once the manager has loaded its stored values; building the list earlier would
        // save defaults over them.
        KeywordsAndUserPropertiesManager keywordsManager = KeywordsAndUserPropertiesManager.getInstance();
        if (keywordsManager.initialized) {
            List<String> keywords = keywordsManager.configApplovinKeywords();
            if (keywords != null) {
                AppLovinSdk.getInstance(context).getTargetingData().setKeywords(keywords);
            }
        }

        // Listeners run in the order they were queued.
        for (final OnSdkInitializationListener listener : listeners) {
            if (listener != null) {
                listener.onInitializationComplete();
            }
        }
        // Cleared so the queued listeners are not notified again; later callers are answered at
        // once by initialize.
        listeners.clear();

        // The MAX consent check answers only from here.
        ConsentManager.INSTANCE.initializeHandler(context);
    }

    @Override
    public void initialize(Context context, OnSdkInitializationListener listener) {
        // Stored even when already initialized, so enableDebug always has a context after any
        // initialize.
        appContext = context.getApplicationContext();

        // After completion the listener is answered at once and is never queued.
        if (isSdkInitialed()) {
            if (listener != null) {
                listener.onInitializationComplete();
            }
            return;
        }

        Log.i("OxAdSdk", getSdkVersion() + " (MAX) is initializing...");

        // Each call made before completion queues its own listener, and each is notified once when
        // MAX finishes.
        if (listener != null) {
            listeners.add(listener);
        }

        // What the facade kept while no backend was set.
        OxAdSdkManager manager = OxAdSdkManager.getInstance();
        debugEnabled = manager.isDebugEnabled();
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        AppLovinSdkSettings settings = sdk.getSettings();
        settings.setVerboseLogging(debugEnabled);
        settings.setMuted(manager.getMute());
        // An absent or empty manifest value leaves this extra parameter unset.
        String cacheDisabledIds = getMetaString(context, PrilaRenConstants.META_KEY_CACHE_DISABLED_IDS);
        if (!TextUtils.isEmpty(cacheDisabledIds)) {
            settings.setExtraParameter(PrilaRenConstants.MAX_DISABLE_CACHE_PARAM_KEY, cacheDisabledIds);
        }

        // APS needs an Activity; Unity passes one.
        if (context instanceof Activity) {
            OxApsAdManager.getInstance().initApsSdk((Activity) context);
        }

        // The SDK key is read from the app's manifest meta-data.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                .builder(getMetaString(context, PrilaRenConstants.META_MAX_SDK_KEY), context)
                .setMediationProvider(AppLovinMediationProvider.MAX)
                .build();
        // The callback gets the context passed to initialize, not appContext.
        sdk.initialize(initConfig, sdkConfiguration -> onMaxInitialized(context, sdkConfiguration));
    }

    @Override
    public boolean isSdkInitialed() {
        return initialized;
    }

    @Override
    public PrilaRenConfigurationImpl getSdkConfiguration() {
        return configuration;
    }

    /**
     * A string from the app's manifest meta-data, or null when absent.
     */
    private static String getMetaString(Context context, String key) {
        // Reading this app's own package; when it cannot be found, or the app declares no
        // meta-data, the result is null.
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
