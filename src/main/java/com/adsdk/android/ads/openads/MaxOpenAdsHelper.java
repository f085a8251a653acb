/*
 * Wraps an AppLovin MAX app-open ad for the shared open-ad helper base. It loads one ad unit from
 * `mAdUnitIds`, forwards each MAX lifecycle callback to `AdAnalytics` and to the optional internal
 * listener, and shows the ad once restriction, readiness and memory checks pass. `loadAdInternal`
 * resets the layer index and calls `loadNextAdUnit`, which builds a fresh `MaxAppOpenAd` with the
 * shared listener and starts it loading. When `mReload` is set, failures reload the same ad
 * object, and load failures are delayed by backoff on the main handler under this helper's token,
 * which `destroyAd` clears. Extra parameters are kept in `mMaxExtraParameterMap`, so each newly
 * built ad gets them as well as the current one.
 */
package com.adsdk.android.ads.openads;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.core.ThreadHandlers;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MaxOpenAdsHelper extends OxOpenAdsHelper {

    /**
     * The current MAX ad object, replaced by every `loadNextAdUnit` and set to null by
     * `destroyAd`; `isReady`, `reloadAd` and `showAdInternal` all check it first.
     */
    public MaxAppOpenAd appOpenAd;
    /**
     * The ad last delivered to `onAdLoaded`, cleared on each new load and on destroy;
     * `notifyAdError` uses it to decide whether network details can be reported.
     */
    public MaxAd loadedAd;
    /**
     * One listener instance is attached to every `MaxAppOpenAd` this helper builds, and its
     * callbacks read helper fields such as `adUnitId`, `placement` and `mTag` at call time.
     */
    public final MaxAdListener adListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(final MaxAd maxAd) {
            loadedAd = maxAd;
            // Resetting the counter makes the next failure's backoff start again at 2 seconds.
            mRetryAttempt = 0;
            // When MAX gives no waterfall, the name stays null and the count and latency stay -1.
            String waterfallName = null;
            int responses = -1;
            long waterfallLatency = -1;
            final MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
            if (waterfall != null) {
                waterfallName = waterfall.getName();
                responses = waterfall.getNetworkResponses().size();
                waterfallLatency = waterfall.getLatencyMillis();
            }
            AdAnalytics.trackAdLoaded("opneAds", adUnitId, placement, getDuration(mRequestTimestamp), null, maxAd.getNetworkName(), waterfallName, responses, waterfallLatency, maxAd.getCreativeId(), maxAd.getRevenue(),mTag);
            if(mInternalAdListener != null) {
                mInternalAdListener.onAdLoaded(adUnitId, placement,getDuration(mRequestTimestamp),null,maxAd.getNetworkName(),waterfallName,responses,waterfallLatency,maxAd.getCreativeId(),maxAd.getRevenue());
            }
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            // Here `adUnitId` is the callback parameter, which shadows the helper field.
            AdAnalytics.trackAdLoadFailed("opneAds", adUnitId, placement, error.getMessage(), getDuration(mRequestTimestamp), mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdLoadFailed(adUnitId, error.getCode() + "", error.getMessage(), placement,getDuration(mRequestTimestamp));
            }
            if (mReload) {
                mIsReloadingInLoadFailed = true;
                // `mRetryAttempt` counts failures in a row and is reset only by a successful load.
                mRetryAttempt++;
                // Exponential backoff; the exponent is capped at mMaxRetryAttempt
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(mMaxRetryAttempt, mRetryAttempt)));
                // With `mMaxRetryAttempt` = 6, attempts 1, 2 and 3 wait 2, 4 and 8 s, and attempt
                // 6 and later each wait 64 s. Posting with `MaxOpenAdsHelper.this` as token lets
                // `destroyAd` cancel the retry.
                ThreadHandlers.getInstance().getMainHandler().postAtTime(this::retryLoad, MaxOpenAdsHelper.this, SystemClock.uptimeMillis() + delayMillis);
            }

        }

        @Override
        public void onAdDisplayed(final MaxAd maxAd) {
            String waterfallName = null;
            int responses = -1;
            long waterfallLatency = -1;
            final MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
            if (waterfall != null) {
                waterfallName = waterfall.getName();
                responses = waterfall.getNetworkResponses().size();
                waterfallLatency = waterfall.getLatencyMillis();
            }
            AdAnalytics.trackAdDisplayed("opneAds", adUnitId, placement, null, maxAd.getNetworkName(), waterfallName, responses, waterfallLatency, maxAd.getCreativeId(), maxAd.getRevenue(), mTag, mTag);
            if(mInternalAdListener != null) {
                // The internal listener gets `mShowPlacement`, while analytics is given the
                // placement used at load time.
                mInternalAdListener.onAdDisplayed(adUnitId, mShowPlacement,null, maxAd.getNetworkName(),waterfallName,responses,waterfallLatency,maxAd.getCreativeId(),maxAd.getRevenue());
            }
        }

        @Override
        public void onAdHidden(final MaxAd maxAd) {
            String waterfallName = null;
            int responses = -1;
            long waterfallLatency = -1;
            final MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
            if (waterfall != null) {
                waterfallName = waterfall.getName();
                responses = waterfall.getNetworkResponses().size();
                waterfallLatency = waterfall.getLatencyMillis();
            }
            // How long the ad stayed open is measured from `mShowingTimestamp`.
            AdAnalytics.trackAdClosed("opneAds", adUnitId, placement, null, maxAd.getNetworkName(), waterfallName, responses, waterfallLatency, maxAd.getCreativeId(), maxAd.getRevenue(), getDuration(mShowingTimestamp), mTag, mTag);
            if(mInternalAdListener != null) {
                mInternalAdListener.onAdClosed(adUnitId, mShowPlacement,null,maxAd.getNetworkName(),waterfallName,responses,waterfallLatency,maxAd.getCreativeId(),maxAd.getRevenue(),getDuration(mShowingTimestamp));
            }
        }

        @Override
        public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
            String waterfallName = null;
            int responses = -1;
            final MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
            if (waterfall != null) {
                waterfallName = waterfall.getName();
                responses = waterfall.getNetworkResponses().size();
            }
            // This duration runs from the load request, not from the show.
            AdAnalytics.trackAdDisplayFailed("opneAds", adUnitId, placement, null, maxAd.getNetworkName(), waterfallName, responses, maxAd.getCreativeId(), error.getMessage(), getDuration(mRequestTimestamp), mTag, mTag);
            if(mInternalAdListener != null) {
                mInternalAdListener.onAdDisplayFailed(maxAd.getAdUnitId(),error.getMessage(),mShowPlacement,null,maxAd.getNetworkName(),waterfallName,responses,maxAd.getCreativeId(),getDuration(mRequestTimestamp));
            }
            // Display failures reload at once, with no backoff and no change to `mRetryAttempt`.
            if (mReload) {
                mIsReloadingInDisplayFailed = true;
                reloadAd(placement);
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            String waterfallName = null;
            int responses = -1;
            final MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            if (waterfall != null) {
                waterfallName = waterfall.getName();
                responses = waterfall.getNetworkResponses().size();
            }
            AdAnalytics.trackAdClicked("opneAds", adUnitId, placement, null, ad.getNetworkName(), waterfallName, responses, ad.getCreativeId(), ad.getRevenue(), mTag, mTag);
            if(mInternalAdListener != null) {
                mInternalAdListener.onAdClicked(adUnitId,mShowPlacement,null,ad.getNetworkName(),waterfallName,responses,ad.getCreativeId(),ad.getRevenue());
            }
        }

        // This is the runnable posted by `onAdLoadFailed`; it reloads the existing ad object for
        // the load placement.
        private void retryLoad() {
            reloadAd(placement);
        }
    };

    public MaxOpenAdsHelper(final Activity activity, final String adUnitId) {
        super(activity, adUnitId);

    }

    @Override
    public void destroyAd() {
        if (appOpenAd != null) {
            appOpenAd.destroy();
        }
        appOpenAd = null;
        // Clears this helper's callbacks pending on the shared main handler, including a queued
        // retryLoad, so no reload fires after destroy.
        ThreadHandlers.getInstance().getMainHandler().removeCallbacksAndMessages(this);
        loadedAd = null;
        super.destroyAd();
    }

    @Override
    public boolean isReady() {
        // Ready only when an ad object exists and MAX reports it loaded.
        return appOpenAd != null && appOpenAd.isReady();
    }

    @Override
    public void loadAdInternal(final String placement) {
        super.loadAdInternal(placement);
        loadedAd = null;
        this.placement = placement;
        // `loadNextAdUnit` increments before it reads the list, so -1 makes the first request use
        // index 0.
        layers = -1;
        AdLogger.logDebug("Request MaxOpenAdsHelper ，" + placement + ", mAdUnitIds : " + mAdUnitIds.toString());
        loadNextAdUnit();
    }

    /**
     * The list needs an entry at index `layers + 1`, because the lookup follows the increment.
     */
    public final void loadNextAdUnit() {
        layers++;
        adUnitId = mAdUnitIds.get(layers);
        AdLogger.logDebug("Request MaxOpenAdsHelper frequency " + layers +", id = " + adUnitId);
        appOpenAd = new MaxAppOpenAd(adUnitId);
        // Stored parameters go on before `disable_auto_retries`, so a stored value for that key is
        // overwritten with "true".
        applyExtraParameters(appOpenAd);
        appOpenAd.setListener(adListener);
        appOpenAd.setRevenueListener(this ::logAdRevenue);
        appOpenAd.setExtraParameter("disable_auto_retries", "true");
        // With three ids, `layers` 2 gives true; an empty list always gives false.
        isLastLayers = !mAdUnitIds.isEmpty() && layers == mAdUnitIds.size() - 1;
        trackAdAdapterRequest("opneAds");
        appOpenAd.loadAd();
    }

    /**
     * Reuses the current ad object and then calls the base `loadAdInternal`, not this class's
     * override, so `layers`, `adUnitId` and `loadedAd` stay as they are.
     */
    public final void reloadAd(final String placement) {
        if (appOpenAd != null) {
            appOpenAd.loadAd();
            super.loadAdInternal(placement);
        }
    }


    @Override
    public void showAd() {
        showAd(null);
    }

    @Override
    public void showAd(String placement) {
        // The checks run in this order and the first one that fails returns. A restriction calls
        // only `callShowRestrict`, and the memory limit skips `clientInvokingShowAd`.
        if (AdRestrictManager.getInstance().shouldRestrictShow("opneAds")) {
            AdLogger.logDebug("show ad Restrict " + adUnitId);
            callShowRestrict();
            return;
        }
        if (!isReady()) {
            notifyAdError(placement, "Ad Not Ready");
            clientInvokingShowAd(placement, "Ad Not Ready");
            return;
        }

        if (OxRemoteConfigHelper.isMemoryLimitReached("opneAds")) {
            AdAnalytics.trackMemoryLimitReached("opneAds", adUnitId, placement, mTag);
            notifyAdError(placement, "Memory limit reached");
            return;
        }
        clientInvokingShowAd(placement, null);
        super.showAd(placement);

        // `new Handler()` binds to the calling thread's Looper, so `showAd` must run on a thread
        // that has one. The 100 ms post is not tokened, so `showAdInternal` checks again for an ad
        // that `destroyAd` may have cleared.
        new Handler().postDelayed(() -> {
            showAdInternal(placement);
        }, 100);
    }

    private void logAdRevenue(final MaxAd ad) {
        // Revenue is credited to the show placement, not the load placement.
        AdAnalytics.trackAdRevenue(ad, mShowPlacement,mTag,mTag);
    }


    public final void notifyAdError(final String placement, final String error) {
        if (mInternalAdListener != null) {
            // With no loaded ad, the network, waterfall and creative fields go as null and the
            // response count as -1.
            if (loadedAd == null) {
                mInternalAdListener.onAdDisplayFailed(adUnitId, error, placement, null, null, null, -1, null, getDuration(mRequestTimestamp));
            } else {
                String waterfallName = null;
                int responses = -1;
                final MaxAdWaterfallInfo waterfall = loadedAd.getWaterfall();
                if (waterfall != null) {
                    waterfallName = waterfall.getName();
                    responses = waterfall.getNetworkResponses().size();
                }
                mInternalAdListener.onAdDisplayFailed(adUnitId, error, placement, null, loadedAd.getNetworkName(), waterfallName, responses, loadedAd.getCreativeId(), getDuration(mRequestTimestamp));
            }
        }
    }

    private void showAdInternal(final String placement) {
        if (appOpenAd != null) {
            appOpenAd.showAd(placement);
        }
    }

    public void applyExtraParameters(final MaxAppOpenAd appOpenAd) {
        if (mMaxExtraParameterMap.isEmpty()) {
            return;
        }
        // A key set more than once keeps only its latest value, because the map holds one entry
        // per key.
        for (Map.Entry<String, String> entry : mMaxExtraParameterMap.entrySet()) {
            appOpenAd.setExtraParameter(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void setExtraParametersForMax(final String key, final String value) {
        // Sets the parameter on the live ad if there is one, and stores it so ads built later by
        // `loadNextAdUnit` get it too.
        if (appOpenAd != null) {
            appOpenAd.setExtraParameter(key, value);
        }
        mMaxExtraParameterMap.put(key, value);
    }

}
