/*
 * Base for app-open ad helpers. It turns platform callbacks into status fields, analytics events
 * and calls on a public OpenAdsListener. createAd picks the MAX subclass when the mediation
 * platform is 0 and the AdMob one otherwise, and subclasses report their events through
 * mInternalAdListener. A show starts a helper activity and arms a 10000 ms watchdog on a Handler.
 * A displayed, failed or closed callback finishes that activity and cancels the timer; if no
 * display arrives in time, the watchdog closes the helper activity and reports a display failure.
 * loadAd resets the display and reload flags that gate these reports.
 */
package com.adsdk.android.ads.openads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adsdk.core.AbstractAdLoader;
import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.core.BaseAdHelper;
import com.adsdk.core.HelperActivityLauncher;
import com.adsdk.core.MaxAdSdk;
import com.adsdk.android.ads.FullScreenAdHelperActivity;
import com.adsdk.android.ads.OxAdSdkManager;
import com.safedk.android.utils.Logger;

public abstract class OxOpenAdsHelper extends BaseAdHelper implements HelperActivityLauncher {

    private static final String TAG = "OxOpenAdsHelper";
    /**
     * Read through isReload and changed by setReloadAfterFailed. It defaults to reloading after a
     * failure.
     */
    protected boolean             mReload                     = true;
    /**
     * While this is set, load failures are neither tracked nor passed to mAdListener. loadAd
     * clears it.
     */
    protected boolean             mIsReloadingInLoadFailed    = false;
    /**
     * While this is set, display failures are neither tracked nor passed to mAdListener. loadAd
     * clears it.
     */
    protected boolean             mIsReloadingInDisplayFailed = false;
    private   OpenAdsListener     mAdListener;
    /**
     * Handler() binds to the Looper of the constructing thread, so the helper must be built on a
     * thread that has one. The watchdog runs on that thread.
     */
    protected Handler             mAdDisplayCallbackCheckHandler;
    /**
     * Subclasses send their platform events here. Each method records state first, and tracks
     * analytics and notifies mAdListener only when a listener is set.
     */
    protected AbstractAdLoader mInternalAdListener;

