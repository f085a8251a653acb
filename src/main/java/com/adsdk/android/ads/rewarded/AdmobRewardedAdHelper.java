/*
 * Loads and shows AdMob rewarded ads, trying a list of ad unit ids in order until one loads.
 * loadAdInternal marks the load as running and resets the layer index. loadAdLayer then advances
 * that index on the UI thread and requests the matching id, and loadCallback either stores the ad
 * or posts the next layer. Showing checks the restriction, readiness and the memory limit, then
 * shows the ad after a short delay. The loaded rewardedAd is the shared state: isReady reads it,
 * the callbacks read its network name from it, and dismissal or destroyAd clears it.
 */
package com.adsdk.android.ads.rewarded;

import android.app.Activity;
import android.os.Handler;

import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.core.BaseAdHelper;
import com.adsdk.core.ThreadHandlers;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdmobRewardedAdHelper extends OxRewardedAdHelper {
    /**
     * The most recently loaded ad; a non-null value is what makes isReady true.
     */
    public RewardedAd rewardedAd;

    public AdmobRewardedAdHelper(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public void destroyAd() {
        // Clearing the ad first makes isReady false, so any later show reports "Ad Not Ready"
        // instead of using a discarded ad.
        rewardedAd = null;
        // Clears this helper's pending retry on the shared main handler.
        ThreadHandlers.getInstance().getMainHandler().removeCallbacksAndMessages(this);
        super.destroyAd();
    }

    @Override
    public boolean isReady() {
        return rewardedAd != null;
    }

    @Override
    public void loadAdInternal(String placement) {
        if(mActivity == null) {
            return;
        }
        isReturn = false;
        // While a load chain is RUNNING, a second call returns here, so two chains never walk the
        // id list at the same time.
        if(loadStatus == BaseAdHelper.AdLoadState.RUNNING) {
            return;
        }
        loadStatus = BaseAdHelper.AdLoadState.RUNNING;
        this.placement = placement;
        // Starting at -1 lets the first increment in loadAdLayer land on index 0.
        layers = -1;
        super.loadAdInternal(placement);
        AdLogger.logDebug("Request AdmobRewardedAdHelper \uff0c" + placement + ", mAdUnitIds : " + mAdUnitIds.toString());
        postLoadAdLayer();
    }

    @Override
    public void showAd() {
        showAd(null);
    }

    @Override
    public void showAd(String placement) {
        // The restriction is checked before the activity, so a restricted show is reported through
        // callShowRestrict even when there is no activity.
        if (AdRestrictManager.getInstance().shouldRestrictShow("rewarded")) {
            AdLogger.logDebug("show ad Restrict " + adUnitId);
            callShowRestrict();
            return;
        }
        if(mActivity == null) {
            return;
        }
        // The show checks and the Handler created in showAdInternal run on the UI thread because
        // of this call.
        mActivity.runOnUiThread(() -> showAdInternal(placement));
    }

    // Loads the next ad unit id of mAdUnitIds
    private void loadAdLayer() {
        AdRequest adRequest = new AdRequest.Builder().build();
        layers++;
        // This is true only for the last index of a non-empty list; with three ids, layers 0 and 1
        // give false and layer 2 gives true.
        isLastLayers = !(mAdUnitIds.isEmpty() || layers != mAdUnitIds.size() - 1);
        adUnitId = mAdUnitIds.get(layers);
        AdLogger.logDebug("Request AdmobRewardedAdHelper frequency " + layers + ", id = " + adUnitId);
        AdAnalytics.trackLoadRequest("rewarded",getPlacementName(),placement,layers,mTag);
        // Every layer shares the same loadCallback, which reads layers and adUnitId to know which
        // request answered.
        RewardedAd.load(mActivity, adUnitId, adRequest, loadCallback);
    }

    public final void postLoadAdLayer(){
        mActivity.runOnUiThread(() -> loadAdLayer());
    }

    private void showAdInternal(String placement) {
        // A show that is not ready is reported to both the listener and clientInvokingShowAd, each
        // with the same reason.
        if (!isReady()) {
            notifyShowFailed(placement, "Ad Not Ready");
            clientInvokingShowAd(placement, "Ad Not Ready");
            return;
        }
        // The memory-limit path reports through analytics and notifyShowFailed only.
        if (OxRemoteConfigHelper.isMemoryLimitReached("rewarded")) {
            AdAnalytics.trackMemoryLimitReached("rewarded", this.adUnitId, placement, mTag);
            notifyShowFailed(placement, "Memory limit reached");
            return;
        }

        clientInvokingShowAd(placement, null);
        super.showAd(placement);
        // new Handler() binds to the current looper, which is the UI thread here, so the ad is
        // shown on that thread 100 ms later.
        new Handler().postDelayed(() -> showRewardedAd(placement), 100);
    }

    private void showRewardedAd(String placement) {
        // The ad can be cleared during the 100 ms delay, for example by destroyAd; in that case
        // nothing is shown and no failure is reported.
        if (rewardedAd != null) {
            rewardedAd.show(mActivity, rewardItem -> onUserEarnedReward(placement, rewardItem));
        }
    }

    /**
     * Analytics receives the placement passed to show, while the listener receives mShowPlacement.
     */
    private void onUserEarnedReward(String placement, RewardItem rewardItem) {
        String networkName = null;
        ResponseInfo responseInfo = rewardedAd != null ? rewardedAd.getResponseInfo() : null;
        if (responseInfo != null) {
            networkName = responseInfo.getMediationAdapterClassName();
        }
        AdAnalytics.trackAdRewarded("rewarded", this.adUnitId, placement, null, networkName, null, 0, null, 0.0, mTag, mTag);
        if (mInternalAdListener != null) {
            AdReward reward = new AdReward();
            reward.setAmount(rewardItem.getAmount());
            reward.setLabel(rewardItem.getType());
            mInternalAdListener.onReward(reward, this.adUnitId, mShowPlacement, networkName, null, 0, null, 0.0);
        }
    }

    public final void notifyShowFailed(String placement, String reason) {
        if (mInternalAdListener != null) {
            ResponseInfo responseInfo = rewardedAd == null ? null : rewardedAd.getResponseInfo();
            String networkName = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
            // The duration is measured from mRequestTimestamp, the same base that the load
            // callbacks use.
            mInternalAdListener.onAdDisplayFailed(adUnitId, reason, placement, null, networkName, null, 0, null, getDuration(mRequestTimestamp));
        }
    }

    public final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            AdmobRewardedAdHelper.this.rewardedAd = rewardedAd;
            AdmobRewardedAdHelper.this.rewardedAd.setFullScreenContentCallback(fullScreenCallback);
            AdmobRewardedAdHelper.this.rewardedAd.setOnPaidEventListener(paidEventListener);

            ResponseInfo responseInfo = rewardedAd.getResponseInfo();
            // Unlike the other callbacks, this one stores the network name in the mNetworkName
            // field as well as reporting it.
            mNetworkName = responseInfo.getMediationAdapterClassName();

            AdAnalytics.trackAdLoaded("rewarded", adUnitId, placement, getDuration(mRequestTimestamp), null, mNetworkName, null, 0, 0L, null, 0.0, mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdLoaded(adUnitId, placement, getDuration(mRequestTimestamp), null, mNetworkName, null, 0, 0L, null, 0.0);
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // No parameter shadows the field here, so this clears the helper's own ad and makes
            // isReady false.
            rewardedAd = null;

            AdAnalytics.trackAdLoadFailed("rewarded", adUnitId, placement,loadAdError.getMessage(),getDuration(mRequestTimestamp), mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdLoadFailed(adUnitId, String.valueOf(loadAdError.getCode()), loadAdError.getMessage(), placement, getDuration(mRequestTimestamp));
            }

            // Fall back to the next ad unit id, if any is left
            if(layers < mAdUnitIds.size() - 1) {
                // With three ids, a failure at layer 1 posts layer 2, while a failure at layer 2
                // ends the chain with no ad loaded.
                postLoadAdLayer();
            }
        }
    };

    public final OnPaidEventListener paidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            // When no ad is held, this callback reports "unknown", whereas the full-screen
            // callbacks pass null.
            String networkName = (rewardedAd != null) ? rewardedAd.getResponseInfo().getMediationAdapterClassName() : "unknown";
            AdAnalytics.trackAdRevenue(adUnitId, "rewarded", networkName, adValue, mShowPlacement, mTag, mTag);
        }
    };

    public final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            // rewardedAd may be cleared by destroyAd or a failed load while the ad is on screen.
            String networkName = rewardedAd != null ? rewardedAd.getResponseInfo().getMediationAdapterClassName() : null;
            AdAnalytics.trackAdClicked("rewarded", adUnitId, placement, null, networkName, null, 0, null, 0.0, mTag, mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdClicked(adUnitId, mShowPlacement, null, networkName, null,0 , null, 0.0);
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // The network name must be read before the ad is cleared at the end of this method;
            // destroyAd may have cleared it already while the ad was on screen.
            String networkName = rewardedAd != null ? rewardedAd.getResponseInfo().getMediationAdapterClassName() : null;
            AdAnalytics.trackAdClosed("rewarded", adUnitId, placement,null, networkName, null, 0, 0L, null, 0.0, getDuration(mShowingTimestamp), mTag, mTag);

            if (mInternalAdListener != null) {
                mInternalAdListener.onAdClosed(adUnitId, mShowPlacement, null, networkName, null, 0, 0L, null, 0.0, getDuration(mShowingTimestamp));
            }
            // Clearing the ad after it is dismissed means a shown ad is never offered again, and
            // isReady stays false until the next load.
            rewardedAd = null;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            String networkName = rewardedAd != null ? rewardedAd.getResponseInfo().getMediationAdapterClassName() : null;
            AdAnalytics.trackAdDisplayFailed("rewarded", adUnitId, placement, null, networkName, null, 0, null, adError.getMessage(), getDuration(mRequestTimestamp), mTag, mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdDisplayFailed(adUnitId, adError.getMessage(), mShowPlacement, null, networkName, null, 0, null, getDuration(mRequestTimestamp));
            }
            // The flag is set before the reload starts, so it is already set while loadAdInternal
            // runs. If a load is already RUNNING, loadAdInternal returns early; otherwise it
            // restarts from the first id.
            if (mReload) {
                mIsReloadingInDisplayFailed = true;
                loadAdInternal(placement);
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            String networkName = rewardedAd != null ? rewardedAd.getResponseInfo().getMediationAdapterClassName() : null;
            // As in the other events, analytics gets placement while the listener gets
            // mShowPlacement.
            AdAnalytics.trackAdDisplayed("rewarded", adUnitId, placement,null, networkName, null, 0, 0L, null, 0.0, mTag, mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdDisplayed(adUnitId, mShowPlacement, null, networkName, null, 0, 0L, null, 0.0);
            }
        }
    };
}
