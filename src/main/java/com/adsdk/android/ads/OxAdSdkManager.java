/*
 * A process-wide singleton that forwards SDK calls to one of two mediation back ends, chosen by a
 * platform number: 0 selects MaxAdSdk, 1 selects AdMobSdkInitializer, and any other value throws
 * IllegalArgumentException. Until initialize or switchMediationPlatform has chosen a back end,
 * mAdManager is null. In that state forwarded setters are dropped, boolean queries return false,
 * and getSdkConfiguration returns a fresh default configuration. The chosen platform is saved
 * through MediationPrefs, and the one-argument initialize reads it back. Mute, debug, game level
 * and consent are also kept locally or passed to other helpers whether or not a back end exists.
 */
package com.adsdk.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdLtvUtils;
import com.adsdk.core.AdMobSdkInitializer;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.core.MaxAdSdk;
import com.adsdk.core.MediationPrefs;
import com.adsdk.core.NetworkChangeNotifier;
import com.adsdk.core.OxAdConfigReader;
import com.adsdk.core.PubMaticBridge;
import com.adsdk.core.SdkApi;
import com.adsdk.core.SdkPreferences;
import com.adsdk.core.UnityGdprBridge;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.adsdk.android.ads.config.PrilaRenConfigurationImpl;
import com.adsdk.android.ads.util.AppUtils;
import com.adsdk.android.ads.util.KeywordsAndUserPropertiesManager;
import com.adsdk.android.ads.util.OxApsAdManager;

import java.lang.ref.WeakReference;

public class OxAdSdkManager implements SdkApi {
    private static final String TAG = "AdSdkManager";
    private static volatile OxAdSdkManager instance;
    /**
     * Application context, set by both initialize and switchMediationPlatform.
     */
    private Context mContext;
    /**
     * Holds the context passed to initialize exactly as given, which may be an Activity, weakly so
     * that a destroyed Activity is not kept.
     */
    private WeakReference<Context> mActivity;
    /**
     * Current back end; null until the first initialize or switchMediationPlatform call.
     */
    private SdkApi mAdManager;
    private boolean mDebugEnabled = false;
    private boolean isLogTaEvent = false;
    private boolean isLogFirebaseAdImpressionEvent = true;
    private AdEventCallback mAdEventCallback;

    /**
     * Kept even without a back end, so getMute reports the last value passed to setMute.
     */
    private boolean isAdMute = false;
    /**
     * Only stored and returned here; nothing in this class reads it to pick a platform.
     */
    private int mDefaultMediationPlatform = 0;

