package com.adsdk.core;

import android.content.Context;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

/**
 * The custom-event class that AdMob mediation creates by name (this class's full name is the
 * "Class Name" of the custom event). Each load goes to the adapter of its format, which loads the
 * AdMob unit named in the custom-event parameter {"placementId": ...}.
 */
public class AdmobMediationAdapter extends Adapter {

    /**
     * Nothing to start: the ads come from the Google Mobile Ads SDK that runs this adapter.
     */
    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
                           List<MediationConfiguration> mediationConfigurations) {
        initializationCompleteCallback.onInitializationSucceeded();
    }

    /**
     * The adapter ships inside this SDK, so it carries the SDK's version.
     */
    @Override
    public VersionInfo getVersionInfo() {
        return sdkVersionInfo();
    }

    /**
     * The network this adapter serves is AdMob through this SDK, so this is the SDK's version too.
     */
    @Override
    public VersionInfo getSDKVersionInfo() {
        return sdkVersionInfo();
    }

    @Override
    public void loadBannerAd(MediationBannerAdConfiguration adConfiguration,
                             MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        new AdmobBannerAdapter(adConfiguration, callback).loadAd();
    }

    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration adConfiguration,
                                   MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        new AdmobInterstitialAdapter(adConfiguration, callback).loadAd();
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration adConfiguration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        new RewardedAdapter(adConfiguration, callback).loadAd();
    }

    @Override
    public void loadNativeAd(MediationNativeAdConfiguration adConfiguration,
                             MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> callback) {
        new NativeAdapter(adConfiguration, callback).loadAd();
    }

    /**
     * SdkApi.SDK_VERSION as major.minor.micro, e.g. "1.0.0" gives 1, 0, 0.
     */
    private static VersionInfo sdkVersionInfo() {
        String[] parts = SdkApi.SDK_VERSION.split("\\.");
        return new VersionInfo(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }
}
