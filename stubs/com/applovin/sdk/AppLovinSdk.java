// Stand-in for AppLovin SDK's AppLovinSdk (not the real SDK): one instance per application;
// initialisation completes on the main looper and reports ready; the mediation debugger is a
// plain dialog on the current Activity.
package com.applovin.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.applovin.impl.StandIn;

/**
 * Keeps one instance per attached application context. initialize logs, then marks the SDK ready
 * on the main looper without contacting any server, unlike the real SDK. The mediation debugger is
 * only a dialog with three status lines.
 */
public class AppLovinSdk {

    private static AppLovinSdk instance;

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private final AppLovinTargetingData targetingData = new AppLovinTargetingData();
    private volatile boolean initialized;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        StandIn.attach(context);
        // A new application (a new test run) gets a new instance
        if (instance == null || instance.context != StandIn.context()) {
            instance = new AppLovinSdk(StandIn.context());
        }
        return instance;
    }

    public void initialize(AppLovinSdkInitializationConfiguration initConfig,
                           SdkInitializationListener listener) {
        StandIn.log("initialize, sdk key " + initConfig.getSdkKey()
                + ", mediation provider " + initConfig.getMediationProvider());
        StandIn.post(() -> {
            initialized = true;
            if (listener != null) listener.onSdkInitialized(configuration);
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinTargetingData getTargetingData() {
        return targetingData;
    }

    public void showMediationDebugger() {
        StandIn.post(() -> {
            Activity activity = StandIn.currentActivity();
            if (activity == null || activity.isFinishing()) {
                Log.i(StandIn.TAG, "Mediation debugger: no Activity to show it on");
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("Mediation Debugger")
                    .setMessage("AppLovin MAX stand-in\nInitialized: " + initialized
                            + "\nConsent dialog state: " + configuration.getConsentDialogState()
                            + "\nUser consent: " + AppLovinPrivacySettings.hasUserConsent(context))
                    .setPositiveButton("Close", null)
                    .show();
        });
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
