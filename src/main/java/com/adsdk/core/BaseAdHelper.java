package com.adsdk.core;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.adsdk.android.ads.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of every ad format helper: the comma-separated ad unit ids walked as layers, the load and
 * show state, and the timestamps and tag the analytics events report.
 */
public abstract class BaseAdHelper {

    public enum AdLoadState {
        IDLE, RUNNING
    }

    protected Activity mActivity;
    protected List<String> mAdUnitIds;
    /**
     * Id of the current layer or of the shown ad. It starts empty, so no configured id is taken for
     * one still loading.
     */
    protected String adUnitId = "";
    protected String placement;
    protected int layers;
    protected boolean isLastLayers;
    /**
     * Set at each load and passed with every analytics event of that load.
     */
    protected long mTag;
    protected long mRequestTimestamp;
    protected long mShowingTimestamp;
    protected long mLastShowFailedTimestamp;
    protected String mShowPlacement;
    protected String mLoadPlacement;
    protected String mAdStatus = "Ad is idle";
    protected String mErrorCode = "";
    protected String mNetworkName;
    protected String mCreativeId;
    protected int mRetryAttempt = 0;
    /**
     * Caps the exponent of the retry backoff.
     */
    protected int mMaxRetryAttempt;
    protected boolean mDisplayCalled = false;
    protected final HashMap<String, String> mMaxExtraParameterMap = new HashMap<>();

    public BaseAdHelper(Activity activity, String adUnitIds) {
        mActivity = activity;
        mAdUnitIds = new ArrayList<>();
        for (String id : adUnitIds.split(",")) {
            mAdUnitIds.add(id.trim());
        }
        mMaxRetryAttempt = OxRemoteConfigHelper.getReloadTime();
    }

    public abstract boolean isReady();

    public abstract void loadAdInternal(String placement);

    public void loadAd(String placement) {
        loadAdInternal(placement);
    }

    /**
     * Subclasses release their ads. The ids, the activity and the extra parameters stay, so a
     * destroyed helper can load again.
     */
    public void destroyAd() {
    }

    /**
     * Called after each show request of the app; a non-null message means no ad was shown.
     */
    public void clientInvokingShowAd(@Nullable String placement, @Nullable String message) {
        if (message != null) {
            mLastShowFailedTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * Adds the load status and the last load error to a show limitation.
     */
    protected String appendLimitation(String message) {
        return message + " (status: " + mAdStatus + ", error code: " + mErrorCode + ")";
    }

    protected long getDuration(long timestamp) {
        return System.currentTimeMillis() - timestamp;
    }

    protected String getPlacementName() {
        return AppUtils.getFirstFiveElements(mAdUnitIds).toString();
    }

    public boolean isReload() {
        return false;
    }

    public void setExtraParametersForMax(String key, String value) {
        mMaxExtraParameterMap.put(key, value);
    }

    /**
     * Reports the request of the current layer's ad unit.
     */
    protected void trackAdAdapterRequest(String adFormat) {
        AdAnalytics.trackLoadRequest(adFormat, adUnitId, placement, layers, mTag);
    }

    /**
     * Index at which ad keeps the cache ordered by revenue, highest first; an ad goes after those
     * of equal revenue.
     */
    protected int findInsertPosition(AdHelperBase ad, List<? extends AdHelperBase> cache) {
        double revenue = ad.getAd().getRevenue();
        for (int i = 0; i < cache.size(); i++) {
            if (cache.get(i).getAd().getRevenue() < revenue) {
                return i;
            }
        }
        return cache.size();
    }
}
