/*
 * Loads and shows an AdMob medium-rectangle banner, trying the configured ad unit ids in order
 * until one loads. loadAdInternal resets the layer index and calls loadNextLayer, which swaps in a
 * fresh AdView for the next id. The shared adListener reports each ad event to analytics and to
 * the internal listener, and on a load failure moves on to the next id. showAd moves the view into
 * the caller's container and resumes it only while autoRefresh is on. destroyAd releases the view
 * and clears the loaded flag.
 */
package com.adsdk.android.ads.mrec;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class AdMobMrecAdHelper extends OxMrecAdHelper {
  public AdView adView;
  /**
   * Written by the load callbacks and read by isReady; volatile makes each write visible to
   * whichever thread calls isReady.
   */
  public volatile boolean adLoaded;
  /**
   * Starts true and is toggled by startAutoRefresh and stopAutoRefresh; when false, showAd
   * attaches the view without resuming it.
   */
  public boolean autoRefresh = true;

  public AdMobMrecAdHelper(Activity activity, String adUnitIds) {
    super(activity, adUnitIds);
  }

  /**
   * Reports revenue under the mediation adapter class name, falling back to "unknown" when the
   * view is gone or has no response info.
   */
  public final OnPaidEventListener paidEventListener = new OnPaidEventListener() {
    @Override public void onPaidEvent(AdValue adValue) {
      String adNetwork = "unknown";
      if (adView != null) {
        ResponseInfo responseInfo = adView.getResponseInfo();
        if (responseInfo != null) {
          adNetwork = responseInfo.getMediationAdapterClassName();
        }
      }
      AdAnalytics.trackAdRevenue(adUnitId, "mrec", adNetwork, adValue, mShowPlacement, mTag, mTag);
    }
  };

  /**
   * Every AdView that loadNextLayer creates gets this single listener, so each callback reads
   * whatever adUnitId, placement and adView are current at that moment.
   */
  public final AdListener adListener = new AdListener() {
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
      super.onAdFailedToLoad(loadAdError);
      adLoaded = false;

      AdAnalytics.trackAdLoadFailed("mrec", adUnitId, placement, loadAdError.getMessage(), getDuration(mRequestTimestamp), mTag);

      // A null adView means destroyAd has already run, so the internal listener is not told about
      // loads that finish afterwards.
      if (mInternalAdListener != null && adView != null) {
        mInternalAdListener.onAdLoadFailed(adUnitId, "" + loadAdError.getCode(), loadAdError.getMessage(), placement, getDuration(mRequestTimestamp));
      }

      // Fall back to the next ad unit id, if any remain and destroyAd has not dropped the view
      if (adView != null && layers < mAdUnitIds.size() - 1) {
        // With three ids, a failure at layer 1 moves on to layer 2, while a failure at layer 2
        // ends the chain because 2 is not below 2.
        loadNextLayer();
      }
    }

    @Override
    public void onAdLoaded() {
      super.onAdLoaded();
      adLoaded = true;

      ResponseInfo responseInfo = adView != null ? adView.getResponseInfo() : null;
      String adNetwork = null;
      if (responseInfo != null) {
        adNetwork = responseInfo.getMediationAdapterClassName();
      }
      AdAnalytics.trackAdLoaded("mrec", adUnitId, placement, getDuration(mRequestTimestamp), null, adNetwork,
          null, 0, 0L, null, 0.0, mTag);

      if (mInternalAdListener != null && adView != null) {
        mInternalAdListener.onAdLoaded(adUnitId, placement, getDuration(mRequestTimestamp), null, adNetwork, null, 0, 0L, null, 0.0);
      }
    }

    @Override
    public void onAdClicked() {
      super.onAdClicked();

      ResponseInfo responseInfo = adView != null ? adView.getResponseInfo() : null;
      String adNetwork = null;
      if (responseInfo != null) {
        adNetwork = responseInfo.getMediationAdapterClassName();
      }

      AdAnalytics.trackAdClicked("mrec", adUnitId, placement, null, adNetwork, null, 0, null, 0.0, mTag, mTag);

      if (mInternalAdListener != null && adView != null) {
        // The internal listener gets the show placement here, while the analytics call above gets
        // the load placement.
        mInternalAdListener.onAdClicked(adUnitId, mShowPlacement, null, adNetwork, null, 0, null, 0.0);
      }
    }

    @Override
    public void onAdImpression() {
      super.onAdImpression();

      ResponseInfo responseInfo = adView != null ? adView.getResponseInfo() : null;
      String adNetwork = null;
      if (responseInfo != null) {
        adNetwork = responseInfo.getMediationAdapterClassName();
      }
      AdAnalytics.trackAdDisplayed("mrec", adUnitId, placement, null, adNetwork, "", 0, 0L, null, 0.0, mTag, mTag);

      if (mInternalAdListener != null && adView != null) {
        mInternalAdListener.onAdDisplayed(adUnitId, mShowPlacement, null, adNetwork, "", 0, 0L, null, 0.0);
      }
    }

    @Override
    public void onAdOpened() {
      super.onAdOpened();

      if (null != mInternalAdListener) {
        mInternalAdListener.onAdOpened();
      }
    }

    @Override public void onAdClosed() {
      super.onAdClosed();

      ResponseInfo responseInfo = adView != null ? adView.getResponseInfo() : null;
      String adNetwork = null;
      if (responseInfo != null) {
        adNetwork = responseInfo.getMediationAdapterClassName();
      }

      // The reported duration is measured from mShowingTimestamp.
      AdAnalytics.trackAdClosed("mrec", adUnitId, placement, null, adNetwork, "", 0, 0L, null, 0.0,
          getDuration(mShowingTimestamp), mTag, mTag);
      if (null != mInternalAdListener) {
        mInternalAdListener.onAdClosed(adUnitId, placement, null, adNetwork, "", 0, 0L, null, 0.0,
            getDuration(mShowingTimestamp));
      }
    }
  };

  /**
   * Dropping the reference after destroy makes any late callbacks skip the internal listener and
   * the fallback to the next id.
   */
  @Override public void destroyAd() {
    if (null != adView) {
      adView.destroy();
    }
    adView = null;
    adLoaded = false;
    super.destroyAd();
  }

  /**
   * Keeps the view and adLoaded as they are, so a later showAd can attach the same ad again.
   */
  @Override public void hidAd() {
    if (null != adView) {
      adView.setVisibility(View.GONE);
      pauseAdView();
    }
  }

  @Override public boolean isReady() {
    return adLoaded;
  }

  @Override public void loadAdInternal(String placement) {
    super.loadAdInternal(placement);
    adLoaded = false;
    // Starting at -1 lets the increment in loadNextLayer land on index 0 for the first id.
    layers = -1;
    this.placement = placement;
    AdLogger.logDebug("Request AdMobMrecAdHelper \uff0c" + placement + ", mAdUnitIds : " + mAdUnitIds.toString());
    loadNextLayer();
  }

  @Override public void showAd(ViewGroup adContainer) {
    showAd(adContainer, null);
  }

  @Override public void showAd(ViewGroup adContainer, String showPlacement) {
    // The restriction is checked before the null checks, so a restricted show reports only
    // callShowRestrict.
    if (AdRestrictManager.getInstance().shouldRestrictShow("mrec")) {
      AdLogger.logDebug("show ad Restrict " + adUnitId);
      callShowRestrict();
      return;
    }

    if (adView == null || adContainer == null) {
      clientInvokingShowAd(showPlacement, "AdView is null or AdContainer is null");
      return;
    }

    // The show attempt is reported with "Ad Not Ready" when nothing has loaded, but the view is
    // still attached below.
    clientInvokingShowAd(showPlacement, isReady() ? null : "Ad Not Ready");
    // Returning here leaves the view in whatever container it already had.
    if(OxRemoteConfigHelper.isMemoryLimitReached("mrec")) {
      AdAnalytics.trackMemoryLimitReached("mrec",adUnitId,showPlacement,mTag);
      return;
    }

    if (autoRefresh) {
      adView.resume();
    }
    adView.setVisibility(View.VISIBLE);
    ViewParent parent = adView.getParent();
    // An Android View can have only one parent, and addView throws IllegalStateException
    // otherwise, so the view is detached first.
    if (parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(adView);
    }
    adContainer.removeAllViews();
    adContainer.addView(adView);

    super.showAd(adContainer, showPlacement);
  }

  @Override public void startAutoRefresh() {
    autoRefresh = true;
    if (null != adView) {
      adView.resume();
    }
  }

  @Override public void stopAutoRefresh() {
    autoRefresh = false;
    pauseAdView();
  }

  public final void pauseAdView() {
    if (null != adView) {
      adView.pause();
    }
  }

  public final void loadNextLayer() {
    layers++;
    // With three ids this is true only at layer 2; with an empty list it stays false and the get
    // below throws IndexOutOfBoundsException.
    isLastLayers = !mAdUnitIds.isEmpty() && layers == mAdUnitIds.size() - 1;
    adUnitId = mAdUnitIds.get(layers);
    AdLogger.logDebug("Request AdMobMrecAdHelper frequency " + layers + ", id  = " + adUnitId);

    // The previous view is destroyed and taken out of its container before it is replaced.
    if (adView != null) {
      adView.destroy();
      ViewParent parent = adView.getParent();
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(adView);
      }
    }
    adView = new AdView(mActivity);
    // The new view is paused straight away so it does not refresh until showAd or startAutoRefresh
    // resumes it.
    pauseAdView();
    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
    adView.setAdUnitId(adUnitId);
    adView.setAdListener(adListener);
    adView.setOnPaidEventListener(paidEventListener);
    AdRequest adRequest = new AdRequest.Builder()
            .build();
    // The adapter request is tracked before loadAd, so it is recorded even when the load later
    // fails.
    trackAdAdapterRequest("mrec");
    adView.loadAd(adRequest);
  }
}
