/*
 * Base for native ad helpers. createAd picks the concrete helper from the mediation platform.
 * Before loading and showing, it checks AdRestrictManager, and at load start it records the
 * status, request time and tag. Subclasses forward network events to mInternalAdListener, which
 * turns them into status fields, analytics and calls on the client's NativeAdListener. Subclass
 * overrides of loadAdInternal, destroyAd and showAd(parent, placement) are marked to call these
 * versions.
 */
package com.adsdk.android.ads.nativead;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.core.AbstractAdCallback;
import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdHideCallback;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.core.BaseAdHelper;

public abstract class OxNativeAdHelper extends BaseAdHelper implements AdHideCallback {

    private static final String TAG = "OxNativeAd";

    /**
     * Platform 0 selects the Max helper, and any other value selects the AdMob helper. Both
     * receive the same unit id string.
     */
    public static OxNativeAdHelper createAd(Activity context, String adUnitIds) {

        int adPlatform = OxAdSdkManager.getInstance().getMediationPlatform(context);
        if (adPlatform == 0) {
            return new MaxNativeAdHelper(context, adUnitIds);
        } else {
            return new AdmobNativeAdHelper(context, adUnitIds);
        }
    }

    private NativeAdListener mAdListener;
    protected ViewBinder mViewBinder;

    /**
     * Defaults to true and is read only through isReload.
     */
    protected boolean mReload = true;

    public OxNativeAdHelper(Activity activity, String adUnitIds) {
        super(activity, adUnitIds);
    }

