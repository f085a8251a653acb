/*
 * Wraps one mediated rewarded ad for an activity: createAd picks a concrete helper by mediation
 * platform, subclasses perform the actual load and show, and the shared RewardCallback turns
 * network events into analytics records and RewardedAdListener calls. A load goes through loadAd,
 * which checks the load restriction and clears the per-load flags, and loadAdInternal, which
 * stamps the request time and a fresh tracking tag. Results return through mInternalAdListener,
 * where loadStatus and isReturn let only one load outcome reach the listener. Final-layer failures
 * schedule exponential-backoff retries on the shared main handler. Showing launches a helper
 * activity and arms a ten-second watchdog that display, close and display-failure callbacks
 * cancel.
 */
package com.adsdk.android.ads.rewarded;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.core.BaseAdHelper;
import com.adsdk.core.HelperActivityLauncher;
import com.adsdk.core.MaxAdSdk;
import com.adsdk.core.RewardCallback;
import com.adsdk.core.ThreadHandlers;
import com.adsdk.android.ads.FullScreenAdHelperActivity;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.util.AppUtils;
import com.safedk.android.utils.Logger;

import java.util.concurrent.TimeUnit;

public abstract class OxRewardedAdHelper extends BaseAdHelper implements HelperActivityLauncher {

    private static final String TAG = "OxRewardedAd";
    private RewardedAdListener mAdListener;
    protected boolean mReload = true; //默认预加载失败后重新加载
    /**
     * Set when a retry is scheduled and cleared by loadAd(String); while it is true, failures from
     * retries are not passed on to the listener.
     */
    protected boolean mIsReloadingInLoadFailed = false;
    /**
     * Cleared by loadAd(String); while true, display failures are tracked as skipped instead of
     * reaching the listener.
     */
    protected boolean mIsReloadingInDisplayFailed = false;
    protected boolean isLoading = false;
    protected boolean isLoadFailRetry = false;
    /**
     * RUNNING is required for a load result to be delivered; each delivered result and destroyAd
     * set it back to IDLE.
     */
    protected AdLoadState loadStatus;
    /**
     * Created with the no-argument constructor at field init, so it binds to the constructing
     * thread's Looper, and construction fails on a thread without one.
     */
    protected Handler mAdDisplayCallbackCheckHandler = new Handler();
    protected boolean isReturn = false;//限制onAdLoaded或onAdLoadFailed执行一次


