/*
 * Supplies the banner logic shared by both mediation backends: createAd picks the MAX or AdMob
 * subclass from the mediation platform, and the base methods handle load and show restrictions,
 * analytics and status fields. Subclasses report SDK events to mInternalAdListener. It updates
 * mNetworkName, mCreativeId, mAdStatus and mErrorCode, and then, only if a BannerAdListener has
 * been set, logs analytics under the placement name and calls the client. destroyAd clears that
 * listener, so events arriving afterwards can still update the status but reach no client.
 */
package com.adsdk.android.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdLifecycleListener;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.core.BaseAdHelper;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.base.IBannerAd;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;

/**
 * Banner广告加载基类
 */
public abstract class OxBannerAdHelper extends BaseAdHelper implements IBannerAd {

    private static final String TAG = "OxBannerAd";

    public static OxBannerAdHelper createAd(Activity activity, String adUnitIds) {
        // Platform value 0 selects MAX, and every other value selects AdMob.
        if (OxAdSdkManager.getInstance().getMediationPlatform(activity) == 0) {
            return new MaxBannerAdHelper(activity, adUnitIds);
        } else {
            return new AdmobBannerAdHelper(activity, adUnitIds);
        }
    }

    /**
     * The subclass reads this when it sizes each new banner view, so change it with setAdaptive
     * before loading.
     */
    protected boolean mAdaptive = true;
    private BannerAdListener mAdListener;
    protected AdLifecycleListener mInternalAdListener = new AdLifecycleListener() {
        @Override
        public void onAdLoaded(String adUnitId, String placement, long latency, String networkPlacement, String networkName,
                                       String waterfallName, int waterfallSize, long waterfallLatency, String creativeId, double revenue) {
            AdLogger.logDebugWithTag(TAG, "Ad loaded for " + adUnitId);
            mNetworkName = networkName;
            mCreativeId = creativeId;
            mAdStatus = "Ad load success";
            mErrorCode = "";
            // Restamped on both load success and failure, so later durations taken from
            // mRequestTimestamp, such as in a restrict report, count from the last result rather
            // than from the request.
            mRequestTimestamp = System.currentTimeMillis();
            if (mAdListener != null) {
                AdAnalytics.trackAdLoaded("banner", getPlacementName(), placement, latency,
                        networkPlacement, networkName, waterfallName, waterfallSize, waterfallLatency, creativeId, revenue,
                        mTag);
                mAdListener.onAdLoaded();
            }
            // A load that succeeds while the banner memory limit is reached is hidden at once and
            // logged, even when no client listener is set.
            if (OxRemoteConfigHelper.isMemoryLimitReached("banner")) {
                hidAd();
                AdAnalytics.trackMemoryLimitReached("banner", getPlacementName(), placement, mTag);
            }
        }

        @Override
        public void onAdDisplayed(String adUnitId, String showPlacement, String networkPlacement, String networkName,
                                  String waterfallName, int waterfallSize, long waterfallLatency, String creativeId, double revenue) {
            AdLogger.logDebugWithTag(TAG, "Ad displayed for " + adUnitId);
            mAdStatus = "Ad has already shown";
            if (mAdListener != null) {
                AdAnalytics.trackAdDisplayed("banner", getPlacementName(), showPlacement, networkPlacement, networkName,
                        waterfallName, waterfallSize,
                        waterfallLatency, creativeId, revenue, mTag);
                mAdListener.onAdDisplayed();
            }
        }

        @Override
        public void onAdCollapsed() {
            if (mAdListener != null) {
                mAdListener.onAdCollapsed();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, String errorCode, String errorMessage, String placement, long latency) {
            AdLogger.logDebugWithTag(TAG, "Ad failed to load for " + adUnitId + ", error info: " + errorMessage);
            mAdStatus = "Ad load failed";
            mErrorCode = errorCode;
            mRequestTimestamp = System.currentTimeMillis();
            // The client is told the placement name here. The AdMob subclass calls this for each
            // failed layer, so one load can reach the client several times.
            if (mAdListener != null) {
                AdAnalytics.trackAdLoadFailed("banner", getPlacementName(), placement, errorMessage, latency, mTag);
                mAdListener.onAdLoadFailed(getPlacementName(), errorMessage);
            }
        }

        @Override
        public void onAdClosed(String adUnitId, String showPlacement, String networkPlacement, String networkName, String waterfallName,
                                    int waterfallSize, long waterfallLatency, String creativeId,
                                    double revenue, long showDuration) {
            if (mAdListener != null) {
                AdAnalytics.trackAdClosed("banner", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName,
                        waterfallSize, waterfallLatency, creativeId, revenue, showDuration, mTag);
                mAdListener.onAdClosed();
            }
        }

        @Override
        public void onAdDisplayFailed(String adUnitId, String errorMessage, String showPlacement, String networkPlacement,
                                 String networkName, String waterfallName, int waterfallSize, String creativeId, long latency) {

        }

        @Override
        public void onAdClicked(String adUnitId, String showPlacement, String networkPlacement, String networkName, String waterfallName,
                                    int waterfallSize, String creativeId, double revenue) {
            AdLogger.logDebugWithTag(TAG, "Ad clicked for " + adUnitId);
            if (mAdListener != null) {
                AdAnalytics.trackAdClicked("banner", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName,
                        waterfallSize, creativeId,
                        revenue, mTag);
                mAdListener.onAdClicked();
            }
        }

        @Override
        public void onAdOpened() {
            if (mAdListener != null) {
                mAdListener.onAdOpened();
            }
        }

        @Override
        public void onAdExpanded() {
            if (mAdListener != null) {
                mAdListener.onAdExpanded();
            }
        }
    };

    public OxBannerAdHelper(Activity activity, String adUnitIds) {
        super(activity, adUnitIds);
    }

    /**
     * Called when AdRestrictManager blocks a load. Nothing is tracked when no client listener is
     * set, and the client receives the ad unit id rather than the placement name.
     */
    public void callLoadRestrict() {
        if (mAdListener != null) {
            AdAnalytics.trackAdLoadFailed("banner", getPlacementName(), placement, "Ad Load Restrict",
                    getDuration(mRequestTimestamp), mTag);
            mAdListener.onAdLoadFailed(adUnitId, "Ad Load Restrict");
        }
    }

    /**
     * Tracks the blocked show call even when there is no client, then reports it to the client as
     * a display failure.
     */
    public void callShowRestrict() {
        AdAnalytics.trackShowInvoked("banner", adUnitId, placement,
                "Ad Show Restrict", getDuration(mLastShowFailedTimestamp), isReady(), mTag, mErrorCode);
        if (mAdListener != null) {
            AdAnalytics.trackAdLoadFailed("banner", getPlacementName(), placement, "Ad Show Restrict",
                    getDuration(mRequestTimestamp), mTag);
            mAdListener.onAdDisplayFailed(adUnitId, "Ad Show Restrict");
        }
    }

    @CallSuper
    @Override
    public void clientInvokingShowAd(@Nullable String showPlacement, @Nullable String limitation) {
        // Only the exact text "Ad Not Ready" gets extra detail from appendLimitation. Other
        // limitations and null are tracked unchanged.
        if ("Ad Not Ready".equals(limitation)) {
            limitation = appendLimitation(limitation);
        }
        AdAnalytics.trackShowInvoked("banner", getPlacementName(), showPlacement, limitation,
                getDuration(mLastShowFailedTimestamp), isReady(), mTag, mErrorCode);
        super.clientInvokingShowAd(showPlacement, limitation);
    }

    @CallSuper
    @Override
    public void destroyAd() {
        // The base teardown runs first. Dropping mAdListener afterwards stops internal events from
        // producing further client callbacks.
        super.destroyAd();
        AdLogger.logDebugWithTag(TAG, "destroy ad for " + adUnitId);
        mAdListener = null;
        mAdStatus = "Ad is idle";
    }

    public void loadAd() {
        loadAd(null);
    }

    @CallSuper
    @Override
    public void loadAdInternal(String placement) {
        AdLogger.logDebugWithTag(TAG, "Loading ad for " + adUnitId);
        mAdStatus = "Ad is loading";
        // mTag is a fresh millisecond stamp for each load and ties together every analytics event
        // of this request. Subclasses call this method first, before setting up their own request.
        mRequestTimestamp = System.currentTimeMillis();
        mTag = System.currentTimeMillis();
        AdAnalytics.trackLoadStart("banner", mAdUnitIds.toString(), placement, mTag);
    }

    public void onClientShowingLimitation(@NonNull String limitation) {
        onClientShowingLimitation(null, limitation);
    }

    public void setAdListener(BannerAdListener adListener) {
        this.mAdListener = adListener;
    }

    public void setAdaptive(boolean adaptive) {
        this.mAdaptive = adaptive;
    }

    @CallSuper
    @Override
    public void showAd(ViewGroup container, String showPlacement) {
        AdLogger.logDebugWithTag(TAG, "show ad for " + adUnitId);
        // Stored for the subclass's click, impression and revenue reports, which run later from
        // SDK callbacks.
        this.mShowPlacement = showPlacement;
        AdAnalytics.trackShowRequest("banner", getPlacementName(), showPlacement,
                mNetworkName, mCreativeId, mTag, adUnitId);
    }

    @Override
    public void loadAd(String placement) {
        // A restricted load returns before the inherited loadAd runs, so no request starts and
        // mAdStatus keeps its previous value.
        if (AdRestrictManager.getInstance().shouldRestrictLoad("banner")) {
            AdLogger.logDebugWithTag(TAG, "Load ad Restrict " + adUnitId);
            callLoadRestrict();
            return;
        }
        super.loadAd(placement);
    }

    public void onClientShowingLimitation(@Nullable String showPlacement, @NonNull String limitation) {
        // Unlike clientInvokingShowAd, this extends any limitation text whenever the ad is not
        // ready.
        if (!isReady()) {
            limitation = appendLimitation(limitation);
        }
        AdAnalytics.trackShowInvoked("banner", getPlacementName(), showPlacement,
                limitation, getDuration(mLastShowFailedTimestamp), isReady(), mTag, mErrorCode);
    }
}
