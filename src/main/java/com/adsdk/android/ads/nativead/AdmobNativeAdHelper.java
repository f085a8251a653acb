/*
 * Loads a native ad from the Google Mobile Ads SDK by trying the ad unit ids in list order, one
 * request at a time, and places the ad's view in a caller's container. loadAdInternal resets the
 * layer index, and loadNextLayer requests the id at the next index. When a request fails,
 * adListener moves on to the next id while any remain. A successful load goes to onNativeAdLoaded,
 * which builds a NativeAdView from mViewBinder's layout and reports to analytics and to
 * mInternalAdListener. The helper's fields hold the current ad, its view, the layer index and the
 * id in use; showAd, hidAd and destroyAd act on them.
 */
package com.adsdk.android.ads.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdRestrictManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

public class AdmobNativeAdHelper extends OxNativeAdHelper {

  /**
   * Reports each paid event with the unit id, placement and tag as they are when the event fires.
   * The adapter name stays "unknown" only when there is no ad or the ad has no response info.
   */
  public final OnPaidEventListener paidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            String adapterClassName = "unknown";
            if (nativeAd != null && nativeAd.getResponseInfo() != null) {
                adapterClassName = nativeAd.getResponseInfo().getMediationAdapterClassName();
            }

            AdAnalytics.trackAdRevenue(adUnitId, "native", adapterClassName, adValue, mShowPlacement, mTag, mTag);
        }
    };

    public AdmobNativeAdHelper(Activity activity, String adUnitIds) {
        super(activity, adUnitIds);
    }

    @Override
    public void loadAdInternal(String placement) {
        // The super call stamps mRequestTimestamp and mTag, which every later report for this load
        // uses.
        super.loadAdInternal(placement);
        this.placement = placement;
        // Starting at -1 makes the first loadNextLayer request index 0. With ids [a, b, c], the
        // attempts go a, then b, then c, each after the previous one fails.
        layers = -1;
        AdLogger.logDebug("Request AdmobNativeAdHelper ，" + placement + ", mAdUnitIds : " + mAdUnitIds.toString());

        loadNextLayer();
    }

    public final void loadNextLayer() {
        layers = layers + 1;
        // True only on the final index, for example index 2 of three ids.
        isLastLayers = !mAdUnitIds.isEmpty() && layers == mAdUnitIds.size() - 1;
        adUnitId = mAdUnitIds.get(layers);
        AdLogger.logDebug("Request AdmobNativeAdHelper frequency " + layers + ", id = " + adUnitId);
        // Each attempt builds a new AdLoader with the application context. A success goes to
        // onNativeAdLoaded, while failures, clicks and impressions go to the shared adListener.
        AdLoader adLoader = new AdLoader.Builder(mActivity.getApplicationContext(), adUnitId).forNativeAd(unifiedNativeAd -> {
            onNativeAdLoaded(unifiedNativeAd);
        }).withAdListener(adListener).withNativeAdOptions(new NativeAdOptions.Builder()
            .build()).build();

        AdRequest.Builder builder = new AdRequest.Builder();
        // The adapter request is recorded once per attempt, so a chain of three attempts records
        // three.
        trackAdAdapterRequest("native");
        adLoader.loadAd(builder.build());
    }

    private void onNativeAdLoaded(NativeAd ad) {
        // The ad of an earlier load is destroyed before it is replaced.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = ad;
        // When no ViewBinder is set this view is null, so isReady returns true while showAd
        // reports "Ad Not Ready".
        adView = createNativeAdView(mActivity.getApplicationContext(), nativeAd);

        // Attaching the paid listener to each new ad ties revenue reports to the ad now held.
        nativeAd.setOnPaidEventListener(paidEventListener);

        ResponseInfo responseInfo = ad.getResponseInfo();
        String networkName = null;
        if (responseInfo != null) {
            networkName = responseInfo.getMediationAdapterClassName();
        }
        // Loaded is reported directly to analytics and also to the internal listener, which
        // updates the status and notifies the client.
        AdAnalytics.trackAdLoaded("native", adUnitId, placement, getDuration(mRequestTimestamp), null, networkName, null, 0, 0, null, 0, mTag);
        if (mInternalAdListener != null) {
            mInternalAdListener.onAdLoaded(adUnitId, placement, getDuration(mRequestTimestamp), null, networkName, null, 0, 0, null, 0);
        }
    }


    /**
     * The callbacks read the fields at call time, so a callback reports the placement and tag
     * of the latest load.
     */
    public final AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            ResponseInfo responseInfo = nativeAd != null ? nativeAd.getResponseInfo() : null;
            String networkName = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
            AdAnalytics.trackAdClicked("native", adUnitId, placement, null, networkName, null, 0, null, 0.0, mTag, mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdClicked(adUnitId, placement, null, networkName, null, 0, null, 0.0);
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            ResponseInfo responseInfo = nativeAd != null ? nativeAd.getResponseInfo() : null;
            String networkName = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
            // The show duration counts from mShowingTimestamp, which the internal listener sets
            // when the ad is displayed.
            AdAnalytics.trackAdClosed("native", adUnitId, placement, null, networkName, null, 0, 0,  null, 0.0, getDuration(mShowingTimestamp), mTag, mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdClosed(adUnitId, placement, null, networkName, null, 0, 0,  null, 0.0, getDuration(mShowingTimestamp));
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            // Each failed layer is reported, so the client hears a load failure for every id that
            // fails and not just the last one. The chain stops at the end: with three ids, a
            // failure at index 2 fails the check 2 < 2.
            super.onAdFailedToLoad(error);
            AdAnalytics.trackAdLoadFailed("native", adUnitId, placement, error.getMessage(), getDuration(mRequestTimestamp), mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdLoadFailed(adUnitId, error.getCode() + "", error.getMessage(), placement, getDuration(mRequestTimestamp));
            }
            if (layers < mAdUnitIds.size() - 1) {
                loadNextLayer();
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            ResponseInfo responseInfo = nativeAd != null ? nativeAd.getResponseInfo() : null;
            String networkName = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
            AdAnalytics.trackAdDisplayed("native", adUnitId, placement, null, networkName, null, 0, 0, null, 0.0, mTag, mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdDisplayed(adUnitId, placement, null, networkName, null, 0, 0, null, 0.0);
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdOpened();
            }
        }
    };

    public NativeAdView adView;
    public NativeAd nativeAd;

    @Override
    public void showAd(ViewGroup container) {
        showAd(container, null);
    }

    @Override
    public void showAd(ViewGroup container, String placement) {
        // A restricted show skips all view work and only reports the restriction.
        if (AdRestrictManager.getInstance().shouldRestrictShow("native")) {
            AdLogger.logDebug("show ad Restrict " + adUnitId);
            callShowRestrict();
        } else {
            if (adView == null) {
                clientInvokingShowAd(placement, "Ad Not Ready");
                return;
            }
            if (container == null) {
                clientInvokingShowAd(placement, "Ad Container Not Found");
                return;
            }

            // A null limitation records a show call that passed both checks. It is recorded before
            // the view is attached.
            clientInvokingShowAd(placement, null);
            // A view that is already attached is only made visible again. super.showAd is then
            // skipped, so no new show request is tracked and mShowPlacement keeps its earlier
            // value.
            if (adView.getParent() != null) {
                if (adView.getVisibility() == View.GONE) {
                    adView.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Clearing the container first leaves the ad view as its only child.
            container.removeAllViews();
            container.addView(adView);
            adView.setVisibility(View.VISIBLE);
            super.showAd(container, placement);
        }
    }

    @Override
    public void hidAd() {
        // Only an attached view is set to GONE. A later showAd sees its parent and restores
        // VISIBLE without adding it again.
        if (adView != null && adView.getParent() != null) {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isReady() {
        // Readiness depends on the loaded ad alone, not on whether a view was built for it.
        return nativeAd != null;
    }

    @Override
    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Dropping the ad and its view makes isReady false and a later showAd report "Ad Not
        // Ready" until a new load builds one.
        adView = null;
        nativeAd = null;
        super.destroyAd();
    }

    public final NativeAdView createNativeAdView(Context context, NativeAd unifiedNativeAd) {
        if (mViewBinder == null) {
            return null;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the root's own layout_ attributes are not applied. The root is then
        // wrapped in a fresh NativeAdView.
        View root = inflater.inflate(mViewBinder.getLayoutId(), null);
        NativeAdView adView = new NativeAdView(context);
        adView.addView(root);

        // Every asset view is optional, and an id missing from the layout leaves that asset
        // unbound.
        TextView title = adView.findViewById(mViewBinder.getTitleId());
        if (title != null) {
            title.setText(unifiedNativeAd.getHeadline());
            adView.setHeadlineView(title);
        }
        TextView body = adView.findViewById(mViewBinder.getBodyId());
        if (body != null) {
            body.setText(unifiedNativeAd.getBody());
            adView.setBodyView(body);
        }

        TextView action = adView.findViewById(mViewBinder.getActionId());
        if (action != null) {
            action.setText(unifiedNativeAd.getCallToAction());
            adView.setCallToActionView(action);
        }

        ImageView icon = adView.findViewById(mViewBinder.getIconId());
        if (icon != null) {
            if (unifiedNativeAd.getIcon() != null) {
                icon.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            }
            // The icon view is registered even when the ad has no icon, in which case it keeps the
            // drawable from the layout.
            adView.setIconView(icon);
        }

        MediaView mediaView = toMediaView(adView.findViewById(mViewBinder.getMediaId()));
        if (mediaView != null) {
            adView.setMediaView(mediaView);
        }
        // The ad is set only after all asset views are registered, so the SDK can bind clicks and
        // impressions to them.
        adView.setNativeAd(unifiedNativeAd);
        return adView;
    }

    // A placeholder that is not a MediaView is hidden and a MediaView is inserted right after it.
    public static MediaView toMediaView(View view) {
        if (view == null) {
            return null;
        } else if (view instanceof MediaView) {
            return (MediaView) view;
        }

        Context context = view.getContext();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        MediaView mediaView = new MediaView(context.getApplicationContext());
        // The placeholder must sit inside a ViewGroup. If it has no parent, the next line fails.
        ViewGroup viewParent = (ViewGroup) view.getParent();
        int index = viewParent.indexOfChild(view);
        // INVISIBLE rather than GONE keeps the placeholder's space. The media view reuses its
        // layout params at index + 1.
        view.setVisibility(View.INVISIBLE);

        viewParent.addView(mediaView, index + 1, layoutParams);
        return mediaView;
    }
}