    public OxRewardedAdHelper(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    /**
     * Platform 0 returns the instance from CachingMaxRewardedAdHelper.getInstance for this ad
     * unit; any other value builds a new AdmobRewardedAdHelper on each call.
     */
    public static OxRewardedAdHelper createAd(Activity activity, String adUnitId) {
        if (OxAdSdkManager.getInstance().getMediationPlatform(activity) == 0) {
            return CachingMaxRewardedAdHelper.getInstance(activity, adUnitId);
        }else{
            return new AdmobRewardedAdHelper(activity, adUnitId);
        }
    }


    protected RewardCallback mInternalAdListener = new RewardCallback() {
        @Override
        public void onAdLoaded(String adUnitId, String placement, long latency, String networkPlacement, String networkName, String waterfallName, int waterfallSize, long waterfallLatency, String creativeId, double revenue) {
            AdLogger.logDebugWithTag(TAG, "Ad loaded for " + adUnitId);
            mAdStatus = "Ad load success";
            AdLogger.logDebug("loadAdInternal 111 = " + loadStatus);

            // The RUNNING and isReturn guard delivers onAdLoaded at most once; a later result
            // is only logged as skipped.
            if (loadStatus == AdLoadState.RUNNING && !isReturn) {//限制只执行一次onAdLoaded
                mErrorCode = "";
                isReturn = true;
                // Resetting the attempt counter makes the next failure's backoff start again at 2
                // seconds.
                mRetryAttempt = 0;
                loadStatus = AdLoadState.IDLE;
                isLoading = false;

                if (mAdListener != null) {
                    AdAnalytics.trackAdLoaded("rewarded", getPlacementName(), placement, latency, networkPlacement, networkName, waterfallName, waterfallSize, waterfallLatency, creativeId, revenue, mTag);
                    mAdListener.onAdLoaded();
                }else{
                    AdAnalytics.trackCallbackSkipped("rewarded", getPlacementName(), placement, "Ad_Loaded", "listener is null", mTag);
                }

            }else{
                AdAnalytics.trackCallbackSkipped("rewarded", getPlacementName(), placement, "Ad_Loaded", "load status idle", mTag);
            }
        }


        @Override
        public void onAdLoadFailed(String adUnitId, String errorCode, String errorMessage, String placement, long latency) {
            AdLogger.logDebugWithTag(TAG, "Ad failed to load for " + adUnitId + ", error info: " + errorMessage);
            mAdStatus = "Ad load failed";
            // Captured before the block below can set isReturn, so a final-layer failure that is
            // reported to the listener still schedules a retry afterwards.
            boolean reloadLoadFailed = isLastLayers && !isReturn;

            // Notified the developer that the ad failed to load.
            AdLogger.logDebug("onAdLoadFailed 111 = " + loadStatus);
            // Only a failure from the last waterfall layer of a still-running, not-yet-answered
            // load is reported; failures from earlier layers just fall through to the skip
            // tracking.
            if (mAdListener != null && !mIsReloadingInLoadFailed && isLastLayers && loadStatus == AdLoadState.RUNNING && !isReturn) {
                isReturn = true;
                mErrorCode = errorCode;
                loadStatus = AdLoadState.IDLE;

                AdAnalytics.trackAdLoadFailed("rewarded", getPlacementName(), placement, errorMessage, latency, mTag);
                mAdListener.onAdLoadFailed(mAdUnitIds.toString(), errorMessage);
                isLoading = false;
            }else if (mAdListener == null) {
                AdAnalytics.trackCallbackSkipped("rewarded", getPlacementName(), placement, "Ad_Failed", "listener is null", mTag);
            }else{
                AdAnalytics.trackCallbackSkipped("rewarded", getPlacementName(), placement, "Ad_Failed", "load status idle", mTag);
            }

            // Retries are attempted only for last-layer failures; reloadOnLoadFailed then applies
            // its own reload setting and network checks.
            if (reloadLoadFailed) {
                AdLogger.logDebugWithTag(TAG, "reloadOnLoadFailed");
                loadStatus = AdLoadState.IDLE;
                reloadOnLoadFailed();
            }
        }

        @Override
        public void onAdDisplayFailed(String adUnitId, String errorMessage, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize, String creativeId, long latency) {
            AdLogger.logDebugWithTag(TAG, "Ad display failed for " + adUnitId + ", error info: " + errorMessage);
            // The helper activity and the watchdog are torn down before the listener is called, so
            // the forced-close path in checkAdDisplayCallback cannot also report this failure.
            finishHelperActivityAndCancelTimer();
            if (mAdListener != null && !mIsReloadingInDisplayFailed) {
                AdAnalytics.trackAdDisplayFailed("rewarded", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName, waterfallSize, creativeId, errorMessage, latency, mTag);
                mAdListener.onAdDisplayFailed(mAdUnitIds.toString(), errorMessage);
                isLoading = false;
                return;
            }
            AdAnalytics.trackCallbackSkipped("rewarded", getPlacementName(), showPlacement, "Ad_Show_Failed", "listener is null", mTag);
        }

        @Override
        public void onAdClicked(String adUnitId, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize, String creativeId, double revenue) {
            AdLogger.logDebugWithTag(TAG, "Ad clicked for " + adUnitId);
            if (mAdListener != null) {
                AdAnalytics.trackAdClicked("rewarded", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName, waterfallSize, creativeId, revenue, mTag);
                mAdListener.onAdClicked();
            }else{
                AdAnalytics.trackCallbackSkipped("rewarded", getPlacementName(), showPlacement, "Ad_Click", "listener is null", mTag);
            }
        }

        @Override
        public void onAdClosed(String adUnitId, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize, long waterfallLatency, String creativeId, double revenue, long showDuration) {
            AdLogger.logDebugWithTag(TAG, "Ad closed for " + adUnitId);
            finishHelperActivityAndCancelTimer();
            mAdStatus = "Ad is close";
            if (mAdListener != null) {
                AdAnalytics.trackAdClosed("rewarded", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName, waterfallSize, waterfallLatency, creativeId, revenue, showDuration, mTag);
                mAdListener.onAdClosed();
            }else{
                AdAnalytics.trackCallbackSkipped("rewarded", getPlacementName(), showPlacement, "Ad_Close", "listener is null", mTag);
            }
        }

        @Override
        public void onAdDisplayed(String adUnitId, String showPlacement, String networkPlacement, String networkName, String waterfallName, int waterfallSize, long waterfallLatency, String creativeId, double revenue) {
            AdLogger.logDebugWithTag(TAG, "Ad displayed for " + adUnitId);
            // Setting this first means the watchdog reports nothing even if it fires before the
            // cancel below takes effect.
            mDisplayCalled = true;
            finishHelperActivityAndCancelTimer();
            mAdStatus = "Ad has already shown";
            // Wall-clock show start time, kept for the base class and subclasses.
            mShowingTimestamp = System.currentTimeMillis();
            if (mAdListener != null) {
                AdAnalytics.trackAdDisplayed("rewarded", getPlacementName(), showPlacement, networkPlacement, networkName, waterfallName, waterfallSize, waterfallLatency, creativeId, revenue, mTag);
                mAdListener.onAdDisplayed();
            }else {
                AdAnalytics.trackCallbackSkipped("rewarded", getPlacementName(), showPlacement, "Ad_Show", "listener is null", mTag);
            }

        }


        @Override
        public void onReward(AdReward reward, String adUnitId, String showPlacement, String networkName, String waterfallName, int waterfallSize, String creativeId, double revenue) {
            AdLogger.logDebugWithTag(TAG, "onUserRewarded: " + adUnitId);
            if (mAdListener != null) {
                // The network placement argument is passed as null because this callback does not
                // receive one.
                AdAnalytics.trackAdRewarded("rewarded", getPlacementName(), showPlacement, null, networkName, waterfallName, waterfallSize, creativeId, revenue, mTag);
                mAdListener.onUserRewarded(reward);
            }else{
                AdAnalytics.trackCallbackSkipped("rewarded", getPlacementName(), showPlacement, "Ad_GottenCredit", "listener is null", mTag);
            }
        }
    };

    public void setReloadAfterFailed(boolean reload) {
        mReload = reload;
    }

    @Override
    public boolean isReload() {
        return mReload;
    }

    /**
     * Does nothing when reloading is switched off or the network is unavailable, so no retry is
     * queued and the counter is not advanced in that case.
     */
    public void reloadOnLoadFailed() {
        if (isReload() && AppUtils.isNetworkAvailable(mActivity)) {
            mIsReloadingInLoadFailed = true;
            mRetryAttempt++;

            // For helpers other than the caching Max one, retries stop after the sixth attempt;
            // the caching Max helper keeps retrying at the capped delay.
            if (mRetryAttempt > 6 && isNotMaxAd()) {
                return;
            }

            // Delay is 2 to the power of the attempt, capped at mMaxRetryAttempt, in seconds; for
            // example, attempt 3 with a cap of at least 3 waits 2^3 = 8 s, which is 8000 ms.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(mMaxRetryAttempt, mRetryAttempt)));
            // Clears this helper's pending retry on the shared main handler, so at most one
            // delayed retry from here is queued at a time.
            ThreadHandlers.getInstance().getMainHandler().removeCallbacksAndMessages(this);
            // Posting with this helper as the token is what lets the
            // removeCallbacksAndMessages(this) call above find and drop the previous retry; the
            // retry reuses the stored placement.
            ThreadHandlers.getInstance().getMainHandler().postAtTime(() -> {
                loadAdInternal(placement);
            }, this, SystemClock.uptimeMillis() + delayMillis);

        }
    }

    /**
     * True for any helper that is not a CachingMaxRewardedAdHelper or a subclass of it.
     */
    private boolean isNotMaxAd() {
        return !(this instanceof CachingMaxRewardedAdHelper);
    }

    public void loadAd() {
        loadAd(null);
    }

    /**
     * Reports a restricted load as an ordinary load failure, timed from the last request
     * timestamp; with no listener nothing is tracked.
     */
    public void callLoadRestrict() {
        if (mAdListener != null) {
            String message = "Ad Load Restrict";
            AdAnalytics.trackAdLoadFailed("rewarded", getPlacementName(), placement, message, getDuration(mRequestTimestamp), mTag);
            mAdListener.onAdLoadFailed(adUnitId, message);
        }
    }

    /**
     * The show invocation is tracked even without a listener; only the display-failure record and
     * the callback need one.
     */
    public void callShowRestrict() {
        AdAnalytics.trackShowInvoked("rewarded", getPlacementName(), placement, "Ad Show Restrict", getDuration(mLastShowFailedTimestamp), isReady(), mTag, mErrorCode);
        if (mAdListener != null) {
            String message = "Ad Show Restrict";
            AdAnalytics.trackAdDisplayFailed("rewarded", getPlacementName(), placement, null, null, null, 0, null, message, getDuration(mRequestTimestamp), mTag);
            mAdListener.onAdDisplayFailed(adUnitId, message);
        }
    }

    @Override
    public void loadAd(String showPlacement) {
        // The restriction check comes before any state is touched, so a restricted call leaves the
        // flags of an earlier load as they were.
        if (AdRestrictManager.getInstance().shouldRestrictLoad("rewarded")) {
            AdLogger.logDebugWithTag(TAG, "Load ad Restrict " + adUnitId);
            callLoadRestrict();
            return;
        }
        // Clearing the reload flags lets results of this new load reach the listener again after
        // earlier retries suppressed them.
        mIsReloadingInLoadFailed = false;
        mIsReloadingInDisplayFailed = false;
        mDisplayCalled = false;
        super.loadAd(showPlacement);
    }

    @CallSuper
    @Override
    public void loadAdInternal(String placement) {
        AdLogger.logDebugWithTag(TAG, "Loading ad");
        this.mLoadPlacement = placement;
        mAdStatus = "Ad is loading";
        mRequestTimestamp = System.currentTimeMillis();

        // A new tag per request ties all analytics events of this load and its show back together.
        mTag = System.currentTimeMillis();
        AdAnalytics.trackLoadRequest("rewarded", getPlacementName(), placement, layers, mTag);
    }

    @CallSuper
    @Override
    public void clientInvokingShowAd(@Nullable String showPlacement, @Nullable String limitation) {
        // Only the exact "Ad Not Ready" limitation is passed through appendLimitation before
        // tracking; other limitations are recorded unchanged.
        if ("Ad Not Ready".equals(limitation)) {
            limitation = appendLimitation(limitation);
        }
        AdAnalytics.trackShowInvoked("rewarded", getPlacementName(), showPlacement, limitation, mAdStatus, mErrorCode, isLoadFailRetry, getDuration(mLastShowFailedTimestamp), isReady(), mTag, mErrorCode);
        super.clientInvokingShowAd(showPlacement, limitation);
    }

    public void onClientShowingLimitation(@NonNull String limitation) {
        onClientShowingLimitation(null, limitation);
    }

    public void onClientShowingLimitation(@Nullable String showPlacement, @NonNull String limitation) {
        // Here the limitation is extended whenever the ad is not ready, whatever its text.
        if (!isReady()) {
            limitation = appendLimitation(limitation);
        }
        AdAnalytics.trackShowInvoked("rewarded", getPlacementName(), showPlacement, limitation, mAdStatus, mErrorCode, isLoadFailRetry, getDuration(mLastShowFailedTimestamp), isReady(), mTag, mErrorCode);
    }

    public void setAdListener(RewardedAdListener listener) {
        mAdListener = listener;
    }

    @CallSuper
    @Override
    public void destroyAd() {
        // Super runs first so the base class tears down while the listener and ad unit are still
        // set; the timer is cancelled last so a pending watchdog cannot call a destroyed helper.
        super.destroyAd();
        AdLogger.logDebugWithTag(TAG, "destroy ad for " + adUnitId);
        mAdListener = null; // Make sure we nullify the listener.
        mAdStatus = "Ad is idle";
        loadStatus = AdLoadState.IDLE;
        adUnitId = "";
        cancelCheckTimer();
    }

    public void finishHelperActivity() {
        finishHelperActivity(mActivity, TAG);
    }

    public void startHelperActivity() {
        startHelperActivity(mActivity, TAG);
    }

    @CallSuper
    public void showAd(String placement) {
        AdLogger.logDebugWithTag(TAG, "show ad for " + adUnitId);
        // The helper activity is started and the watchdog armed before the placement is stored, so
        // subclasses that call super first can then show over the helper activity.
        startHelperActivity();
        checkAdDisplayCallback();
        this.mShowPlacement = placement;
        AdAnalytics.trackShowRequest("rewarded", getPlacementName(), placement, mNetworkName, mCreativeId, mTag, adUnitId);
    }

    public abstract void showAd();

    // Forces the helper activity to close if no display callback arrives in time.
    private void checkAdDisplayCallback() {
        cancelCheckTimer();
        // Ten seconds, so a show whose display callback has not arrived 10000 ms after showAd is
        // treated as failed.
        long delay = 10000L;
        AdLogger.logDebugWithTag(TAG, "Check if ads are black or white after " + delay + " ms");
        mAdDisplayCallbackCheckHandler.postDelayed(() -> {
            AdLogger.logDebugWithTag(OxRewardedAdHelper.TAG, "mDisplayCalled: " + mDisplayCalled);
            // A launch with FLAG_ACTIVITY_CLEAR_TOP and the is_finish extra brings the existing
            // helper activity to the top and asks it to close, then the listener gets a display
            // failure.
            if (!mDisplayCalled && mActivity != null) {
                Intent intent = new Intent(mActivity, FullScreenAdHelperActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("is_finish", true);
                logAndStartActivity(mActivity, intent);
                AdLogger.logDebugWithTag(TAG, "Ad display failed for " + adUnitId + ", error info: Ads black screen or white screen, forced to close.");
                String info = "Ads black screen or white screen, forced to close.";
                if (this.mAdListener != null) {
                    this.mAdListener.onAdDisplayFailed(adUnitId, info);
                }
                MaxAdSdk.disableSdkDebug(mActivity);
            }
        }, delay);
    }

    private void finishHelperActivityAndCancelTimer() {
        finishHelperActivity();
        cancelCheckTimer();
    }

    private void cancelCheckTimer() {
        // A null token removes every pending callback on this handler, which holds only the
        // watchdog in this class.
        mAdDisplayCallbackCheckHandler.removeCallbacksAndMessages(null);
        AdLogger.logDebugWithTag(TAG, "cancel ads display check timer.");
    }

    public void loadAd(boolean isLoadFailRetry) {
        loadAd(null, isLoadFailRetry);
    }

    /**
     * The retry flag is kept and later sent with each show-invocation record so analytics can tell
     * retried loads apart.
     */
    public void loadAd(String showPlacement, boolean isLoadFailRetry) {
        this.isLoadFailRetry = isLoadFailRetry;
        loadAd(showPlacement);
    }

    /**
     * Logs a fixed trace line, then starts the activity; a null intent is logged but not started.
     */
    public static void logAndStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
