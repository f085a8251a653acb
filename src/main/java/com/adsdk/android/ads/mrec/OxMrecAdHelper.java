/*
 * Base class for MREC ad helpers. It adds load and show restrictions, a memory-limit check and
 * analytics on top of BaseAdHelper. createAd picks the concrete helper from the mediation platform
 * returned by OxAdSdkManager. The SdkComponent in mInternalAdListener receives callbacks from the
 * concrete helper: it updates mAdStatus, network, creative and error fields, and forwards each
 * event to analytics and to the client MrecAdListener. mTag is reset at every load start and
 * passed with every analytics event, which links the events of one load and show cycle. Subclasses
 * override the @CallSuper methods and must call the super versions so this tracking still runs.
 */
package com.adsdk.android.ads.mrec;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.core.BaseAdHelper;
import com.adsdk.core.SdkComponent;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.base.IBannerAd;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;

/**
 * 接口控制
 */
public abstract class OxMrecAdHelper extends BaseAdHelper implements IBannerAd {

    private static final String TAG = "OxMrecAd";

    /**
     * The client's listener. It is null until setAdListener is called and is cleared again by
     * destroyAd.
     */
    private MrecAdListener mAdListener;

    /**
     * 转发SDK回调
     */
    protected SdkComponent mInternalAdListener = new SdkComponent() {

        @Override
        public void onAdLoadFailed(String adUnitId, String errorCode, String errorMessage, String placement, long latency) {
            AdLogger.logDebugWithTag(TAG, "Ad failed to load for " + adUnitId + ", error info: " + errorMessage);
            mAdStatus = "Ad load failed";
            // Stored as the error code that is later sent with show-invoked tracking.
            mErrorCode = errorCode;
            if (mAdListener != null) {
                // Analytics events in this listener are sent only while a client listener is set,
                // so events after destroyAd are neither tracked nor forwarded. The client receives
                // the whole configured id list, not the single failed id.
                AdAnalytics.trackAdLoadFailed("mrec", getPlacementName(), placement, errorMessage, latency, mTag);
                mAdListener.onAdLoadFailed(mAdUnitIds.toString(), errorMessage);
            }

        }

        @Override
        public void onAdLoaded(String adUnitId, String placement, long latency, String networkPlacement, String networkName, String waterfallName, int waterfallSize, final long waterfallLatency, String creativeId, final double revenue) {
            AdLogger.logDebugWithTag(TAG, "Ad loaded for " + adUnitId);
            mNetworkName = networkName;
            mCreativeId = creativeId;
            mAdStatus = "Ad load success";
            mErrorCode = "";
            if (mAdListener != null) {
                AdAnalytics.trackAdLoaded("mrec", getPlacementName(), placement, latency, networkPlacement, networkName, waterfallName, waterfallSize, waterfallLatency, creativeId, revenue, mTag);
                mAdListener.onAdLoaded();
            }
            // The memory check runs after the client has been told the ad loaded, so a loaded ad
            // can be hidden at once when the mrec memory limit is reached.
            if (OxRemoteConfigHelper.isMemoryLimitReached("mrec")) {
                hidAd();
                AdAnalytics.trackMemoryLimitReached("mrec", getPlacementName(), placement, mTag);
            }
        }

        @Override
        public void onAdCollapsed() {
            if (mAdListener != null) {
                mAdListener.onAdCollapsed();
            }
        }

        @Override
        public void onAdOpened() {
            if (mAdListener != null) {
                mAdListener.onAdOpened();
            }
        }

        @Override
        public void onAdDisplayed(String adUnitId, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize, long waterfallLatency, String creativeId, double revenue) {
            AdLogger.logDebugWithTag(TAG, "Ad displayed for " + adUnitId);
            mAdStatus = "Ad has already shown";
            if (mAdListener != null) {
                AdAnalytics.trackAdDisplayed("mrec", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName, waterfallSize, waterfallLatency, creativeId, revenue, mTag);

                mAdListener.onAdDisplayed();
            }
        }

        @Override
        public void onAdDisplayFailed(String adUnitId, String errorMessage, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize, String creativeId, long latency) {
            if (mAdListener != null) {
                AdAnalytics.trackAdDisplayFailed("mrec", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName, waterfallSize, creativeId, errorMessage, latency, mTag);
                mAdListener.onAdDisplayFailed(mAdUnitIds.toString(), errorMessage);
            }
        }

        @Override
        public void onAdExpanded() {
            if (mAdListener != null) {
                mAdListener.onAdExpanded();
            }
        }

        @Override
        public void onAdClicked(String adUnitId, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize, String creativeId, double revenue) {
            AdLogger.logDebugWithTag(TAG, "Ad clicked for " + adUnitId);
            if (mAdListener != null) {
                AdAnalytics.trackAdClicked("mrec", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName, waterfallSize, creativeId, revenue, mTag);
                mAdListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed(String adUnitId, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize, long waterfallLatency, String creativeId, final double revenue, long showDuration) {
            if (mAdListener != null) {
                AdAnalytics.trackAdClosed("mrec", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName, waterfallSize, waterfallLatency, creativeId, revenue, showDuration, mTag);
                mAdListener.onAdClosed();
            }
        }

    };

    public OxMrecAdHelper(Activity activity, String adUnitIds) {
        super(activity, adUnitIds);
    }

    public static OxMrecAdHelper createAd(Activity activity, String adUnitIds) {
        // Platform value 0 selects the MAX-based controller. Any other value selects the AdMob
        // helper.
        if (OxAdSdkManager.getInstance().getMediationPlatform(activity) == 0) {
            return new MaxMrecAdController(activity, adUnitIds);
        } else {
            return new AdMobMrecAdHelper(activity, adUnitIds);
        }
    }

    /**
     * 控制调用SDK loadAd
     */
    public void loadAd() {
        loadAd(null);
    }

    /**
     * 通知调用SDK loadAd Restrict callback
     */
    public void callLoadRestrict() {
        if (mAdListener != null) {
            AdAnalytics.trackAdLoadFailed("mrec", getPlacementName(), placement, "Ad Load Restrict", getDuration(mRequestTimestamp), mTag);
            mAdListener.onAdLoadFailed(adUnitId, "Ad Load Restrict");
        }
    }

    /**
     * 通知调用SDK showAd Restrict callback
     */
    public void callShowRestrict() {
        // The show-invoked event is tracked even when no client listener is set. The follow-up
        // analytics event goes through trackAdLoadFailed, while the client receives
        // onAdDisplayFailed.
        AdAnalytics.trackShowInvoked("mrec", getPlacementName(), placement, "Ad Show Restrict", getDuration(mLastShowFailedTimestamp), isReady(), mTag, mErrorCode);
        if (mAdListener != null) {
            AdAnalytics.trackAdLoadFailed("mrec", getPlacementName(), placement, "Ad Show Restrict", getDuration(mRequestTimestamp), mTag);
            mAdListener.onAdDisplayFailed(adUnitId, "Ad Show Restrict");
        }
    }

    @Override
    public void loadAd(String placement) {
        // A restricted load never reaches super.loadAd. The client gets a load failure with "Ad
        // Load Restrict" instead.
        if (AdRestrictManager.getInstance().shouldRestrictLoad("mrec")) {
            AdLogger.logDebugWithTag(TAG, "Load ad Restrict " + adUnitId);
            callLoadRestrict();
            return;
        }
        super.loadAd(placement);
    }

    @CallSuper
    @Override
    public void loadAdInternal(String placement) {
        AdLogger.logDebugWithTag(TAG, "Loading ad for " + adUnitId);
        mAdStatus = "Ad is loading";
        // The request timestamp is the base for the latency values passed to getDuration later.
        // mTag also uses the current time, which gives each load its own tag.
        mRequestTimestamp = System.currentTimeMillis();
        mTag = System.currentTimeMillis();
        AdAnalytics.trackLoadStart("mrec", getPlacementName(), placement, mTag);
    }

    @CallSuper
    @Override
    public void destroyAd() {
        // The base helper is destroyed first. After that, mAdListener is cleared so no later
        // callback reaches the client.
        super.destroyAd();
        AdLogger.logDebugWithTag(TAG, "destroy ad for " + adUnitId);
        mAdListener = null;
        mAdStatus = "Ad is idle";
    }

    /**
     * 控制调用client 展示广告的限制
     */
    public void onClientShowingLimitation(@NonNull String msg) {
        onClientShowingLimitation(null, msg);
    }

    public void onClientShowingLimitation(@Nullable String showPlacement, @NonNull String msg) {
        // The limitation text is appended only when no ad is ready, so a ready ad is reported with
        // the caller's message unchanged.
        if (!isReady()) {
            msg = appendLimitation(msg);
        }
        AdAnalytics.trackShowInvoked("mrec", getPlacementName(), showPlacement, msg, getDuration(mLastShowFailedTimestamp), isReady(), mTag, mErrorCode);
    }

    @CallSuper
    @Override
    public void clientInvokingShowAd(@Nullable String showPlacement, @Nullable String msg) {
        // Only the exact "Ad Not Ready" message is extended with appendLimitation. A null message
        // or any other message is tracked as given.
        if ("Ad Not Ready".equals(msg)) {
            msg = appendLimitation(msg);
        }
        AdAnalytics.trackShowInvoked("mrec", getPlacementName(), showPlacement, msg, getDuration(mLastShowFailedTimestamp), isReady(), mTag, mErrorCode);

        super.clientInvokingShowAd(showPlacement, msg);
    }

    @CallSuper
    @Override
    public void showAd(ViewGroup viewContainer, String placement) {
        AdLogger.logDebugWithTag(TAG, "show ad for " + adUnitId);
        // The placement is stored for later callbacks. The show request event uses the network and
        // creative from the last successful load.
        mShowPlacement = placement;
        AdAnalytics.trackShowRequest("mrec", getPlacementName(), placement, mNetworkName, mCreativeId, mTag, adUnitId);
    }

    public void setAdListener(MrecAdListener adListener) {
        this.mAdListener = adListener;
    }

}
