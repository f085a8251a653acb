/*
 * Loads and shows a Google Mobile Ads app-open ad for an activity, and reports each load, display,
 * click, close and revenue event both to AdAnalytics and to the inherited internal listener.
 * loadAdInternal resets the layer index and, on the UI thread, requests the ad unit id at the next
 * index. The shared loadCallback then either stores the ad in appOpenAd, or clears it and, when
 * reloading is enabled, schedules another loadAdInternal after an exponential delay. showAd checks
 * the show restriction, then on the UI thread checks readiness and the memory limit, and shows the
 * stored ad 100 ms later with fullScreenCallback attached. appOpenAd is the state all these paths
 * share: it is cleared on destroy, on a failed load and after dismissal.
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
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.concurrent.TimeUnit;

public class AdmobOpenAdsHelper extends OxOpenAdsHelper {
    /**
     * Public, and written by the load callback, the full-screen callback and destroyAd; isReady
     * only tests it for null.
     */
    public AppOpenAd appOpenAd;

    public AdmobOpenAdsHelper(Activity activity, String adUnitIds) {
        super(activity, adUnitIds);
    }

    @Override
    public void destroyAd() {
        appOpenAd = null;
        // Clears this helper's reloads still waiting out their backoff on the shared main handler.
        ThreadHandlers.getInstance().getMainHandler().removeCallbacksAndMessages(this);
        super.destroyAd();
    }

    @Override
    public boolean isReady() {
        return appOpenAd != null;
    }

    @Override
    public void loadAdInternal(String placement) {
        // Without an activity there is neither a UI thread to post to nor a context for
        // AppOpenAd.load, so nothing is requested.
        if (mActivity == null) {
            return;
        }
        this.placement = placement;
        // Reset to -1 so the increment in requestAdForNextLayer lands on index 0; every call, each
        // backoff reload included, starts again from the first ad unit id.
        layers = -1;
        super.loadAdInternal(placement);
        AdLogger.logDebug("Request AdmobOpenAdsHelper \uff0c" + placement + ", mAdUnitIds : " + mAdUnitIds.toString());

        loadAdOnUiThread();
    }


    @Override
    public void showAd() {
        showAd(null);
    }

    @Override
    public void showAd(String placement) {
        // The restriction check comes before the activity check, so a restricted show is still
        // reported through callShowRestrict when no activity is attached.
        if (AdRestrictManager.getInstance().shouldRestrictShow("opneAds")) {
            AdLogger.logDebug("show ad Restrict " + adUnitId);
            callShowRestrict();
            return;
        }
        if (mActivity == null) {
            return;
        }
        // showAdInternal runs on the UI thread, which also decides the looper of the Handler it
        // creates.
        mActivity.runOnUiThread(
                () -> showAdInternal(placement));
    }

    /**
     * Requests an ad from the next ad unit id in the list.
     */
    private void requestAdForNextLayer() {
        // The index is advanced before it is read, so after the reset in loadAdInternal this reads
        // entry 0; the list must hold an entry at the new index, or get throws
        // IndexOutOfBoundsException.
        layers++;
        adUnitId = mAdUnitIds.get(layers);
        // Example: with three ids, index 2 sets isLastLayers to true; with one id, the first
        // request is already the last layer.
        isLastLayers = !mAdUnitIds.isEmpty() && layers == (mAdUnitIds.size() - 1);
        AdLogger.logDebug(
                "Request AdmobOpenAdsHelper frequency " + layers + ", id = " + adUnitId);
        AdRequest request = new AdRequest.Builder().build();

        trackAdAdapterRequest("opneAds");
        // Every request shares the one loadCallback instance, which reads adUnitId and placement
        // from this helper when it fires, so it reports whatever the latest request set.
        AppOpenAd.load(mActivity, adUnitId, request, loadCallback);
    }

    public final void loadAdOnUiThread() {
        // runOnUiThread runs the request at once when the caller is already on the UI thread, and
        // posts it otherwise.
        mActivity.runOnUiThread(
                () -> requestAdForNextLayer());
    }

    private void showLoadedAd() {
        // Checked again because destroyAd or a failed load can clear the ad during the 100 ms
        // delay set in showAdInternal.
        if (appOpenAd != null) {
            // The callback is attached before show so that the displayed, failed, clicked and
            // dismissed events for this show reach this helper.
            appOpenAd.setFullScreenContentCallback(fullScreenCallback);
            appOpenAd.show(mActivity);
        }
    }

    public final void notifyShowFailed(String placement, String error) {
        // Only the internal listener hears of the failure; the adapter name is null when no loaded
        // ad exposes one, and the duration counts from mRequestTimestamp.
        if (mInternalAdListener != null) {
            ResponseInfo info = appOpenAd == null ? null: appOpenAd.getResponseInfo();
            String mediationAdapterClassName = info == null ? null: info.getMediationAdapterClassName();
            mInternalAdListener.onAdDisplayFailed(adUnitId, error, placement, null, mediationAdapterClassName, null, 0, null,
                    getDuration(mRequestTimestamp));
        }
    }

    private void showAdInternal(String placement) {
        // A not-ready show is reported both to the listener and to clientInvokingShowAd with the
        // reason, whereas the memory-limit branch below reports only to the listener and
        // analytics.
        if (!isReady()) {
            notifyShowFailed(placement, "Ad Not Ready");
            clientInvokingShowAd(placement, "Ad Not Ready");
            return;
        }
        if (OxRemoteConfigHelper.isMemoryLimitReached("opneAds")) {
            AdAnalytics.trackMemoryLimitReached("opneAds", adUnitId, placement, mTag);
            notifyShowFailed(placement, "Memory limit reached");
            return;
        }

        // A null reason marks the show as going ahead; the inherited bookkeeping in super.showAd
        // runs before the ad actually appears.
        clientInvokingShowAd(placement, null);
        super.showAd(placement);
        // new Handler() binds to the looper of the current thread, the UI thread here, so
        // showLoadedAd runs there 100 ms later.
        new Handler().postDelayed(()-> showLoadedAd(), 100);
    }

    public final AppOpenAd.AppOpenAdLoadCallback loadCallback =
            new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    AdAnalytics.trackAdLoadFailed(
                            "opneAds",
                            adUnitId,
                            placement,
                            loadAdError.getMessage(),
                            getDuration(mRequestTimestamp),
                            mTag);
                    if (mInternalAdListener != null) {
                        mInternalAdListener.onAdLoadFailed(adUnitId, loadAdError.getCode() + "",
                                loadAdError.getMessage(), placement,
                                getDuration(mRequestTimestamp));
                    }
                    // Only this path applies a backoff delay; mIsReloadingInLoadFailed records
                    // that the next load is a retry after a failed load.
                    if (mReload) {
                        mIsReloadingInLoadFailed = true;
                        mRetryAttempt++;
                        // Exponential backoff, capped at 2^mMaxRetryAttempt seconds.
                        long delayMillis =
                                TimeUnit.SECONDS.toMillis(
                                        (long) Math.pow(
                                                2, Math.min(mMaxRetryAttempt, mRetryAttempt)));

                        // The helper is the token of the post, and the due time is on the uptime
                        // clock that postAtTime expects.
                        ThreadHandlers.getInstance()
                                .getMainHandler()
                                .postAtTime(() -> reloadAd(), AdmobOpenAdsHelper.this, SystemClock.uptimeMillis() + delayMillis);
                    }
                    // Cleared after the retry is scheduled, so isReady is false while the retry
                    // waits.
                    appOpenAd = null;
                }

                private void reloadAd() {
                    // Goes back through loadAdInternal, which resets the layer index and restarts
                    // from the first id.
                    loadAdInternal(placement);
                }

                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    super.onAdLoaded(ad);
                    // Resetting the count makes the next run of failures start again at a 2 s
                    // wait.
                    mRetryAttempt = 0;
                    appOpenAd = ad;
                    // The listener is set on each loaded ad, but reportPaid reads appOpenAd when
                    // the event arrives, not the ad it was set on.
                    appOpenAd.setOnPaidEventListener(this::reportPaid);
                    String adapterClassName =
                            appOpenAd.getResponseInfo().getMediationAdapterClassName();
                    AdAnalytics.trackAdLoaded(
                            "opneAds",
                            adUnitId,
                            placement,
                            getDuration(mRequestTimestamp),
                            null,
                            adapterClassName,
                            null,
                            0,
                            0L,
                            null,
                            0.0,
                            mTag);
                    if (mInternalAdListener != null) {
                        mInternalAdListener.onAdLoaded(
                                adUnitId,
                                placement,
                                getDuration(mRequestTimestamp),
                                null,
                                adapterClassName,
                                null,
                                0,
                                0L,
                                null,
                                0.0);
                    }
                }

                private void reportPaid(AdValue adValue) {
                    // Falls back to "unknown" when appOpenAd has already been cleared, for
                    // instance by dismissal, before the paid event arrives.
                    String adapterClassName = "unknown";
                    if (appOpenAd != null) {
                        adapterClassName =
                                appOpenAd
                                        .getResponseInfo()
                                        .getMediationAdapterClassName();
                    }
                    AdAnalytics.trackAdRevenue(
                            adUnitId,
                            "opneAds",
                            adapterClassName,
                            adValue,
                            mShowPlacement,
                            mTag,
                            mTag);
                }
            };

    public final FullScreenContentCallback fullScreenCallback =
            new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // The null-safe lookups here and in the other full-screen callbacks let events
                    // still be reported, with a null adapter name, after appOpenAd has been
                    // cleared.
                    ResponseInfo info = appOpenAd != null ? appOpenAd.getResponseInfo() : null;
                    String adapterClassName = info != null ? info.getMediationAdapterClassName() : null;
                    AdAnalytics.trackAdClicked(
                            "opneAds",
                            adUnitId,
                            placement,
                            null,
                            adapterClassName,
                            null,
                            0,
                            null,
                            0.0,
                            mTag,
                            mTag);
                    if (mInternalAdListener != null) {
                        mInternalAdListener.onAdClicked(
                                adUnitId,
                                placement,
                                null,
                                adapterClassName,
                                null,
                                0,
                                null,
                                0.0);
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // appOpenAd may be cleared while the ad is on screen, by destroyAd or a failed
                    // load.
                    ResponseInfo info = appOpenAd != null ? appOpenAd.getResponseInfo() : null;
                    String adapterClassName = info != null ? info.getMediationAdapterClassName() : null;

                    AdAnalytics.trackAdClosed(
                            "opneAds",
                            adUnitId,
                            placement,
                            null,
                            adapterClassName,
                            null,
                            0,
                            0L,
                            null,
                            0.0,
                            getDuration(mShowingTimestamp),
                            mTag,
                            mTag);
                    // Analytics gets placement while the listener gets mShowPlacement, and the
                    // close duration counts from mShowingTimestamp, not from the request.
                    if (mInternalAdListener != null) {
                        mInternalAdListener.onAdClosed(
                                adUnitId,
                                mShowPlacement,
                                null,
                                adapterClassName,
                                null,
                                0,
                                0L,
                                null,
                                0.0,
                                getDuration(mShowingTimestamp));
                    }
                    // Clearing after reporting makes each ad single-use: isReady turns false, and
                    // another load is needed before the next show.
                    appOpenAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.

                    ResponseInfo info = appOpenAd != null ? appOpenAd.getResponseInfo() : null;
                    String adapterClassName = info != null ? info.getMediationAdapterClassName() : null;

                    // The display-failure duration counts from mRequestTimestamp, as in
                    // notifyShowFailed, not from a show timestamp.
                    AdAnalytics.trackAdDisplayFailed(
                            "opneAds",
                            adUnitId,
                            placement,
                            null,
                            adapterClassName,
                            null,
                            0,
                            null,
                            adError.getMessage(),
                            getDuration(mRequestTimestamp),
                            mTag,
                            mTag);
                    if (mInternalAdListener != null) {
                        mInternalAdListener.onAdDisplayFailed(
                                adUnitId,
                                adError.getMessage(),
                                mShowPlacement,
                                null,
                                adapterClassName,
                                null,
                                0,
                                null,
                                getDuration(mRequestTimestamp));
                    }
                    // Unlike a load failure, this reload starts at once with no backoff delay and
                    // leaves mRetryAttempt unchanged.
                    if (mReload) {
                        mIsReloadingInDisplayFailed = true;
                        loadAdInternal(placement);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    ResponseInfo info = appOpenAd != null ? appOpenAd.getResponseInfo() : null;
                    String adapterClassName = info != null ? info.getMediationAdapterClassName() : null;

                    AdAnalytics.trackAdDisplayed(
                            "opneAds",
                            adUnitId,
                            placement,
                            null,
                            adapterClassName,
                            null,
                            0,
                            0L,
                            null,
                            0.0,
                            mTag,
                            mTag);
                    if (mInternalAdListener != null) {
                        mInternalAdListener.onAdDisplayed(
                                adUnitId,
                                mShowPlacement,
                                null,
                                adapterClassName,
                                null,
                                0,
                                0L,
                                null,
                                0.0);
                    }
                }
            };

}
