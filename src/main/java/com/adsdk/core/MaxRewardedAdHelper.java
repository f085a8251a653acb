/*
 * Drives one MAX rewarded ad unit. load() builds the MaxRewardedAd and either waits for an APS
 * pre-bid or calls requestAd(), which starts the SDK load and a timeout on the main handler.
 * rewardedListener gets the SDK events, sends each to AdAnalytics and rewardCallback, and tells
 * loadListener of load results. Once the ad is hidden it is destroyed and a reload is posted, with
 * closeReload set so later load results are not passed to rewardCallback. Every main-handler
 * callback uses this helper as its token, so destroyAd() and load results cancel them together.
 */
package com.adsdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.adsdk.android.ads.constants.PrilaRenConstants;
import com.adsdk.android.ads.rewarded.AdReward;
import com.adsdk.android.ads.rewarded.CachingMaxRewardedAdHelper;
import com.adsdk.android.ads.util.ApsAdCallback;
import com.adsdk.android.ads.util.OxApsAdManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MaxRewardedAdHelper extends AdNetworkAdapterBase {

    /**
     * Set by load() and cleared by destroyAd(); the APS callbacks, showAdInternal and isAdReady
     * all do nothing or report not ready while it is null.
     */
    public volatile MaxRewardedAd rewardedAd;
    public String showPlacement;
    /**
     * Wall-clock start of the current requestAd(); load latencies and display-failure times are
     * measured from it.
     */
    public long loadRequestTime;
    public long showRequestTime;
    public AdHelperBase.Listener loadListener;
    public long apsRequestTime;
    /**
     * SystemClock.uptimeMillis() of the last display, not wall-clock time like the request times;
     * onAdHidden compares it with uptime for the 15 second rule.
     */
    public long displayTime = 0;
    /**
     * Set by onUserRewarded and cleared by showAdDelayed; onAdHidden grants a fallback reward only
     * while it is still false.
     */
    public volatile boolean rewardGranted = false;
    public final RewardCallback rewardCallback;
    /**
     * load() writes its adUnitId each time a load starts.
     */
    public final CachingMaxRewardedAdHelper owner;
    /**
     * useAps allows the APS pre-bid step; reloadOnHide controls only the reload after a display
     * failure, because onAdHidden always reloads.
     */
    public final boolean useAps, reloadOnHide;


    /**
     * Both paths attach the APS result as a local extra and then start the MAX load, so a failed
     * pre-bid still loads. If destroyAd() ran meanwhile, no load starts and loadListener is never
     * called.
     */
    public final ApsAdCallback apsCallback = new ApsAdCallback() {
        @Override
        public void onSuccess(Object response) {
            AdLogger.logDebug("Request MaxRewardedAdHelper Aps onSuccess");
            AdAnalytics.trackApsLoadResult("rewarded", adUnitId, placement, null,
                    elapsedSince(apsRequestTime), "Success", tag);
            if (rewardedAd != null) {
                rewardedAd.setLocalExtraParameter("amazon_ad_response", response);
                requestAd();
            }
        }

        @Override
        public void onFailure(Object error) {
            AdLogger.logDebug("Request MaxRewardedAdHelper Aps onFailure");
            AdAnalytics.trackApsLoadResult("rewarded", adUnitId, placement, null,
                    elapsedSince(apsRequestTime), "Failed", tag);
            if (rewardedAd != null) {
                rewardedAd.setLocalExtraParameter("amazon_ad_error", error);
                requestAd();
            }
        }
    };


    /**
     * Every event builds its waterfall fields the same way: name null and size or latency -1 when
     * the ad has no waterfall info.
     */
    public final MaxRewardedAdListener rewardedListener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(final MaxAd ad) {
            AdLogger.logDebug("Request MaxRewardedAdHelper onAdLoaded, " + adUnitId);
            MaxRewardedAdHelper.this.ad = ad;

            if (loadListener != null) {
                loadListener.onLoaded(MaxRewardedAdHelper.this);
            }

            // Cancels the pending load timeout
            ThreadHandlers.getInstance().getMainHandler().removeCallbacksAndMessages(MaxRewardedAdHelper.this);
            MaxRewardedAdHelper.this.ad = ad;
            AdLogger.logDebug("Request MaxRewardedAdHelper onAdLoaded, isCloseReload == " + closeReload);
            MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            String waterfallName = null;
            int waterfallSize = -1;
            long waterfallLatency = -1;
            if (waterfall != null) {
                waterfallName = waterfall.getName();
                List<MaxNetworkResponseInfo> requestInfoList = waterfall.getNetworkResponses();
                waterfallSize = requestInfoList.size();
                waterfallLatency = waterfall.getLatencyMillis();

            }
            creativeId = ad.getCreativeId();
            networkName = ad.getNetworkName();
            AdAnalytics.trackAdLoaded("rewarded", adUnitId, placement,
                    elapsedSince(loadRequestTime),
                    null, networkName, waterfallName, waterfallSize, waterfallLatency, creativeId, ad.getRevenue(),
                    tag);
            // Suppressed for reloads after a close; reportAdLoaded can send this event later.
            if (rewardCallback != null && !closeReload) {
                rewardCallback.onAdLoaded(adUnitId, placement,
                        elapsedSince(loadRequestTime),
                        null, networkName, waterfallName, waterfallSize, waterfallLatency, creativeId, ad.getRevenue());
            }

        }

        @Override
        public void onAdLoadFailed(final String adUnitId, MaxError error) {
            AdLogger.logDebug("Request MaxRewardedAdHelper onAdLoadFailed " + error.getMessage());
            // Removes the pending timeout first, so the failure is reported once rather than again
            // by onTimeout.
            ThreadHandlers.getInstance().getMainHandler().removeCallbacksAndMessages(MaxRewardedAdHelper.this);
            if (loadListener != null) {
                loadListener.onLoadFailed(MaxRewardedAdHelper.this, error.getMessage());
            }
            AdLogger.logDebug("Request MaxRewardedAdHelper onAdLoadFailed, isCloseReload == " + closeReload);
            AdAnalytics.trackAdLoadFailed("rewarded", adUnitId, placement,
                    error.getMessage(), elapsedSince(loadRequestTime), tag);
            if (rewardCallback != null && !closeReload) {
                // The numeric error code is sent as text.
                rewardCallback.onAdLoadFailed(adUnitId, "" + error.getCode(), error.getMessage(),
                        placement, elapsedSince(loadRequestTime));
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            displayTime = SystemClock.uptimeMillis();
            MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            String waterfallName = null;
            int waterfallSize = -1;
            long waterfallLatency = -1;
            if (waterfall != null) {
                waterfallName = waterfall.getName();
                List<MaxNetworkResponseInfo> requestInfoList = waterfall.getNetworkResponses();
                waterfallSize = requestInfoList.size();
                waterfallLatency = waterfall.getLatencyMillis();
            }
            AdAnalytics.trackAdDisplayed("rewarded", adUnitId, placement,
                    null, ad.getNetworkName(), waterfallName, waterfallSize, waterfallLatency,
                    ad.getCreativeId(), ad.getRevenue(), tag, showTag);
            // Callbacks get showPlacement from the show call, while analytics gets the placement
            // given at construction.
            if (rewardCallback != null) {
                rewardCallback.onAdDisplayed(adUnitId, showPlacement, null, ad.getNetworkName(),
                        waterfallName, waterfallSize, waterfallLatency, ad.getCreativeId(), ad.getRevenue());
            }
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {

            MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            String waterfallName = null;
            int waterfallSize = -1;
            if (waterfall != null) {
                waterfallName = waterfall.getName();
                List<MaxNetworkResponseInfo> requestInfoList = waterfall.getNetworkResponses();
                waterfallSize = requestInfoList.size();
            }
            AdAnalytics.trackAdDisplayFailed("rewarded", adUnitId, placement,
                    null, ad.getNetworkName(), waterfallName, waterfallSize, ad.getCreativeId(),
                    error.getMessage(), elapsedSince(loadRequestTime), tag, showTag);
            if (rewardCallback != null) {
                rewardCallback.onAdDisplayFailed(ad.getAdUnitId(), error.getMessage(), showPlacement, null,
                        ad.getNetworkName(), waterfallName, waterfallSize, ad.getCreativeId(),
                        elapsedSince(loadRequestTime));
            }
            // Only a failed display reloads here, and only when enabled.
            if (reloadOnHide) {
                reloadAd();
            }
        }

        @Override
        public void onAdClicked(final MaxAd ad) {

            MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            String waterfallName = null;
            int waterfallSize = -1;
            if (waterfall != null) {
                waterfallName = waterfall.getName();
                List<MaxNetworkResponseInfo> requestInfoList = waterfall.getNetworkResponses();
                waterfallSize = requestInfoList.size();
            }
            AdAnalytics.trackAdClicked("rewarded", adUnitId, placement,
                    null, ad.getNetworkName(), waterfallName, waterfallSize, ad.getCreativeId(),
                    ad.getRevenue(), tag, showTag);
            if (rewardCallback != null) {
                rewardCallback.onAdClicked(adUnitId, showPlacement, null, ad.getNetworkName(),
                        waterfallName, waterfallSize, ad.getCreativeId(), ad.getRevenue());
            }
        }

        private void reloadAfterHide() {
            // Rewarded ad was hidden. Pre-load the next ad.
            reloadAd();
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            String waterfallName = null;
            int waterfallSize = -1;
            long waterfallLatency = -1;
            if (waterfall != null) {
                waterfallName = waterfall.getName();
                List<MaxNetworkResponseInfo> requestInfoList = waterfall.getNetworkResponses();
                waterfallSize = requestInfoList.size();
                waterfallLatency = waterfall.getLatencyMillis();
            }
            AdAnalytics.trackAdClosed("rewarded", adUnitId, placement,
                    null, ad.getNetworkName(), waterfallName, waterfallSize, waterfallLatency,
                    ad.getCreativeId(), ad.getRevenue(), elapsedSince(showRequestTime),
                    tag, showTag);
            if (rewardCallback != null) {
                // Fallback when the SDK reported no reward: non-Google networks get a default
                // AdReward at close. A network whose name contains google or admob gets one only
                // after 15000 ms on screen, e.g. displayed at uptime 100000 and hidden at 112000
                // gives 12000 ms, so no reward.
                if (!rewardGranted) {
                    String networkName = ad.getNetworkName();
                    boolean containsGoogle = containsGoogleKeyword(networkName);
                    // Google/AdMob ads only grant the reward after 15 seconds on screen
                    if (!containsGoogle) {
                        rewardCallback.onReward(new AdReward(), adUnitId, showPlacement, ad.getNetworkName(),
                                waterfallName, waterfallSize, ad.getCreativeId(), ad.getRevenue());
                    } else if (SystemClock.uptimeMillis() - displayTime >= TimeUnit.SECONDS.toMillis(15)) {
                        rewardCallback.onReward(new AdReward(), adUnitId, showPlacement, ad.getNetworkName(),
                                waterfallName, waterfallSize, ad.getCreativeId(), ad.getRevenue());
                    }
                }
                // Sent after any fallback reward, so a callback sees the reward before the close.
                rewardCallback.onAdClosed(adUnitId, showPlacement, null, ad.getNetworkName(),
                        waterfallName, waterfallSize, waterfallLatency, ad.getCreativeId(),
                        ad.getRevenue(), elapsedSince(showRequestTime));
            }
            // rewarded ad is hidden. Destroy it and pre-load the next ad.
            setCloseReload(true);
            // destroyAd() also removes this helper's pending main-handler callbacks, so the reload
            // must be posted after it or it would be removed at once.
            destroyAd();
            // Posted for the current uptime, so the reload runs on a later pass of the main loop,
            // after this callback returns.
            ThreadHandlers.getInstance().getMainHandler()
                    .postAtTime(this::reloadAfterHide, MaxRewardedAdHelper.this, SystemClock.uptimeMillis());
        }

        @Override
        public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
            // Set before reporting, so the onAdHidden that follows grants no second reward.
            rewardGranted = true;
            MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            String waterfallName = null;
            int waterfallSize = -1;

            if (waterfall != null) {
                waterfallName = waterfall.getName();
                List<MaxNetworkResponseInfo> requestInfoList = waterfall.getNetworkResponses();
                waterfallSize = requestInfoList.size();
            }
            AdAnalytics.trackAdRewarded("rewarded", adUnitId, placement,
                    null, ad.getNetworkName(), waterfallName, waterfallSize, ad.getCreativeId(),
                    ad.getRevenue(), tag, showTag);
            if (rewardCallback != null) {
                // Copies the SDK's label and amount into the callback's reward type.
                AdReward adReward = new AdReward();
                adReward.setLabel(reward.getLabel());
                adReward.setAmount(reward.getAmount());
                rewardCallback.onReward(adReward, adUnitId, showPlacement, ad.getNetworkName(),
                        waterfallName, waterfallSize, ad.getCreativeId(), ad.getRevenue());
            }
        }
    };
    public final Activity activity;
    public final String placement;
    /**
     * Raw map whose entries applyExtraParameters reads as String key and value pairs; must not be
     * null.
     */
    public final HashMap extraParams;


    /**
     * Creates no ad; load() must run before requestAd, showAdDelayed or setExtraParameter have any
     * effect.
     */
    public MaxRewardedAdHelper(String adUnitId, Activity activity, String placement, int layers,
                               HashMap extraParams, RewardCallback rewardCallback, boolean useAps,
                               boolean reloadOnHide, CachingMaxRewardedAdHelper owner,
                               long tag) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.placement = placement;
        this.layers = layers;
        this.extraParams = extraParams;
        this.rewardCallback = rewardCallback;
        this.useAps = useAps;
        this.reloadOnHide = reloadOnHide;
        this.owner = owner;
        this.tag = tag;
    }

    /**
     * Registered by showAdInternal, so revenue is tagged with the placement of the show in
     * progress.
     */
    private void revenueReport(MaxAd ad) {
        AdAnalytics.trackAdRevenue(ad, showPlacement, tag, showTag);
    }


    public void applyExtraParameters(MaxRewardedAd rewardedAd) {
        if (extraParams.isEmpty()) {
            return;
        }
        Set<Map.Entry<String, String>> entries = extraParams.entrySet();
        for (Map.Entry<String, String> extra : entries) {
            rewardedAd.setExtraParameter(extra.getKey(), extra.getValue());
        }
    }

    /**
     * Has no effect before load() or after destroyAd(); load() applies only extraParams, so values
     * set here are not applied again by it.
     */
    public void setExtraParameter(String key, String value) {
        if (rewardedAd != null) {
            rewardedAd.setExtraParameter(key, value);
        }
    }

    /**
     * Wall-clock milliseconds, e.g. a request at 1000 read at 3500 gives 2500.
     */
    public long elapsedSince(long timestamp) {
        return System.currentTimeMillis() - timestamp;
    }

    /**
     * Case-insensitive, e.g. "MyGOOGLEnet" and "AdMobX" give true; null or empty gives false.
     */
    public final boolean containsGoogleKeyword(String networkName) {
        if (TextUtils.isEmpty(networkName)) {
            return false;
        }
        return networkName.toLowerCase().contains("google") || networkName.toLowerCase().contains("admob");
    }

    /**
     * Runs both for the first load and for every reload; each call replaces loadListener and
     * rewardedAd.
     */
    @Override
    public void load(AdHelperBase.Listener loadListener) {
        this.loadListener = loadListener;
        owner.adUnitId = adUnitId;
        rewardedAd = MaxRewardedAd.getInstance(adUnitId);

        applyExtraParameters(rewardedAd);
        rewardedAd.setListener(rewardedListener);

        PubMaticBridge.getInstance().enableRewardedTest(rewardedAd, OxAdSdkManager.getInstance().isDebugEnabled());
        rewardedAd.setExtraParameter("disable_auto_retries", "true");
        // Load the first ad

        if (OxApsAdManager.getInstance().shouldLoadApsRewarded(activity) && useAps) {
            // The MAX load starts from apsCallback on this path, so the load timeout begins only
            // after the pre-bid answers.
            AdLogger.logDebug("Request MaxRewardedAdHelper Aps " + adUnitId + ", Layers" + layers);
            AdAnalytics.trackApsRequest("rewarded", adUnitId, placement, tag);
            apsRequestTime = System.currentTimeMillis();
            OxApsAdManager.getInstance().loadApsRewardAd(OxAdSdkManager.getInstance().getContext(), apsCallback);
        } else {
            AdLogger.logDebug("Request MaxRewardedAdHelper " + adUnitId + ", Layers" + layers);
            // Without APS the load and its timeout start at once.
            requestAd();
        }
    }

    /**
     * Replays the load success to rewardCallback, e.g. after a reload following a close kept it
     * quiet; does nothing without a loaded ad.
     */
    public void reportAdLoaded() {
        if (rewardCallback != null && ad != null) {
            MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            String waterfallName = null;
            int waterfallSize = -1;
            long waterfallLatency = -1;
            if (waterfall != null) {
                waterfallName = waterfall.getName();
                List<MaxNetworkResponseInfo> requestInfoList = waterfall.getNetworkResponses();
                waterfallSize = requestInfoList.size();
                waterfallLatency = waterfall.getLatencyMillis();
            }
            rewardCallback.onAdLoaded(adUnitId, placement, elapsedSince(loadRequestTime),
                    null, ad.getNetworkName(), waterfallName, waterfallSize, waterfallLatency,
                    ad.getCreativeId(), ad.getRevenue());
        }
    }


    /**
     * Cancels any pending timeout or posted reload along with the ad, then clears both references
     * so isAdReady reports false.
     */
    public void destroyAd() {
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
        ThreadHandlers.getInstance().getMainHandler().removeCallbacksAndMessages(this);
        rewardedAd = null;
        ad = null;
    }


    public boolean isAdReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    /**
     * Requires rewardedAd to be set. The timestamp and timeout are set before loadAd() so latency
     * and the timeout cover the whole SDK load.
     */
    public final void requestAd() {
        loadRequestTime = System.currentTimeMillis();
        scheduleTimeout();
        AdAnalytics.trackLoadRequest("rewarded", adUnitId, placement, layers, tag);
        rewardedAd.loadAd();
    }

    public final void scheduleTimeout() {
        // Keyed by this helper so onAdLoaded, onAdLoadFailed and destroyAd can cancel it; fires
        // LOAD_TIMEOUT ms of uptime from now.
        ThreadHandlers.getInstance().getMainHandler().postAtTime(this::onTimeout, this, SystemClock.uptimeMillis() + PrilaRenConstants.LOAD_TIMEOUT);
    }

    /**
     * Reuses the last loadListener. When the remote config lists this ad unit as disabled, only
     * the skip is logged and no load starts.
     */
    public final void reloadAd() {
        AdLogger.logDebug("Request MaxRewardedAdHelper reloadAd ");
        String disableRVIds = OxRemoteConfigHelper.getDisableRVIds();
        AdLogger.logDebug("Request DisableRVIds : " + disableRVIds);
        if (isDisabledId(disableRVIds)) {
            AdAnalytics.logAdDisabled("rewarded", adUnitId, placement,
                    "Ad_Request", "Ad Disable ID", tag);
        } else {
            load(loadListener);
        }
    }

    /**
     * Resets rewardGranted per show, so a reward from an earlier show cannot suppress this show's
     * fallback reward.
     */
    public void showAdDelayed(String showPlacement) {
        showRequestTime = System.currentTimeMillis();
        rewardGranted = false;
        // new Handler() uses the calling thread's Looper, so this must be called on a thread that
        // has one; the show runs 100 ms later.
        new Handler().postDelayed(() -> showAdInternal(showPlacement), 100);
    }

    /**
     * If the ad was destroyed before the delay ran, nothing is shown and no callback fires.
     */
    private void showAdInternal(String showPlacement) {
        this.showPlacement = showPlacement;
        if (rewardedAd != null) {
            rewardedAd.setRevenueListener(this::revenueReport);
            rewardedAd.showAd(showPlacement, activity);
        }
    }

    /**
     * Reports the failure with the layer in its text, e.g. layers 2 gives code "2_9999" and reason
     * "2_Floor_Timeout"; rewardCallback hears of it only when not reloading after a close.
     */
    private void onTimeout() {
        AdLogger.logDebug("Request MaxRewardedAdHelper onAdLoadFailed Adapter request timeout");
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
        if (loadListener != null) {
            loadListener.onLoadFailed(this, layers + "_Floor_Timeout");
        }
        if (rewardCallback != null && !closeReload) {
            rewardCallback.onAdLoadFailed(adUnitId, layers + "_9999", layers + "_Floor_Timeout",
                    placement, elapsedSince(loadRequestTime));
        }
    }

}
