/*
 * Loads an AdMob interstitial by trying a list of ad unit ids in order, moving to the next id when
 * a load fails, and shows the loaded ad on the UI thread. loadAdInternal marks the load as running
 * and resets the layer index; scheduleLoad then posts loadLayer, which advances the index, picks
 * that id and passes loadCallback to the SDK. A successful load stores the ad in interstitialAd
 * and attaches fullScreenCallback and paidEventListener, and isReady only checks that field.
 * showAd checks the show restriction, readiness and the memory limit, then shows the ad after a
 * short delay.
 */
package com.adsdk.android.ads.interstitial;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.core.BaseAdHelper.AdLoadState;
import com.adsdk.core.ThreadHandlers;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInterstitialAdHelper extends OxInterstitialAdHelper {
    /**
     * The loaded ad, or null when none is held: it starts null and is cleared by a failed load, by
     * dismissal and by destroyAd, and isReady and showLoadedAd both read it.
     */
    public InterstitialAd interstitialAd;

    /**
     * 加载回调
     */
    public final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd ad) {
            super.onAdLoaded(ad);
            // Stores the ad and attaches the show and revenue callbacks before it can be shown, so
            // display, click, close and paid events reach the listeners below.
            interstitialAd = ad;
            interstitialAd.setFullScreenContentCallback(fullScreenCallback);
            interstitialAd.setOnPaidEventListener(paidEventListener);
            ResponseInfo responseInfo = ad.getResponseInfo();
            // Keeps the mediation adapter class name as the network name for the load reports on
            // the next lines.
            mNetworkName = responseInfo.getMediationAdapterClassName();
            AdAnalytics.trackAdLoaded("interstitial", adUnitId, placement, getDuration(mRequestTimestamp), null, mNetworkName, null, 0, 0L, null, 0.0, mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdLoaded(adUnitId, placement, getDuration(mRequestTimestamp), null, mNetworkName, null, 0, 0L, null, 0.0);
            }
        }
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Clearing the ad here makes isReady false while the next id is tried.
            interstitialAd = null;
            AdAnalytics.trackAdLoadFailed("interstitial", adUnitId, placement, loadAdError.getMessage(), getDuration(mRequestTimestamp), mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdLoadFailed(adUnitId, loadAdError.getCode() + "", loadAdError.getMessage(), placement, getDuration(mRequestTimestamp));
            }
            // 请求下一个
            if (layers < mAdUnitIds.size() - 1) {
                scheduleLoad();
            }
        }
    };
    public final OnPaidEventListener paidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            // Falls back to "unknown" when no ad is held at the time the paid event arrives.
            String mediationAdapterClassNameOnPaid = "unknown";
            if (interstitialAd != null) {
                mediationAdapterClassNameOnPaid = interstitialAd.getResponseInfo().getMediationAdapterClassName();
            }
            // Revenue is reported against mShowPlacement, the placement passed to the show call,
            // rather than the load placement.
            AdAnalytics.trackAdRevenue(adUnitId, "interstitial", mediationAdapterClassNameOnPaid, adValue,mShowPlacement, mTag, mTag);
        }
    };
    /**
     * 全屏回调,显示/隐藏/点击
     */
    public final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            // Null-guarded because the ad may have been cleared by a failed load or destroyAd
            // before the click arrives.
            ResponseInfo responseInfo = interstitialAd != null ? interstitialAd.getResponseInfo() : null;
            String mediationAdapterClassNameOnClick = null;
            if (responseInfo != null) {
                mediationAdapterClassNameOnClick = responseInfo.getMediationAdapterClassName();
            }
            AdAnalytics.trackAdClicked("interstitial", adUnitId, placement, null, mediationAdapterClassNameOnClick, null, 0, null, 0.0, mTag, mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdClicked(adUnitId, placement, null, mediationAdapterClassNameOnClick, null, 0, null, 0.0);
            }

        }

        @Override
        public void onAdDismissedFullScreenContent() {

            super.onAdDismissedFullScreenContent();
            // Reads the ad before it is cleared below; destroyAd may have cleared it already while
            // the ad was on screen. Clearing it afterwards makes isReady false, so the same ad
            // cannot be shown twice.
            String mediationAdapterClassNameOnDismiss = interstitialAd != null ? interstitialAd.getResponseInfo().getMediationAdapterClassName() : null;
            AdAnalytics.trackAdClosed("interstitial", adUnitId, placement, null, mediationAdapterClassNameOnDismiss, null, 0, 0L, null, 0.0, getDuration(mShowingTimestamp), mTag, mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdClosed(adUnitId, mShowPlacement, null, mediationAdapterClassNameOnDismiss, null, 0, 0L, null, 0.0, getDuration(mShowingTimestamp));
            }
            interstitialAd = null;

        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

            // interstitialAd may be cleared by destroyAd or a failed load before the show fails.
            String mediationAdapterClassNameOnFailedShow = interstitialAd != null ? interstitialAd.getResponseInfo().getMediationAdapterClassName() : null;
            AdAnalytics.trackAdDisplayFailed("interstitial", adUnitId, placement, null, mediationAdapterClassNameOnFailedShow, null, 0, null, adError.getMessage(), getDuration(mRequestTimestamp), mTag, mTag);

            if (mInternalAdListener != null) {
                mInternalAdListener.onAdDisplayFailed(adUnitId, adError.getMessage(), mShowPlacement, null, mediationAdapterClassNameOnFailedShow, null, 0, null, getDuration(mRequestTimestamp));
            }
            // With mReload set, a failed show starts a new load from the first id and raises
            // mIsReloadingInDisplayFailed; loadAdInternal returns early if a load is already
            // running.
            if (mReload) {
                mIsReloadingInDisplayFailed = true;
                loadAdInternal(placement);
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // interstitialAd may be cleared by destroyAd or a failed load before it is shown.
            String mediationAdapterClassNameOnShow = interstitialAd != null ? interstitialAd.getResponseInfo().getMediationAdapterClassName() : null;

            //统一上报
            AdAnalytics.trackAdDisplayed("interstitial", adUnitId, placement, null, mediationAdapterClassNameOnShow, null, 0, 0L, null, 0.0, mTag, mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdDisplayed(adUnitId, mShowPlacement, null, mediationAdapterClassNameOnShow, null, 0, 0L, null, 0.0);
            }

        }
    };

    public AdmobInterstitialAdHelper(@NonNull Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public void destroyAd() {
        // Clearing the ad first makes isReady false at once, so a later show reports "Ad Not
        // Ready".
        interstitialAd = null;
        // Clears this helper's pending retry on the shared main handler.
        ThreadHandlers.getInstance().getMainHandler().removeCallbacksAndMessages(this);
        super.destroyAd();
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null;
    }


    @Override
    public void loadAdInternal(String placement) {
        // Steps run in order: no activity means no load; isReturn is reset even when a running
        // load makes the call return; otherwise the state becomes RUNNING so a second call cannot
        // restart the list midway.
        if (mActivity == null) return;
        isReturn = false;
        if (loadStatus == AdLoadState.RUNNING) {
            return;
        }
        loadStatus = AdLoadState.RUNNING;
        this.placement = placement;
        // Starts at -1 because loadLayer increments before reading, so the first request uses
        // index 0.
        layers = -1;
        super.loadAdInternal(placement);
        AdLogger.logDebug("Request AdmobInterstitialAdHelper ，" + placement + ", mAdUnitIds : " + mAdUnitIds.toString());
        scheduleLoad();
    }

    @Override
    public void showAd() {
        showAd(null);
    }

    @Override
    public void showAd(String placement) {
        // The restriction is checked before the activity, so a restricted show reports through
        // callShowRestrict even without an activity.
        if (AdRestrictManager.getInstance().shouldRestrictShow("interstitial")) {
            AdLogger.logDebug("show ad Restrict " + adUnitId);
            callShowRestrict();
            return;
        }
        if (mActivity == null) return;
        // Readiness and the SDK show call both run on the UI thread.
        mActivity.runOnUiThread(() -> showAdOnUiThread(placement));
    }


    private void loadLayer() {
        layers++;
        // True only when the index reaches the last id; with three ids this holds when layers is
        // 2.
        isLastLayers = !mAdUnitIds.isEmpty() && layers == (mAdUnitIds.size() - 1);
        adUnitId = mAdUnitIds.get(layers);
        AdLogger.logDebug("Request AdmobInterstitialAdHelper frequency " + layers + ", id = " + adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdAnalytics.trackLoadRequest("interstitial", getPlacementName(), placement, layers,mTag);
        InterstitialAd.load(mActivity, adUnitId, adRequest, loadCallback);
    }
    /**
     * Reports a failed show to the internal listener only; no analytics event is sent here.
     */
    public final void  notifyShowFailed(String placement, String message) {
        if (mInternalAdListener != null) {
            ResponseInfo responseInfo = interstitialAd == null ? null : interstitialAd.getResponseInfo();
            String mediationAdapterClassName = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
            mInternalAdListener.onAdDisplayFailed(adUnitId, message, placement, null, mediationAdapterClassName, null, 0, null, getDuration(mRequestTimestamp));
        }
    }


    private void showAdOnUiThread(String placement) {
        // A not-ready ad is reported both to the listener and through clientInvokingShowAd with
        // the reason.
        if (!isReady()) {
            notifyShowFailed(placement, "Ad Not Ready");
            clientInvokingShowAd(placement, "Ad Not Ready");
            return;
        }
        // Unlike the not-ready case, a memory-limit refusal is tracked and sent to the listener
        // but does not call clientInvokingShowAd.
        if(OxRemoteConfigHelper.isMemoryLimitReached("interstitial")){
            AdAnalytics.trackMemoryLimitReached("interstitial", adUnitId, placement, mTag);
            notifyShowFailed(placement, "Memory limit reached");
            return;
        }
        // A null message here marks the show request as accepted before the base class records it.
        clientInvokingShowAd(placement, null);
        super.showAd(placement);

        //广告对象放到主线程调出
        new Handler().postDelayed(this::showLoadedAd, 100L);
    }

    /**
     * Runs 100 ms after the show request, so the field is checked again because destroyAd or a
     * dismissal may have cleared it in that time.
     */
    private void showLoadedAd(){
        if(interstitialAd != null){
            interstitialAd.show(mActivity);
        }
    }

    /**
     * Used for both the first id and each fallback, always running loadLayer on the activity's UI
     * thread, which the SDK load call is given.
     */
    public final void scheduleLoad() {
        mActivity.runOnUiThread(this::loadLayer);
    }

}