    private OxAdSdkManager() {
    }

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static OxAdSdkManager getInstance() {
        if (instance == null) {
            synchronized (OxAdSdkManager.class) {
                if (instance == null) {
                    instance = new OxAdSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * From API 28, when the process name differs from the package name, WebView gets a per-process
     * data directory suffix, because WebView cannot share its data directory across processes of
     * one app.
     */
    private void handleWebView(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = AppUtils.getProcessName();
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public void enableDebug(boolean enabled) {
        this.mDebugEnabled = enabled;
        AdLogger.setDebugEnabled(enabled);
        // With no back end yet, the flag still reaches mDebugEnabled, AdLogger and the APS
        // manager.
        if (mAdManager != null) {
            mAdManager.enableDebug(enabled);
        }
        OxApsAdManager.getInstance().enableApsDebug(enabled);
    }

    public Context getActivity() {
        return mActivity != null ? mActivity.get() : null;
    }

    public AdEventCallback getAdEventCallback() {
        return mAdEventCallback;
    }

    public Context getContext() {
        return mContext;
    }

    public int getDefaultMediationPlatform() {
        return mDefaultMediationPlatform;
    }

    public int getFrequencyOfEvent(int adType) {
        return AdAnalytics.getFrequency(adType);
    }

    public double getLtAdValue() {
        return AdLtvUtils.getAdLtv();
    }

    public int getMediationPlatform(Context context) {
        return MediationPrefs.getMediationType(context);
    }

    public boolean getMute() {
        return isAdMute;
    }

    @Override
    public PrilaRenConfigurationImpl getSdkConfiguration() {
        if (mAdManager == null) {
            return new PrilaRenConfigurationImpl();
        }
        return mAdManager.getSdkConfiguration();
    }

    @Override
    public void initialize(@NonNull Context context, @Nullable OnSdkInitializationListener listener) {
        // Uses the platform last saved through MediationPrefs.
        int platform = getMediationPlatform(context);
        initialize(context, platform, listener);
    }

    public boolean isDebugEnabled() {
        return mDebugEnabled;
    }

    public boolean isLogFirebaseAdImpressionEvent() {
        return isLogFirebaseAdImpressionEvent;
    }

    public boolean isLogTaEvent() {
        return isLogTaEvent;
    }

    @Override
    public boolean isSdkInitialed() {
        return mAdManager != null && mAdManager.isSdkInitialed();
    }

    public void onRemoteConfigFetchCompleted() {
        OxRemoteConfigHelper.saveGdprTool();
        AdRestrictManager.getInstance().loadRemoteRestrict();
    }

    public void setAdEventCallback(AdEventCallback adEventCallback) {
        this.mAdEventCallback = adEventCallback;
    }

    public void setDefaultMediationPlatform(int defaultMediationPlatform) {
        this.mDefaultMediationPlatform = defaultMediationPlatform;
    }

    @Override
    public void setExtraParameter(Context activity, String key, String value) {
        if (mAdManager != null) {
            mAdManager.setExtraParameter(activity, key, value);
        }
    }

    @Override
    public void setGameLevel(Context activity, int gameLevel) {
        if (mAdManager != null) {
            mAdManager.setGameLevel(activity, gameLevel);
        }
        // Saved in SdkPreferences even when no back end is set.
        SdkPreferences.getInstance().setGameLevel(gameLevel);
    }

    @Override
    public void setHasUserConsent(boolean hasUserConsent, @NonNull Context context) {
        if (mAdManager != null) {
            mAdManager.setHasUserConsent(hasUserConsent, context);
        }
        // Consent also goes to the Unity GDPR bridge, with or without a back end.
        UnityGdprBridge.getInstance().setGdprConsent(context, hasUserConsent);
    }

    public void setIsLogFirebaseAdImpressionEvent(boolean isLogFirebaseAdImpressionEvent) {
        this.isLogFirebaseAdImpressionEvent = isLogFirebaseAdImpressionEvent;
    }

    public void setIsLogTaEvent(boolean isLogTaEvent) {
        this.isLogTaEvent = isLogTaEvent;
    }

    @Override
    public void setMute(Context context, boolean muted) {
        isAdMute = muted;
        if (mAdManager != null) {
            mAdManager.setMute(context, muted);
        }
    }

    @Override
    public void setUserId(Context activity, String userId) {
        if (mAdManager != null) {
            mAdManager.setUserId(activity, userId);
        }
    }

    @Override
    public boolean shouldShowConsentDialog() {
        return mAdManager != null && mAdManager.shouldShowConsentDialog();
    }

    @Override
    public void showMediationDebugger(Activity activity) {
        if (mAdManager != null) {
            mAdManager.showMediationDebugger(activity);
        }
    }

    /**
     * Selects the back end first, so an unknown platform throws before anything is saved; mContext
     * has already been replaced by then. It does not set mActivity or run the helper setup that
     * initialize performs. Example: saved 0, switching to 1 with AdMob not yet initialized saves 1
     * and then calls AdMob's initialize. If AdMob was already initialized, the listener is told at
     * once. If 1 was already saved and AdMob is initialized, it returns without calling the
     * listener.
     */
    public void switchMediationPlatform(Context context, int platform, @Nullable OnSdkInitializationListener listener) {
        mContext = context.getApplicationContext();
        if (platform == 0) {
            mAdManager = MaxAdSdk.getInstance();
        } else if (platform == 1) {
            mAdManager = AdMobSdkInitializer.getInstance();
        } else {
            throw new IllegalArgumentException("Unknown Platform");
        }
        int oldPlatform = getMediationPlatform(context);
        if (platform == oldPlatform && isSdkInitialed())
            return;
        if (platform != oldPlatform) {
            MediationPrefs.setMediationType(context, platform);
            if (isSdkInitialed()) {
                if (listener != null) {
                    listener.onInitializationComplete();
                }
                return;
            }
        }
        mAdManager.initialize(context, listener);
    }

    public int switchMediationPlatformByRemoteConfig(Context context, OnSdkInitializationListener listener) {
        OxAdConfigReader config = OxAdConfigReader.getInstance();
        int platform = 0;
        // A remote value of 1 selects platform 1; any other value, including the default 0,
        // selects platform 0. The chosen number is returned.
        if (config.getInt("ad_md_style", 0) == 1L) {
            platform = 1;
        }
        switchMediationPlatform(context, platform, listener);
        return platform;
    }

    public void trackEvent(@NonNull String eventType, @Nullable Bundle attributes) {
        AdAnalytics.trackEvent(eventType, attributes);
    }

    /**
     * Saves the platform even on the early-return path, so a later one-argument initialize reuses
     * it. If the chosen back end is already initialized, the listener is notified and all
     * remaining setup is skipped.
     */
    public void initialize(@NonNull Context activity, int platform, @Nullable OnSdkInitializationListener listener) {
        this.mActivity = new WeakReference<>(activity);
        mContext = activity.getApplicationContext();
        if (platform == 0) {
            mAdManager = MaxAdSdk.getInstance();
        } else if (platform == 1) {
            mAdManager = AdMobSdkInitializer.getInstance();
        } else {
            throw new IllegalArgumentException("Unknown Platform");
        }
        MediationPrefs.setMediationType(activity, platform);
        if (isSdkInitialed()) {
            if (listener != null) {
                listener.onInitializationComplete();
            }
            return;
        }
        // Runs before the back end's initialize, since the WebView data directory suffix must be
        // set before any WebView is created in the process.
        handleWebView(mContext);
        mAdManager.initialize(activity, listener);
        PubMaticBridge.getInstance().initPubMatic(activity);
        SdkPreferences.getInstance().init(activity);
        KeywordsAndUserPropertiesManager.getInstance().initialize(activity);
        NetworkChangeNotifier.getInstance().startMonitoring(mContext);
        AdRestrictManager.getInstance().loadLocalRestrict(activity);
    }
}
