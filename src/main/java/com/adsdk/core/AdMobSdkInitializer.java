/*
 * Starts the Google Mobile Ads SDK through a lazily created singleton and tells queued listeners
 * when it is ready. initialize() answers at once when the flag is already set, finishes early when
 * MobileAds already reports READY, or else calls MobileAds.initialize and finishes in
 * onAdMobInitialized. Both completion paths set the flag, notify and clear the shared listener
 * list, then start the consent handler.
 */
package com.adsdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adsdk.android.ads.OnSdkInitializationListener;
import com.adsdk.android.ads.config.PrilaRenConfiguration;
import com.adsdk.android.ads.config.PrilaRenConfigurationImpl;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.ArrayList;
import java.util.Map;

public class AdMobSdkInitializer implements SdkApi {

    /**
     * getInstance reads this outside the lock, so it must be volatile for a reader to see a fully
     * constructed object.
     */
    public static volatile AdMobSdkInitializer instance;

    /**
     * Callbacks waiting for completion; every completion path calls each non-null entry and then
     * empties the list.
     */
    public final ArrayList<OnSdkInitializationListener> listeners;

    public final PrilaRenConfigurationImpl configuration;

    public boolean debugEnabled = false;

    @SuppressLint("StaticFieldLeak")
    public Context appContext;

    /**
     * Read through isSdkInitialed(); set false at the start of each fresh attempt and true only on
     * completion.
     */
    public volatile boolean initialized;

    public static AdMobSdkInitializer getInstance() {
        if (instance == null) {
            synchronized (AdMobSdkInitializer.class) {
                if (instance == null) {
                    instance = new AdMobSdkInitializer();
                }
            }
        }
        return instance;
    }

    public AdMobSdkInitializer () {
        this.listeners = new ArrayList<>();
        this.configuration = new PrilaRenConfigurationImpl();
    }

    @Override
    public void enableDebug(boolean enableDebug) {
        this.debugEnabled = enableDebug;
    }

    @Override
    public void setHasUserConsent(boolean hasUserConsent, Context context) {
    }

    @Override
    public boolean shouldShowConsentDialog() {
        return getSdkConfiguration().getConsentDialogState() == PrilaRenConfiguration.ConsentDialogState.APPLIES;
    }

    @Override
    public void setMute(Context context, boolean muted) {
        try {
            MobileAds.setAppMuted(muted);
        } catch(Throwable e) {
            AdLogger.logWarning("Admob setMute error : " + e.getMessage());
        }
    }

    @Override
    public void showMediationDebugger(Activity activity) {
        MobileAds.openAdInspector(activity, error -> {});
    }

    private void onAdMobInitialized(String moduleName, Context context, InitializationStatus initializationStatus) {
        initialized = true;

        Log.i("OxAdSdk", getSdkVersion() + " (" + moduleName + ") initialization completed.");

        // Per-adapter details are logged only if enableDebug(true) was called before completion.
        if (debugEnabled) {
            final Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
            for (String adapterClass : statusMap.keySet()) {
                final AdapterStatus status = statusMap.get(adapterClass);
                if (status != null) {
                    final String adaptStateString = String.format("Adapter name: %s, Description: %s, Latency: %d, Sate: %s",
                            adapterClass, status.getDescription(), status.getLatency(), status.getInitializationState());
                    Log.d("OxAdSdk", adaptStateString);
                }
            }
        }

        for (final OnSdkInitializationListener listener : listeners) {
            if (listener != null) {
                listener.onInitializationComplete();
            }
        }
        // Clearing stops a later completion from calling the same listeners a second time.
        listeners.clear();

        // Uses the Context given to initialize, not the stored appContext.
        ConsentManager.INSTANCE.initializeHandler(context);
    }

    @Override
    public void initialize(Context context, OnSdkInitializationListener listener) {
        appContext = context.getApplicationContext();

        // The shortcut needs a non-null listener; with a null listener and the flag already set,
        // initialization runs again.
        if (isSdkInitialed() && listener != null) {
            // If the SDK is already initialized, don't initialize again.
            listener.onInitializationComplete();
            return;
        }

        Log.i("OxAdSdk", getSdkVersion() + " (AdMob) is initializing...");

        initialized = false;

        if (listener != null) {
            listeners.add(listener);
        }

        // AdMob may already be ready from an earlier initialization
        try{
            // Example: after an earlier MobileAds.initialize in the same process, the status map
            // holds the MobileAds entry in state READY, so listeners are served here with no
            // second initialize call; any exception from this probe is swallowed and falls through
            // to the full initialize below.
            InitializationStatus status = MobileAds.getInitializationStatus();
            if(status != null) {
                AdapterStatus adapter = status.getAdapterStatusMap().get("com.google.android.gms.ads.MobileAds");
                AdapterStatus.State state = adapter != null ? adapter.getInitializationState() : null;
                if (AdapterStatus.State.READY == state) {
                    initialized = true;
                    Log.i("OxAdSdk", getSdkVersion() + " (AdMob) initialization completed.");

                    for (final OnSdkInitializationListener pendingListener : listeners) {
                        if (pendingListener != null) {
                            pendingListener.onInitializationComplete();
                        }
                    }
                    listeners.clear();

                    ConsentManager.INSTANCE.initializeHandler(context);
                    return;
                }
            }
        }catch(Exception err){}

        // The callback passes the original Context and the module label used in the completion log
        // line.
        MobileAds.initialize(context, initializationStatus -> onAdMobInitialized("AdMob", context, initializationStatus));
    }

    @Override
    public boolean isSdkInitialed() {
        return initialized;
    }

    @Override
    public PrilaRenConfigurationImpl getSdkConfiguration() {
        return configuration;
    }
}