    public OxOpenAdsHelper(Activity activity, String id) {
        super(activity, id);
        this.mAdDisplayCallbackCheckHandler = new Handler();
        mInternalAdListener = new AbstractAdLoader() {
            @Override
            public void onAdLoaded(String adUnitId, String placement, long latency, String networkPlacement,
                                           String networkName, String waterfallName, int waterfallSize, long waterfallLatency,
                                           String creativeId, double revenue) {
                AdLogger.logDebugWithTag(TAG, "Ad loaded for " + adUnitId);
                // The network and creative are kept so showAd can include them in the show-request
                // event.
                mNetworkName = networkName;
                mCreativeId = creativeId;
                mAdStatus = "Ad load success";
                // Clears the error code left by an earlier failed load, because show-invoked
                // events report mErrorCode.
                mErrorCode = "";
                if (mAdListener != null) {
                    AdAnalytics.trackAdLoaded("opneAds",
                                                getPlacementName(),
                                                placement,
                                                latency,
                                                networkPlacement,
                                                networkName,
                                                waterfallName,
                                                waterfallSize,
                                                waterfallLatency,
                                                creativeId,
                                                revenue,
                                                mTag);
                    mAdListener.onAdLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, String errorCode, String errorMessage, String placement, long latency) {
                AdLogger.logDebugWithTag(TAG, "Ad failed to load for " + adUnitId + ", error info: " + errorMessage);
                mAdStatus = "Ad load failed";
                mErrorCode = errorCode;
                // During a reload after failure the report is suppressed, but mAdStatus and
                // mErrorCode above are still updated.
                if (mAdListener != null && !mIsReloadingInLoadFailed) {
                    AdAnalytics.trackAdLoadFailed("opneAds", getPlacementName(), placement, errorMessage, latency, mTag);
                    // The listener receives the whole ad unit list as text, not the single unit
                    // that failed.
                    mAdListener.onAdLoadFailed(mAdUnitIds.toString(), errorMessage);
                }
            }

            @Override
            public void onAdDisplayed(String adUnitId, String showPlacement, String networkPlacement, String networkName,
                                      String waterfallName, int waterfallSize, long waterfallLatency, String creativeId, double revenue) {
                AdLogger.logDebugWithTag(TAG, "Ad displayed for " + adUnitId);
                // Setting this flag makes a watchdog that still fires do nothing.
                mDisplayCalled = true;
                finishHelperActivityAndCancelTimer();
                mAdStatus = "Ad has already shown";
                // Records when the ad appeared on screen.
                mShowingTimestamp = System.currentTimeMillis();
                if (mAdListener != null) {
                    AdAnalytics.trackAdDisplayed("opneAds", getPlacementName(),
                                                   showPlacement,
                                                   networkPlacement,
                                                   networkName,
                                                   waterfallName,
                                                   waterfallSize,
                                                   waterfallLatency,
                                                   creativeId,
                                                   revenue,
                                                   mTag);
                    mAdListener.onAdDisplayed();
                }
            }

            @Override
            public void onAdDisplayFailed(String adUnitId, String errorMessage, String showPlacement, String networkPlacement,
                                     String networkName, String waterfallName, int waterfallSize, String creativeId, long latency) {
                AdLogger.logDebugWithTag(TAG, "Ad display failed for " + adUnitId + ", error info: " + errorMessage);
                // The helper activity is finished even when the failure report itself is
                // suppressed.
                finishHelperActivityAndCancelTimer();
                if (mAdListener != null && !mIsReloadingInDisplayFailed) {
                    AdAnalytics.trackAdDisplayFailed("opneAds",
                                                       getPlacementName(),
                                                       showPlacement,
                                                       networkPlacement,
                                                       networkName,
                                                       waterfallName,
                                                       waterfallSize,
                                                       creativeId,
                                                       errorMessage,
                                                       latency,
                                                       mTag);
                    mAdListener.onAdDisplayFailed(mAdUnitIds.toString(), errorMessage);
                }
            }

            @Override
            public void onAdClicked(String adUnitId, String showPlacement, String networkPlacement, String networkName,
                                        String waterfallName, int waterfallSize, String creativeId, double revenue) {
                AdLogger.logDebugWithTag(TAG, "Ad clicked for " + adUnitId);
                if (mAdListener != null) {
                    AdAnalytics.trackAdClicked("opneAds", getPlacementName(),
                                                 showPlacement,
                                                 networkPlacement,
                                                 networkName,
                                                 waterfallName,
                                                 waterfallSize,
                                                 creativeId,
                                                 revenue,
                                                 mTag);
                    mAdListener.onAdClicked();
                }

            }

            @Override
            public void onAdClosed(String adUnitId, String showPlacement, String networkPlacement, String networkName,
                                        String waterfallName, int waterfallSize, long waterfallLatency, String creativeId, double revenue, long showDuration) {
                AdLogger.logDebugWithTag(TAG, "Ad closed for " + adUnitId);
                // Closing also stops the watchdog, so it cannot report a failure for an ad that
                // has already closed.
                finishHelperActivityAndCancelTimer();
                mAdStatus = "Ad is close";
                if (mAdListener != null) {
                    AdAnalytics.trackAdClosed("opneAds",
                                                getPlacementName(),
                                                showPlacement,
                                                networkPlacement,
                                                networkName,
                                                waterfallName,
                                                waterfallSize,
                                                waterfallLatency,
                                                creativeId,
                                                revenue,
                                                showDuration,
                                                mTag);
                    mAdListener.onAdClosed();
                }
            }
        };
    }

    public static OxOpenAdsHelper createAd(Activity activity, String id) {
        OxOpenAdsHelper adHelper;
        // A platform value of 0 selects MAX, and any other value selects AdMob.
        if (OxAdSdkManager.getInstance().getMediationPlatform(activity) == 0) {
            adHelper = new MaxOpenAdsHelper(activity, id);
        } else {
            adHelper = new AdmobOpenAdsHelper(activity, id);
        }
        return adHelper;
    }

    /**
     * Reports a blocked load as a load failure with a fixed message. Nothing is tracked when no
     * listener is set.
     */
    public void callLoadRestrict() {
        if (mAdListener != null) {
            AdAnalytics.trackAdLoadFailed("opneAds",
                                            getPlacementName(),
                                            placement,
                                            "Ad Load Restrict",
                                            getDuration(mRequestTimestamp),
                                            mTag);
            mAdListener.onAdLoadFailed(adUnitId, "Ad Load Restrict");
        }
    }

    public void callShowRestrict() {
        // The show invocation is tracked unconditionally, with its duration measured from
        // mLastShowFailedTimestamp. The display failure that follows depends on a listener being
        // set.
        AdAnalytics.trackShowInvoked("opneAds",
                                       getPlacementName(),
                                       placement,
                                       "Ad Show Restrict",
                                       getDuration(mLastShowFailedTimestamp),
                                       isReady(),
                                       mTag,
                                       mErrorCode);

        if (mAdListener != null) {
            // No ad was shown, so the network fields are null and the waterfall size is 0.
            AdAnalytics.trackAdDisplayFailed("opneAds",
                                            getPlacementName(),
                                            placement,
                                            null,
                                            null,
                                            null,
                                            0,
                                            null,
                                            "Ad Show Restrict",
                                            getDuration(mRequestTimestamp),
                                            mTag);
            mAdListener.onAdDisplayFailed(adUnitId, "Ad Show Restrict");
        }
    }

    @Override
    @CallSuper
    public void clientInvokingShowAd(@Nullable String placement, @Nullable String userLimitationInfo) {
        // Only the not-ready reason passes through appendLimitation; any other reason is tracked
        // unchanged.
        if ("Ad Not Ready".equals(userLimitationInfo)) {
            userLimitationInfo = appendLimitation(userLimitationInfo);
        }
        AdAnalytics.trackShowInvoked("opneAds",
                                       getPlacementName(),
                                       placement,
                                       userLimitationInfo,
                                       getDuration(mLastShowFailedTimestamp),
                                       isReady(),
                                       mTag,
                                       mErrorCode);
        super.clientInvokingShowAd(placement, userLimitationInfo);
    }

    @Override
    @CallSuper
    public void destroyAd() {
        // super runs first. The listener is then dropped, so later callbacks only update state and
        // skip analytics and listener calls, and the watchdog is cancelled.
        super.destroyAd();
        AdLogger.logDebugWithTag(TAG, "destroy ad for " + adUnitId);
        this.mAdListener = null;
        mAdStatus = "Ad is idle";
        cancelCheckTimer();
    }

    @Override
    public boolean isReload() {
        return mReload;
    }

    public void loadAd() {
        loadAd(null);
    }

    @Override
    public void loadAd(String placement) {
        // A restricted load returns before the flags below are reset, so the previous load's state
        // stays in place.
        if (AdRestrictManager.getInstance().shouldRestrictLoad("opneAds")) {
            AdLogger.logDebugWithTag(TAG, "Load ad Restrict " + adUnitId);
            callLoadRestrict();
            return;
        }
        mIsReloadingInLoadFailed = false;
        mIsReloadingInDisplayFailed = false;
        // Clearing mDisplayCalled lets the watchdog of the next show detect a missing display.
        mDisplayCalled = false;
        super.loadAd(placement);
    }

    @Override
    @CallSuper
    public void loadAdInternal(String placement) {
        AdLogger.logDebugWithTag(TAG, "Loading ad for " + adUnitId);
        this.mLoadPlacement = placement;
        mAdStatus = "Ad is loading";
        // mRequestTimestamp is the base for load latency through getDuration. mTag comes from a
        // second clock read and links this load's analytics events.
        mRequestTimestamp = System.currentTimeMillis();
        mTag = System.currentTimeMillis();
        AdAnalytics.trackLoadStart("opneAds", getPlacementName(), placement, mTag);
    }

    public void onClientShowingLimitation(@NonNull String userLimitationInfo) {
        onClientShowingLimitation(null, userLimitationInfo);
    }

    /**
     * Only tracks a show that the app declined to make; nothing is displayed.
     */
    public void onClientShowingLimitation(@Nullable String placement, @NonNull String userLimitationInfo) {
        // Unlike clientInvokingShowAd, this passes the limitation text through appendLimitation
        // whenever no ad is ready, whatever the reason.
        if (!isReady()) {
            userLimitationInfo = appendLimitation(userLimitationInfo);
        }
        AdAnalytics.trackShowInvoked("opneAds",
                                       getPlacementName(),
                                       placement,
                                       userLimitationInfo,
                                       getDuration(mLastShowFailedTimestamp),
                                       isReady(),
                                       mTag,
                                       mErrorCode);
    }

    public void setAdListener(OpenAdsListener listener) {
        this.mAdListener = listener;
    }

    public abstract void showAd();

    @CallSuper
    public void showAd(String placement) {
        AdLogger.logDebugWithTag(TAG, "show ad for " + adUnitId);
        // The helper activity is started before the watchdog is armed, and
        // finishHelperActivityAndCancelTimer undoes both together.
        this.startHelperActivity();
        checkAdDisplayCallback();
        // Stored for the events reported after this show.
        mShowPlacement = placement;
        AdAnalytics.trackShowRequest("opneAds", getPlacementName(), placement, mNetworkName, mCreativeId, mTag, adUnitId);
    }

    public void startHelperActivity() {
        startHelperActivity(mActivity, TAG);
    }

    public void finishHelperActivity() {
        finishHelperActivity(mActivity, TAG);
    }

    public void setReloadAfterFailed(boolean reload) {
        this.mReload = reload;
    }

    private void cancelCheckTimer() {
        // Passing null removes every pending callback and message on this handler, the watchdog
        // included.
        mAdDisplayCallbackCheckHandler.removeCallbacksAndMessages(null);
        AdLogger.logDebugWithTag(TAG, "cancel ads display check timer.");
    }

    private void finishHelperActivityAndCancelTimer() {
        this.finishHelperActivity();
        cancelCheckTimer();
    }

    // Check if ads are black or white after a certain time, and if so,
    // close the ad and return the ad display failure.
    private void checkAdDisplayCallback() {
        // Cancelling first keeps at most one watchdog pending when showAd is called repeatedly.
        cancelCheckTimer();
        AdLogger.logDebugWithTag(TAG, "Check if ads are black or white after " + 10000L + " ms");
        // Runs 10000 ms later on the handler's thread, and acts only if no display callback has
        // set mDisplayCalled by then.
        mAdDisplayCallbackCheckHandler.postDelayed(() -> {
            AdLogger.logDebugWithTag(TAG, "mDisplayCalled: " + mDisplayCalled);
            if (!mDisplayCalled && mActivity != null) {
                //close ad
                Intent intent = new Intent(mActivity, FullScreenAdHelperActivity.class);
                // CLEAR_TOP reuses the helper activity already in the task and clears the
                // activities above it. The is_finish extra is delivered to that activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("is_finish", true);
                safedkStartActivity(mActivity, intent);

                String msg = "Ads black screen or white screen, forced to close.";
                AdLogger.logDebugWithTag(TAG, "Ad display failed for " + adUnitId + ", error info: " + msg);
                if (mAdListener != null) {
                    // Reported to the listener directly, without the analytics event or the
                    // mIsReloadingInDisplayFailed check that mInternalAdListener applies.
                    mAdListener.onAdDisplayFailed(mAdUnitIds.toString(), msg);
                }
                MaxAdSdk.disableSdkDebug(mActivity);
            }
        }, 10000L);
    }

    // Logs the call for SafeDK and skips a null intent.
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
