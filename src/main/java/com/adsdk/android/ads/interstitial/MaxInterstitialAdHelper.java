/*
 * Keeps a list of loaded interstitial ads from several ad unit ids and shows them one at a time. A
 * load builds the request list in steps: remote-config disable ids are removed, extra ids are
 * added in front, and ids already in the cache are dropped. AdLoadScheduler then loads the
 * requests in parallel, and each successful adapter is inserted into cacheAds. Showing takes the
 * head of cacheAds, and isReady first drops any cached ad that is no longer ready. The layers,
 * isLastLayers, isLoading and adUnitId fields are shared between the scheduler callbacks and the
 * load and show paths.
 */
package com.adsdk.android.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdHelperBase;
import com.adsdk.core.AdLoadScheduler;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdNetworkAdapter;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.core.BaseAdHelper;
import com.adsdk.core.InterstitialAdHelper;
import com.adsdk.core.NativeInterstitialAdHelper;
import com.adsdk.core.StringPair;
import com.adsdk.core.ThreadHandlers;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.applovin.mediation.MaxAdWaterfallInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MaxInterstitialAdHelper extends OxInterstitialAdHelper {

    /**
     * Loaded adapters waiting to be shown, in the order chosen by findInsertPosition. The
     * copy-on-write list lets the scheduler callbacks insert ads while isReady or destroyAd
     * iterate over it.
     */
    public final CopyOnWriteArrayList<AdNetworkAdapter> cacheAds = new CopyOnWriteArrayList<>();
    /**
     * Set when an ad is taken from the cache to show. notifyShowFailed uses it to report network,
     * waterfall and creative details.
     */
    public AdNetworkAdapter currentAd;

    public MaxInterstitialAdHelper(Activity activity, String adUnitIds) {
        super(activity, adUnitIds);
    }

    @Override
    public void destroyAd() {
        if (this.currentAd != null) {
            this.currentAd = null;
        }
        // Cached ads are released, and this helper's pending retry on the shared main handler is
        // cleared.
        for (AdNetworkAdapter ad : cacheAds) {
            ad.releaseAd();
        }
        cacheAds.clear();
        ThreadHandlers.getInstance().getMainHandler().removeCallbacksAndMessages(this);
        super.destroyAd();
    }

    @Override
    public void setExtraParametersForMax(String key, String value) {
        // Ads that are already cached receive the new parameter through setExtraParameter. Loads
        // started later read it from mMaxExtraParameterMap.
        if (!cacheAds.isEmpty()){
            for (AdNetworkAdapter ad : cacheAds) {
                ad.setExtraParameter(key, value);
            }
        }
        mMaxExtraParameterMap.put(key, value);
    }

    @Override
    public void loadAdInternal(String placement) {
        AdLogger.logDebug("loadAdInternal cacheAds size is " + cacheAds.size());
        // Reset on every load attempt, including one that returns early because cached ads are
        // still valid.
        isReturn = false;
        // isReady drops cached ads that are no longer ready. If any remain,
        // reportFirstCachedAdLoaded sets loadStatus to RUNNING, so the check below returns and no
        // new requests start.
        if (isReady()) {
            reportFirstCachedAdLoaded();
        }

        AdLogger.logDebug("loadStatus == " + this.loadStatus);
        if (this.loadStatus == BaseAdHelper.AdLoadState.RUNNING) {
            return;
        }
        // Only reached when no ready ad is cached, so a new round of requests starts with fresh
        // layer counting. layers starts at -1, so the first counted result brings it to 0.
        super.loadAdInternal(placement);
        isLoading = true;
        this.loadStatus = BaseAdHelper.AdLoadState.RUNNING;
        this.placement = placement;
        this.layers = -1;
        this.isLastLayers = false;
        startLoadTasks(buildAdUnitIds());
    }

    @Override
    public void showAd() {
        showAd(null);
    }

    @Override
    public void showAd(String showPlacement) {
        //don't show if Restrict is limited
        if (AdRestrictManager.getInstance().shouldRestrictShow("interstitial")) {
            AdLogger.logDebug("show ad Restrict " + adUnitId);
            callShowRestrict();
            return;
        }

        // isReady has side effects: it releases and removes stale ads before the cache is read
        // below.
        if (!isReady()) {
            notifyShowFailed(showPlacement, "Ad Not Ready");
            clientInvokingShowAd(showPlacement, "Ad Not Ready");
            return;
        }

        if (OxRemoteConfigHelper.isMemoryLimitReached("interstitial")) {
            AdAnalytics.trackMemoryLimitReached("interstitial", adUnitId, showPlacement, mTag);
            notifyShowFailed(showPlacement, "Memory limit reached");
            return;
        }

        if (!cacheAds.isEmpty()) {
            AdLogger.logDebug("show start,cacheAds size is " + cacheAds.size());

            clientInvokingShowAd(showPlacement, null);

            // The head of the cache is removed before showing, so the same adapter can never be
            // shown twice. adUnitId, creative and network are copied from it so the base showAd
            // and later callbacks describe this ad.
            currentAd = cacheAds.remove(0);
            adUnitId = currentAd.getAdUnitId();
            this.mCreativeId = currentAd.getCreativeId();
            this.mNetworkName = currentAd.getNetworkName();
            currentAd.setShowTag(mTag);
            super.showAd(showPlacement);

            AdLogger.logDebug("show end,cacheAds size is " + cacheAds.size() + ", Revenue ==" + currentAd.getAd().getRevenue() + ", AdUnitId " + currentAd.getAdUnitId());
            currentAd.showAd(showPlacement);
        } else {
            // Kept as a fallback for the case where the cache is empty even though isReady passed.
            adUnitId = "";
            clientInvokingShowAd(showPlacement, "ad is null");
        }
    }

    @Override
    public boolean isReady() {
        if (cacheAds.isEmpty()) {
            return false;
        }

        boolean result = false;
        List<AdNetworkAdapter> invalidAds = new ArrayList<>();
        List<String> invalidAdIds = new ArrayList<>();

        // An ad that is not ready is released before it is removed, so no adapter is dropped while
        // it still holds resources. The result is true if at least one cached ad is ready.
        for (AdNetworkAdapter ad : cacheAds) {
            if (ad.isAdReady()) {
                result = true;
            } else {
                invalidAdIds.add(ad.getAdUnitId());
                ad.releaseAd();
                invalidAds.add(ad);
            }
        }
        if (!invalidAds.isEmpty()) {
            cacheAds.removeAll(invalidAds);
            AdAnalytics.trackInvalidAdsRemoved("interstitial", invalidAdIds.toString(), placement, mTag, cacheAds.size(), invalidAds.size());
        }
        return result;
    }

    /**
     * Works on a copy of mAdUnitIds, so the configured list is never changed. Example: configured
     * [A,B], disabled "A", no extra ids, cache empty gives [B], which becomes one "interstitial"
     * request.
     */
    public final List<StringPair> buildAdUnitIds() {
        ArrayList<String> adUnitIds = new ArrayList<>(mAdUnitIds);

        removeDisableInterIds(adUnitIds);

        String native2InterIds = OxRemoteConfigHelper.getNative2InterIds();
        addExtraIds(adUnitIds, native2InterIds);

        removeCachedIds(adUnitIds);

        AdLogger.logDebug("Request MaxInterstitialAdHelper \uff0c" + placement + ", mAdUnitIds : " + adUnitIds);
        return buildAdRequests(adUnitIds, native2InterIds);
    }

    public final List<StringPair> buildAdRequests(List<String> adUnitIds, String native2InterIds) {
        List<StringPair> requests = new ArrayList<>();
        // When every id has been filtered out, the round is marked as the last layer and a load
        // failure is reported right away, because no scheduler callback will ever arrive.
        if (adUnitIds.isEmpty()) {
            isLastLayers = true;
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdLoadFailed(adUnitId, "AdUnitIds size is 0", "AdUnitIds size is 0", placement, getDuration(mRequestTimestamp));
            }
            return requests;
        }
        for (String adUnitId : adUnitIds) {
            // The request type depends on whether the id appears in the comma-separated
            // native2InterIds string. That is a substring check, not an exact match against one
            // entry.
            requests.add(new StringPair(adUnitId, native2InterIds.contains(adUnitId) ? "native" : "interstitial"));
        }
        return requests;
    }

    public final void removeDisableInterIds(List<String> adUnitIds) {
        String disableInterIds = OxRemoteConfigHelper.getDisableInterIds();
        AdLogger.logDebug("Request DisableInterIds : " + disableInterIds);
        if (!TextUtils.isEmpty(disableInterIds)) {
            for (String id : disableInterIds.split(",")) {
                if (!TextUtils.isEmpty(id)) {
                    // The last configured ad unit id is never removed, even when it is listed as
                    // disabled, so a request list built from mAdUnitIds always keeps that id.
                    if (!mAdUnitIds.get(mAdUnitIds.size() - 1).equals(id)) {
                        adUnitIds.remove(id);
                    }
                }
            }
        }
    }

    public final void startLoadTasks(List<StringPair> requests) {
        if (requests.isEmpty()) {
            return;
        }
        // The remote-config parallel-task count sets how many loads the scheduler runs at the same
        // time.
        int concurrentTasks = OxRemoteConfigHelper.getParallelTasks();
        AdLogger.logDebug("concurrentTasks : " + concurrentTasks);
        AdLoadScheduler scheduler = new AdLoadScheduler(concurrentTasks);

        List<AdLoadScheduler.LoadTask> tasks = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            StringPair pair = requests.get(i);
            String id = pair.getFirst();
            String type = pair.getSecond();
            // An id equal to the helper's current adUnitId gets no new task. If it was the only
            // request and nothing is cached, isLoading is still set.
            if (!id.equals(adUnitId)) {
                ids.add(id);
                AdLogger.logDebug("Add Task MaxInterstitialAdHelper frequency " + i + ", id = " + id);
                boolean lastTask = false;
                if (!mAdUnitIds.isEmpty()) {
                    // Only the adapter for the last configured id gets lastTask set to true. The
                    // index i is passed to each adapter as its position in the request order.
                    lastTask = id.equals(mAdUnitIds.get(mAdUnitIds.size() - 1));
                }
                AdNetworkAdapter helper;
                // Any type other than "interstitial" builds a native adapter that is shown as an
                // interstitial. Native adapters do not receive the lastTask or mReload flags.
                if (type.equals("interstitial")) {
                    helper = new InterstitialAdHelper(id, mActivity, placement, i, mMaxExtraParameterMap, mInternalAdListener, lastTask, mReload, mTag);
                }else {
                    helper = new NativeInterstitialAdHelper(id, mActivity, placement, i, mMaxExtraParameterMap, mInternalAdListener, mTag);
                }
                tasks.add(new AdLoadScheduler.LoadTask(helper));
            } else {
                if (requests.size() == 1 && cacheAds.isEmpty()) {
                    this.isLoading = true;
                }
            }
        }
        scheduler.submitTasks(tasks, new AdLoadScheduler.LoadListener() {
            @Override
            public void onAdLoaded(AdHelperBase helper) {
                AdLogger.logDebug("Task " + helper + "success\uff0cStop all task " + helper.getLayers());
                // An id is removed from ids only once, so a repeated load of the same id does not
                // count twice. Adapters in close-reload state do not advance layers.
                if (ids.remove(helper.getAdUnitId())) {
                    //the same adUnitId of ids frequency load, The failed count is not calculated
                    if (!helper.isCloseReloadState()) {
                        layers++;
                    }
                }
                AdLogger.logDebug("Task " + helper + "layers " + layers + "\uff0cids.size() == " + ids.size());
                // The round counts as the last layer once every submitted id has reported back.
                isLastLayers = ids.isEmpty();
                adUnitId = "";
                AdLogger.logDebug("Task isLoading = " + isLoading);
                // While the helper is still in a loading round, the adapter's close-reload flag is
                // cleared.
                if (isLoading) {
                    helper.setCloseReload(false);
                }

                if (helper instanceof AdNetworkAdapter) {
                    addAd2Cache((AdNetworkAdapter) helper);
                }
                AdLogger.logDebug("isLastLayers " + isLastLayers);
            }

            @Override
            public void onAdLoadFailed(AdHelperBase helper, String errorInfo) {
                AdLogger.logDebug("Task " + helper.getLayers() + " error " + errorInfo + " Failed\uff0cLoad next task");
                if (ids.remove(helper.getAdUnitId())) {
                    //the same adUnitId of ids frequency load, The failed count is not calculated
                    if (!helper.isCloseReloadState()) {
                        layers++;
                    }
                }
                AdLogger.logDebug("Task " + helper + "layers " + layers + "\uff0cids.size() == " + ids.size());

                adUnitId = "";
                // If a single request fails while in close-reload state, the round ends at once,
                // whatever ids still holds.
                if (helper.isCloseReloadState() && requests.size() == 1) {
                    isLastLayers = true;
                } else {
                    isLastLayers = ids.isEmpty();
                }

                if (isLoading) {
                    helper.setCloseReload(false);
                }
                AdLogger.logDebug("isLastLayers " + isLastLayers);
            }
        });
    }

    /**
     * Example: ids [A] with three ads cached clears the list, so no request is made. ids [A,B]
     * with A cached leaves [B]. ids [A] with two cached ads stays as [A].
     */
    public final void removeCachedIds(List<String> ids) {
        if (ids.size() == 1 && cacheAds.size() >= 3) {
            ids.clear();
        } else if (!cacheAds.isEmpty() && ids.size() > 1) {
            for (AdHelperBase base : cacheAds) {
                ids.remove(base.getAdUnitId());
            }
        }
    }

    public final void addExtraIds(List<String> ids, String native2InterIds) {
        String addInterIds = OxRemoteConfigHelper.getAddInterIds();
        AdLogger.logDebug("Request AddInterIds : " + addInterIds);
        if (!TextUtils.isEmpty(addInterIds)) {
            String[] split = addInterIds.split(",");
            // The loop runs backwards and inserts at index 0, so the extra ids keep their config
            // order at the front. Example: ids [A,B] with "X,Y" gives [X,Y,A,B]. Native ids are
            // added afterwards, so they end up in front of these. Ids that are already present are
            // skipped.
            for (int i = split.length - 1; i >= 0; i--) {
                if (!ids.contains(split[i])) {
                    ids.add(0, split[i]);
                }
            }
        }

        AdLogger.logDebug("Request Native2InterIds : " + native2InterIds);
        if (!TextUtils.isEmpty(native2InterIds)) {
            String[] split = native2InterIds.split(",");
            for (int i = split.length - 1; i >= 0; i--) {
                if (!ids.contains(split[i])) {
                    ids.add(0, split[i]);
                }
            }
        }
    }

    public final void notifyShowFailed(String showPlacement, String error) {
        if (mInternalAdListener != null) {
            // Waterfall name and size are reported only when the shown ad exposes a waterfall.
            // Otherwise they are null and -1, the same values used when no ad is current.
            if (this.currentAd != null && this.currentAd.getAd() != null) {
                MaxAdWaterfallInfo waterfall = this.currentAd.getAd().getWaterfall();
                String waterfallName = null;
                int waterfallSize = -1;
                if (waterfall != null) {
                    waterfallName = waterfall.getName();
                    waterfallSize = waterfall.getNetworkResponses().size();
                }
                mInternalAdListener.onAdDisplayFailed(adUnitId, error, showPlacement, null, this.currentAd.getAd().getNetworkName(), waterfallName, waterfallSize, this.currentAd.getAd().getCreativeId(), getDuration(mRequestTimestamp));
            } else {
                mInternalAdListener.onAdDisplayFailed(adUnitId, error, showPlacement, null, null, null, -1, null, getDuration(mRequestTimestamp));
            }
        }
    }

    /**
     * Reports the cached head as loaded and marks loading as RUNNING, which makes loadAdInternal
     * skip new requests.
     */
    public final void reportFirstCachedAdLoaded() {
        if (!cacheAds.isEmpty()) {
            this.loadStatus = BaseAdHelper.AdLoadState.RUNNING;
            cacheAds.get(0).reportAdLoaded();
        }
    }

    public final void addAd2Cache(AdNetworkAdapter ad) {
        AdLogger.logDebugWithTag("MaxInterstitialAdHelper", "addAd2Cache " + ad.getAdUnitId() + " Layers " + ad.getLayers() + ", Revenue == " + ad.getAd().getRevenue());
        // The position is computed by the base helper from the cache's current contents. The list
        // is not re-sorted after the insert.
        int insertPosition = super.findInsertPosition(ad, cacheAds);
        AdLogger.logDebugWithTag("MaxInterstitialAdHelper", "addAd2Cache " + ad.getAdUnitId() + " insertPosition == " + insertPosition);
        cacheAds.add(insertPosition, ad);
    }
}