    @Override
    public boolean isReload() {
        return mReload;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void setAdListener(NativeAdListener listener) {
        this.mAdListener = listener;
    }

    public void setViewBinder(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    @Override
    public void loadAd(String placement) {
        // A restricted load never reaches super.loadAd, so the timestamps and the tag keep their
        // values from the previous load.
        if(AdRestrictManager.getInstance().shouldRestrictLoad("native")){
            AdLogger.logDebugWithTag(TAG,"Load ad Restrict "+adUnitId);
            callLoadRestrict();
        }else{
            super.loadAd(placement);
        }
    }

    public void callLoadRestrict(){
        // Without a client listener, a restricted load is neither tracked nor reported.
        if (mAdListener != null) {
            AdAnalytics.trackAdLoadFailed("native", getPlacementName(), placement, "Ad Load Restrict", getDuration(mRequestTimestamp), mTag);
            mAdListener.onAdLoadFailed(adUnitId, "Ad Load Restrict");
        }
    }

    @CallSuper
    @Override
    public void loadAdInternal(String placement) {
        AdLogger.logDebugWithTag(TAG,"Loading ad for " + adUnitId);

        // The request time feeds the latency reports. mTag is the per-load value passed with each
        // analytics event, and it comes from a separate clock read.
        mAdStatus = "Ad is loading";
        this.mRequestTimestamp = System.currentTimeMillis();
        this.mTag = System.currentTimeMillis();
        AdAnalytics.trackLoadStart("native", getPlacementName(), placement, mTag);
    }

    @CallSuper
    @Override
    public void destroyAd() {
        // The listener is cleared after super runs, so later network callbacks still update the
        // status but reach no client and skip the analytics that need a listener.
        super.destroyAd();
        AdLogger.logDebugWithTag(TAG,"destroy ad for " + adUnitId);
        mAdListener = null;

        mAdStatus = "Ad is idle";
    }

    public abstract void showAd(ViewGroup parent);

    @CallSuper
    public void showAd(ViewGroup parent, String placement) {
        AdLogger.logDebugWithTag(TAG,"show ad for " + adUnitId);
        // The show placement is kept for reports sent while this ad is shown.
        mShowPlacement = placement;
        AdAnalytics.trackShowRequest("native", getPlacementName(), placement, mNetworkName, mCreativeId, mTag, adUnitId);
    }

    @Override
    public abstract void hidAd();

    /**
     * Updates the status fields on every event. Analytics and the client callback happen only when
     * a client listener is set.
     */
    protected AbstractAdCallback mInternalAdListener = new AbstractAdCallback() {
        @Override
        public void onAdLoaded(String adUnitId, String placement, long latency, String networkPlacement, String networkName, String waterfallName, int waterfallSize, long waterfallLatency, String creativeId, double revenue) {
            AdLogger.logDebugWithTag(TAG,"Ad loaded for " + adUnitId);
            mNetworkName = networkName;
            mCreativeId = creativeId;

            mAdStatus = "Ad load success";
            // Clearing the error code keeps a stale error out of later show-invoked reports.
            mErrorCode = "";
            if (mAdListener != null) {
                // The retry count is reset only when a client listener is set.
                mRetryAttempt = 0;
                AdAnalytics.trackAdLoaded("native", getPlacementName(), placement, latency, networkPlacement, networkName, waterfallName, waterfallSize, waterfallLatency, creativeId, revenue, mTag);
                mAdListener.onAdLoaded();
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (mAdListener != null) {
                mAdListener.onAdOpened();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, String errorCode, String errorMessage, String placement, long latency) {
            AdLogger.logDebugWithTag(TAG,"Ad failed to load for " + adUnitId + ", error info: " + errorMessage);

            mAdStatus = "Ad load failed";
            mErrorCode = errorCode;
            if (mAdListener != null) {
                AdAnalytics.trackAdLoadFailed("native", getPlacementName(), placement, errorMessage, latency, mTag);
                // The client receives the whole unit id list in string form, not the single id
                // that failed.
                mAdListener.onAdLoadFailed(mAdUnitIds.toString(), errorMessage);
            }
        }

        @Override
        public void onAdDisplayed(String adUnitId, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize, long waterfallLatency, String creativeId, double revenue) {
            AdLogger.logDebugWithTag(TAG,"Ad displayed for " + adUnitId);

            mAdStatus = "Ad has already shown";
            // Marks the start of the display, which close reports use to measure show duration.
            mShowingTimestamp = System.currentTimeMillis();
            if (mAdListener != null) {
                AdAnalytics.trackAdDisplayed("native", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName, waterfallSize, waterfallLatency, creativeId, revenue, mTag);
                mAdListener.onAdDisplayed();
            }
        }

        @Override
        public void onAdClicked(String adUnitId, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize, String creativeId, double revenue) {
            AdLogger.logDebugWithTag(TAG,"Ad clicked for " + adUnitId);
            if (mAdListener != null) {
                AdAnalytics.trackAdClicked("native", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName, waterfallSize, creativeId, revenue, mTag);
                mAdListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed(String adUnitId, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize, long waterfallLatency, String creativeId, double revenue, long showDuration) {
            if (mAdListener != null) {
                AdAnalytics.trackAdClosed("native", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName, waterfallSize, waterfallLatency, creativeId, revenue, showDuration, mTag);
                mAdListener.onAdClosed();
            }
        }

        @Override
        public void onAdDisplayFailed(String adUnitId, String errorMessage, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize, String creativeId, long latency) {

        }
    };

    public void onClientShowingLimitation(@NonNull String limitation) {
       onClientShowingLimitation(null, limitation);
    }

    public void onClientShowingLimitation(@Nullable String placement, @NonNull String limitation) {
        // The limitation goes through appendLimitation only when no ad is ready.
        if(isReady() == false){
            limitation = appendLimitation(limitation);
        }
        AdAnalytics.trackShowInvoked("native",
                getPlacementName(),
                placement,
                limitation,
                getDuration(mLastShowFailedTimestamp),
                isReady(),
                mTag,
                mErrorCode);
    }

    public void callShowRestrict(){
        // A restricted show is tracked as a show call and, when a client listener is set, also as
        // a load failure, and the client gets onAdDisplayFailed.
        AdAnalytics.trackShowInvoked("native",
                getPlacementName(),
                placement,
                "Ad Show Restrict",
                getDuration(mLastShowFailedTimestamp),
                isReady(),
                mTag,
                mErrorCode);

        if (mAdListener != null) {
            AdAnalytics.trackAdLoadFailed("native", getPlacementName(), placement, "Ad Show Restrict", getDuration(mRequestTimestamp), mTag);
            mAdListener.onAdDisplayFailed(adUnitId,"Ad Show Restrict");
        }
    }

    @CallSuper
    @Override
    public void clientInvokingShowAd(@Nullable String placement, @Nullable String limitation) {
        // Only "Ad Not Ready" goes through appendLimitation. Any other limitation, including null,
        // is tracked unchanged before the base class handles the call.
        if("Ad Not Ready".equals(limitation)){
            limitation = appendLimitation(limitation);
        }
        AdAnalytics.trackShowInvoked("native",
                getPlacementName(),
                placement,
                limitation,
                getDuration(mLastShowFailedTimestamp),
                isReady(),
                mTag,
                mErrorCode);
        super.clientInvokingShowAd(placement, limitation);
    }
}
