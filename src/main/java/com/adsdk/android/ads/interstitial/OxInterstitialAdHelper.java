/*
 * Wraps an interstitial ad for the client. The createAd factory picks a mediation-specific
 * subclass, and one internal listener turns network callbacks into analytics events plus calls on
 * the client's InterstitialAdListener. Load outcomes reach the client at most once per request,
 * guarded by loadStatus and isReturn. A failure on the last layer can schedule a backoff retry on
 * the shared main handler. Showing starts a helper activity and a 10-second watchdog. The display,
 * display-failed and close callbacks tear both down again.
 */
package com.adsdk.android.ads.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdListenerBase;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.core.BaseAdHelper;
import com.adsdk.core.HelperActivityLauncher;
import com.adsdk.core.MaxAdSdk;
import com.adsdk.core.ThreadHandlers;
import com.adsdk.android.ads.FullScreenAdHelperActivity;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.util.AppUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public abstract class OxInterstitialAdHelper extends BaseAdHelper implements HelperActivityLauncher {

    private static final String TAG = "OxInterstitialAd";
    /**
     * Cache used only by createAd for mediation platform 0, keyed by the exact adUnitIds string;
     * being static, its entries stay until destroyAd removes them.
     */
    private static final HashMap<String, OxInterstitialAdHelper> mAdHelpers = new HashMap<>(1);
    protected AdListenerBase mInternalAdListener;
    /**
     * The callbacks below forward a load result only while this is RUNNING, and they set it back
     * to IDLE once a result is delivered or a retry is scheduled.
     */
    protected BaseAdHelper.AdLoadState loadStatus;
    /**
     * Read through isReload(); when false, reloadOnLoadFailed returns before scheduling anything.
     */
    protected boolean mReload = true;
    /**
     * Set when an automatic retry starts; while true, later load failures are tracked as skipped
     * instead of reaching the client. Only loadAd clears it, because retries call loadAdInternal
     * directly.
     */
    protected boolean mIsReloadingInLoadFailed = false;
    /**
     * While true, onAdDisplayFailed tracks the failure as skipped instead of calling the client;
     * loadAd clears it.
     */
    protected boolean mIsReloadingInDisplayFailed = false;
    /**
     * Marks that the current request's load outcome was already delivered, so a late onAdLoaded or
     * onAdLoadFailed is tracked as skipped rather than reaching the client twice.
     */
    protected boolean isReturn = false;
    /**
     * Cleared when a load result is forwarded to the client.
     */
    protected boolean isLoading = false;
    /**
     * timer to check whether the {@link AdListenerBase#onAdDisplayed(String,
     * String, String, String, String, int, long, String, double)} callback has been called.
     */
    protected Handler mAdDisplayCallbackCheckHandler = new Handler();
    /**
     * Client listener, read at callback time; when null, each callback only records a skipped
     * event. destroyAd sets it back to null.
     */
    private InterstitialAdListener mAdListener;

    /**
     * The internal listener built here reads mAdListener only when a callback fires, so
     * setAdListener can be called after construction.
     */
    public OxInterstitialAdHelper(final Activity activity, final String adUnitIds) {
        super(activity, adUnitIds);
        mInternalAdListener = new AdListenerBase() {
            @Override
            public void onAdLoaded(String adUnitId, String placement, long latency, String networkPlacement, String networkName, String waterfallName, int waterfallSize, long waterfallLatency, String creativeId, double revenue) {
                AdLogger.logDebugWithTag(TAG, "Ad loaded for " + adUnitId);
                mAdStatus = "Ad load success";
                mErrorCode = "";
                // A result is forwarded only for a RUNNING request with nothing delivered yet.
                // Resetting mRetryAttempt to 0 makes the next failure's backoff start again at 2^1
                // = 2 seconds, assuming mMaxRetryAttempt is at least 1.
                if (loadStatus == BaseAdHelper.AdLoadState.RUNNING && !isReturn) {
                    isReturn = true;
                    mRetryAttempt = 0;
                    loadStatus = BaseAdHelper.AdLoadState.IDLE;
                    isLoading = false;
                    if (mAdListener != null) {
                        AdAnalytics.trackAdLoaded("interstitial", getPlacementName(), placement, latency,
                                networkPlacement, networkName, waterfallName, waterfallSize, waterfallLatency, creativeId, revenue, mTag);
                        mAdListener.onAdLoaded();
                    } else {
                        AdAnalytics.trackCallbackSkipped("interstitial", getPlacementName(), placement,
                                "Ad_Loaded", "listener is null", mTag);
                    }
                } else {
                    AdAnalytics.trackCallbackSkipped("interstitial", AppUtils.getFirstFiveElements(mAdUnitIds).toString(), placement,
                            "Ad_Loaded", "load status idle", mTag);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, String errorCode, String errorMessage, String placement, long latency) {
                AdLogger.logDebugWithTag(TAG, "Ad failed to load for " +
                        adUnitId + ", error info: " + errorMessage);
                mAdStatus = "Ad load failed";
                mErrorCode = errorCode;
                // This is computed before the branch below sets isReturn, so a failure that is
                // forwarded to the client still schedules a retry. Only a failure on the last
                // layer counts as the request's final failure.
                boolean reloadTask = isLastLayers && !isReturn;
                // Example: the first last-layer failure, with mIsReloadingInLoadFailed still
                // false, is forwarded. After reloadOnLoadFailed sets that flag, a retry's failure
                // falls through to the last else branch and is tracked as skipped.
                if (mAdListener != null && !mIsReloadingInLoadFailed && isLastLayers && loadStatus == BaseAdHelper.AdLoadState.RUNNING && !isReturn) {
                    isReturn = true;
                    loadStatus = BaseAdHelper.AdLoadState.IDLE;
                    AdAnalytics.trackAdLoadFailed("interstitial", getPlacementName(), placement, errorMessage, latency, mTag);
                    mAdListener.onAdLoadFailed(mAdUnitIds.toString(), errorMessage);
                    isLoading = false;
                } else if (mAdListener == null) {
                    AdAnalytics.trackCallbackSkipped("interstitial", getPlacementName(), placement,
                            "Ad_Failed", "listener is null", mTag);
                } else {
                    AdAnalytics.trackCallbackSkipped("interstitial", getPlacementName(), placement,
                            "Ad_Failed", "load status idle", mTag);
                }
                // loadStatus is forced to IDLE before retrying, although reloadOnLoadFailed may
                // still return without posting anything.
                if (reloadTask) {
                    AdLogger.logDebugWithTag(TAG, "reloadOnLoadFailed");
                    loadStatus = BaseAdHelper.AdLoadState.IDLE;
                    reloadOnLoadFailed();
                }
            }

            @Override
            public void onAdDisplayed(String adUnitId, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize, long waterfallLatency, String creativeId, double revenue) {
                AdLogger.logDebugWithTag(TAG, "Ad displayed for " + adUnitId);
                // Setting this flag is what keeps the 10-second watchdog from treating this show
                // as a blank screen; the timer is also cancelled just below.
                mDisplayCalled = true;
                finishHelperActivityAndCancelTimer();
                mAdStatus = "Ad has already shown";
                // Records when the ad appeared on screen.
                mShowingTimestamp = System.currentTimeMillis();
                if (mAdListener != null) {
                    AdAnalytics.trackAdDisplayed("interstitial", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName, waterfallSize, waterfallLatency, creativeId, revenue, mTag);
                    mAdListener.onAdDisplayed();
                } else {
                    AdAnalytics.trackCallbackSkipped("interstitial", getPlacementName(),
                            showPlacement, "Ad_Show", "listener is null", mTag);
                }
            }

            @Override
            public void onAdDisplayFailed(String adUnitId, String errorMessage, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize, String creativeId, long latency) {
                AdLogger.logDebugWithTag(TAG, "Ad display failed for " +
                        adUnitId + ", error info: " + errorMessage);
                // The helper activity and watchdog are torn down before the client hears of the
                // failure.
                finishHelperActivityAndCancelTimer();

                if (mAdListener != null && !mIsReloadingInDisplayFailed) {
                    AdAnalytics.trackAdDisplayFailed("interstitial", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName, waterfallSize, creativeId, errorMessage, latency, mTag);
                    mAdListener.onAdDisplayFailed(mAdUnitIds.toString(), errorMessage);
                } else {
                    AdAnalytics.trackCallbackSkipped("interstitial", getPlacementName(), showPlacement, "Ad_Show_Failed", "listener is null", mTag);
                }
            }

            @Override
            public void onAdClicked(String adUnitId, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize,
                                    String creativeId, double revenue) {
                AdLogger.logDebugWithTag(TAG, "Ad clicked for " + adUnitId);
                if (mAdListener != null) {
                    AdAnalytics.trackAdClicked("interstitial", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName, waterfallSize, creativeId, revenue, mTag);
                    mAdListener.onAdClicked();
                } else {
                    AdAnalytics.trackCallbackSkipped("interstitial", getPlacementName(), showPlacement, "Ad_Click", "listener is null", mTag);
                }
            }

            @Override
            public void onAdClosed(String adUnitId, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize, long waterfallLatency, String creativeId, double revenue, long showDuration) {
                AdLogger.logDebugWithTag(TAG, "Ad closed for " + adUnitId);
                // Closing ends the show, so the helper activity and any pending watchdog go away
                // first.
                finishHelperActivityAndCancelTimer();

                mAdStatus = "Ad is close";
                if (mAdListener != null) {
                    AdAnalytics.trackAdClosed("interstitial", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName, waterfallSize, waterfallLatency, creativeId, revenue, showDuration, mTag);
                    mAdListener.onAdClosed();
                } else {
                    AdAnalytics.trackCallbackSkipped("interstitial", getPlacementName(),
                            showPlacement, "Ad_Close", "listener is null", mTag);
                }
            }
        };
    }

    /**
     * The handler belongs to this instance, so removing every message only drops the watchdog
     * posted by checkAdDisplayCallback.
     */
    private void cancelCheckTimer() {
        mAdDisplayCallbackCheckHandler.removeCallbacksAndMessages(null);
        AdLogger.logDebugWithTag(TAG, "cancel ads display check timer.");
    }

    /**
     * Cancels any earlier watchdog first, so at most one is pending per helper.
     */
    private void checkAdDisplayCallback() {
        cancelCheckTimer();
        long delayTime = 10000L;
        AdLogger.logDebugWithTag(TAG, "Check if ads are black or white after " + delayTime + " ms");
        mAdDisplayCallbackCheckHandler.postDelayed(() -> {
            AdLogger.logDebugWithTag(TAG, "mDisplayCalled: " + mDisplayCalled);
            // If onAdDisplayed never set mDisplayCalled within the 10 seconds, the show counts as
            // failed. With mActivity null, nothing at all is done.
            if (!mDisplayCalled) {
                if (mActivity != null) {
                    // Relaunches FullScreenAdHelperActivity with CLEAR_TOP and is_finish set to
                    // true, then reports a display failure to the client and calls
                    // MaxAdSdk.disableSdkDebug.
                    Intent intent = new Intent(mActivity,
                            FullScreenAdHelperActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("is_finish", true);
                    startActivitySafely(mActivity, intent);
                    AdLogger.logDebugWithTag(TAG, "Ad display failed for " + adUnitId + ", error info: Ads black screen or white screen, " +
                            "forced to close.");
                    if (mAdListener != null) {
                        mAdListener.onAdDisplayFailed(adUnitId,
                                "Ads black screen or white screen, forced to close.");
                    }
                    MaxAdSdk.disableSdkDebug(mActivity);
                }
            }
        }, delayTime);
    }

    /**
     * For mediation platform 0, returns the cached helper for the same adUnitIds string, or
     * creates and caches a MaxInterstitialAdHelper, so two calls with "a,b" share one instance.
     * Any other platform gets a new AdmobInterstitialAdHelper on each call, which is not cached.
     */
    public static OxInterstitialAdHelper createAd(Activity activity, String adUnitIds) {
        if (OxAdSdkManager.getInstance().getMediationPlatform(activity) == 0) {
            OxInterstitialAdHelper ad = mAdHelpers.get(adUnitIds);
            if (ad != null) {
                return ad;
            }
            MaxInterstitialAdHelper maxAd = new MaxInterstitialAdHelper(activity, adUnitIds);
            mAdHelpers.put(adUnitIds, maxAd);
            return maxAd;
        } else {
            return new AdmobInterstitialAdHelper(activity, adUnitIds);
        }
    }

    /**
     * Shared by the displayed, display-failed and closed callbacks.
     */
    private void finishHelperActivityAndCancelTimer() {
        finishHelperActivity();
        cancelCheckTimer();
    }

    /**
     * Used by reloadOnLoadFailed so that the cap of six retries applies to every subclass except
     * MaxInterstitialAdHelper.
     */
    private boolean isNotMaxAd() {
        return !(this instanceof MaxInterstitialAdHelper);
    }

    /**
     * Reports a restricted load straight to the client, bypassing the internal listener and its
     * loadStatus checks; with no listener set, nothing is tracked.
     */
    public void callLoadRestrict() {
        if (mAdListener != null) {
            AdAnalytics.trackAdLoadFailed("interstitial", getPlacementName(), placement, "Ad Load Restrict", getDuration(mRequestTimestamp), mTag);
            mAdListener.onAdLoadFailed(adUnitId, "Ad Load Restrict");
        }
    }

    /**
     * The show invocation is always tracked, but the display-failure event and client callback
     * happen only when a listener is set.
     */
    public void callShowRestrict() {
        AdAnalytics.trackShowInvoked("interstitial", getPlacementName(), placement, "Ad Show Restrict", getDuration(mLastShowFailedTimestamp), isReady(), mTag, mErrorCode);
        if (mAdListener != null) {
            AdAnalytics.trackAdDisplayFailed("interstitial", getPlacementName(), placement, null, null, null, 0, null, "Ad Show Restrict", getDuration(mRequestTimestamp), mTag);
            mAdListener.onAdDisplayFailed(adUnitId, "Ad Show Restrict");
        }
    }

    @Override
    @CallSuper
    public void clientInvokingShowAd(@Nullable String placement, @Nullable String message) {
        // Only the exact message "Ad Not Ready" is passed through appendLimitation; any other
        // message reaches analytics and the base class unchanged.
        if ("Ad Not Ready".equals(message)) {
            message = appendLimitation(message);
        }
        AdAnalytics.trackShowInvoked("interstitial", getPlacementName(), placement, message, getDuration(mLastShowFailedTimestamp), isReady(), mTag, mErrorCode);
        super.clientInvokingShowAd(placement, message);
    }

    @CallSuper
    @Override
    public void destroyAd() {
        // After super, the client listener is dropped so that later network callbacks only record
        // skipped events. The helper also leaves the createAd cache, its id becomes empty and the
        // watchdog is cancelled.
        super.destroyAd();
        AdLogger.logDebugWithTag(TAG, "destroy ad for " + adUnitId);
        mAdListener = null;
        mAdStatus = "Ad is idle";
        loadStatus = BaseAdHelper.AdLoadState.IDLE;
        // The cache is keyed by the ids createAd was given, so the entry is found by value.
        mAdHelpers.values().remove(this);
        adUnitId = "";
        cancelCheckTimer();
    }

    /**
     * @return true means reload when load failed, otherwise false.
     */
    @Override
    public boolean isReload() {
        return mReload;
    }

    public void loadAd() {
        // Goes through the restriction check in loadAd(String) with no placement.
        loadAd(null);
    }

    @CallSuper
    @Override
    public void loadAdInternal(String placement) {
        // Records the placement and request time, and starts a new mTag from the clock. Later
        // analytics calls pass mTag, so events of one request share it. Each automatic retry runs
        // this again and so gets a new mTag and request time.
        AdLogger.logDebugWithTag(TAG, "Loading ad for " + adUnitId);
        mLoadPlacement = placement;
        mAdStatus = "Ad is loading";
        mRequestTimestamp = System.currentTimeMillis();
        mTag = System.currentTimeMillis();
        AdAnalytics.trackLoadRequest("interstitial", getPlacementName(), mLoadPlacement, layers, mTag);
    }

    public void onClientShowingLimitation(@NonNull String limitation) {
        // Same tracking with a null placement.
        onClientShowingLimitation(null, limitation);
    }

    public void reloadOnLoadFailed() {
        // Does nothing when reload is off or no network is available; otherwise it flags the
        // helper as retrying and counts the attempt.
        AdLogger.logDebug("reloadOnLoadFailed isNetworkAvailable : " + AppUtils.isNetworkAvailable(mActivity));
        if (!isReload() || !AppUtils.isNetworkAvailable(mActivity)) {
            return;
        }
        mIsReloadingInLoadFailed = true;
        mRetryAttempt++;
        // Non-Max helpers stop after six retries: the seventh call raises the count to 7 and
        // returns without posting.
        if (mRetryAttempt > 6 && isNotMaxAd()) {
            return;
        }
        // exponential backoff: 2^attempt seconds, capped by mMaxRetryAttempt
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(mMaxRetryAttempt, mRetryAttempt)));
        // This clears this helper's pending retry on the shared main handler, so only the latest
        // retry remains queued.
        ThreadHandlers.getInstance().getMainHandler().removeCallbacksAndMessages(this);
        // Posting with this helper as token lets the removal above drop only this helper's
        // retries. The retry reruns loadAdInternal with the placement field, skipping loadAd's
        // restriction check and flag reset.
        ThreadHandlers.getInstance().getMainHandler().postAtTime(() -> loadAdInternal(placement), this, SystemClock.uptimeMillis() + delayMillis);
    }

    public void setAdListener(InterstitialAdListener listener) {
        // Takes effect for the next callback, because the internal listener reads this field each
        // time.
        mAdListener = listener;
    }

    public void setReloadAfterFailed(boolean isReload) {
        // When false, reloadOnLoadFailed schedules no retry.
        mReload = isReload;
    }

    /**
     * Show ad with placement
     *
     * @param showPlacement the tag identify ad show path
     */
    @CallSuper
    public void showAd(String showPlacement) {
        AdLogger.logDebugWithTag(TAG, "show ad");
        // Starts the helper activity, then arms the watchdog; the displayed, display-failed and
        // closed callbacks tear both down.
        startHelperActivity();
        checkAdDisplayCallback();
        mShowPlacement = showPlacement;
        AdAnalytics.trackShowRequest("interstitial", AppUtils.getFirstFiveElements(mAdUnitIds).toString(), showPlacement, mNetworkName, mCreativeId, mTag, adUnitId);
    }

    /**
     * Implemented per mediation network.
     */
    public abstract void showAd();

    public void finishHelperActivity() {
        finishHelperActivity(mActivity, TAG);
    }

    @Override
    public void loadAd(String placement) {

        // The restriction check comes first, so a restricted load leaves the retry and display
        // flags as they were.
        if (AdRestrictManager.getInstance().shouldRestrictLoad("interstitial")) {
            AdLogger.logDebugWithTag(TAG, "Load ad Restrict " + adUnitId);
            callLoadRestrict();
            return;
        }
        // A client load clears the flags that automatic retries and the previous show leave set.
        mIsReloadingInLoadFailed = false;
        mIsReloadingInDisplayFailed = false;
        mDisplayCalled = false;
        super.loadAd(placement);
    }

    public void onClientShowingLimitation(@Nullable String placement, @NonNull String limitation) {
        // When the ad isn't ready, the limitation text is passed through appendLimitation before
        // tracking.
        if (!isReady()) {
            limitation = appendLimitation(limitation);
        }
        AdAnalytics.trackShowInvoked("interstitial", getPlacementName(), placement, limitation, getDuration(mLastShowFailedTimestamp), isReady(), mTag, mErrorCode);
    }

    public void startHelperActivity() {
        startHelperActivity(mActivity, TAG);
    }

    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // Returns for a null intent; activity is used without a null check.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
