/*
 * Keeps one shared cache of loaded rewarded ads from several ad unit ids and shows the head of
 * that cache on request. loadAdInternal builds a request list from the configured ids, the
 * remote-config disabled and extra ids, and the ids already cached. It then hands one
 * MaxRewardedAdHelper per id to an AdLoadScheduler, whose success callback inserts each loaded
 * helper into cacheAds. isReady prunes helpers that are no longer ready, so showAd can take the
 * first entry once it returns true. destroyAd tears down every cached helper and clears the shared
 * instance.
 */
package com.adsdk.android.ads.rewarded;

import android.app.Activity;
import android.text.TextUtils;

import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdHelperBase;
import com.adsdk.core.AdLoadScheduler;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.core.BaseAdHelper;
import com.adsdk.core.MaxRewardedAdHelper;
import com.adsdk.core.StringPair;
import com.adsdk.core.ThreadHandlers;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.applovin.mediation.MaxAdWaterfallInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CachingMaxRewardedAdHelper extends OxRewardedAdHelper {

    /**
     * Set by getInstance and reset to null by destroyAd; because it is public, it can also be read
     * or replaced directly without the lock that getInstance takes.
     */
    public static CachingMaxRewardedAdHelper instance;

    /**
     * The first call fixes the activity and ad unit id. Later calls, until destroyAd, return that
     * instance and ignore their arguments.
     */
    public static synchronized CachingMaxRewardedAdHelper getInstance(
            Activity activity, String adUnitId) {
        if (instance == null) {
            instance = new CachingMaxRewardedAdHelper(activity, adUnitId);
        }
        return instance;
    }

    /**
     * Loaded helpers in the order given by findInsertPosition; index 0 is the one showAd takes
     * next. Iterators of a copy-on-write list work on a snapshot, so entries added or removed
     * during a scan don't throw ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList cacheAds;
    /**
     * The helper most recently taken from the cache by showAd; notifyShowError reads its waterfall
     * details, and destroyAd drops it.
     */
    public MaxRewardedAdHelper currentAd;

    public CachingMaxRewardedAdHelper(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        cacheAds = new CopyOnWriteArrayList();
    }

    @Override
    public boolean isReady() {
        // An empty cache answers false without sending any analytics event.
        if (cacheAds.isEmpty()) {
            return false;
        }
        boolean ret = false;
        List destroyList = new ArrayList();
        List destroyIds = new ArrayList();
        Iterator it = cacheAds.iterator();
        // Each helper that reports not ready is destroyed and collected, so a true result also
        // means the cache now holds only helpers that were ready during this scan.
        while (it.hasNext()) {
            MaxRewardedAdHelper ad = (MaxRewardedAdHelper) it.next();
            if (ad.isAdReady()) {
                ret = true;
            } else {//destroy
                destroyIds.add(ad.getAdUnitId());
                ad.destroyAd();
                destroyList.add(ad);
            }
        }

        // Ids and counts are reported only when something was pruned, and the size is read after
        // removal: 3 cached with 1 stale reports 2 remaining and 1 removed.
        if (!destroyList.isEmpty()) {
            cacheAds.removeAll(destroyList);
            AdAnalytics.trackInvalidAdsRemoved("rewarded",
                    destroyIds.toString(), placement, mTag, cacheAds.size(), destroyList.size());
        }

        return ret;
    }

    @Override
    public void loadAdInternal(String placement) {
        isReturn = false;
        //check if has cached ad first
        if (isReady()) {
            reportFirstCachedAdLoaded();
        }
        AdLogger.logDebug("loadAdInternal 000 = " + loadStatus);
        AdLogger.logDebug("loadAdInternal 000 = " + isLoading);
        // reportFirstCachedAdLoaded sets loadStatus to RUNNING, so with a ready ad cached this
        // check returns before a new round unless reportAdLoaded changes that status. This class
        // only ever sets loadStatus to RUNNING.
        if (loadStatus == BaseAdHelper.AdLoadState.RUNNING) {
            return;
        }
        super.loadAdInternal(placement);

        isLoading = true;
        loadStatus = BaseAdHelper.AdLoadState.RUNNING;

        this.placement = placement;
        // layers starts at -1 and each counted callback adds one, so it is 0 after the first
        // counted result; isLastLayers stays false until the pending ids run out.
        layers = -1;
        isLastLayers = false;

        List requestList = buildRequestList();
        loadAdsInParallel(requestList);
    }

    public final void reportFirstCachedAdLoaded() {
        if (!cacheAds.isEmpty()) {
            loadStatus = BaseAdHelper.AdLoadState.RUNNING;
            ((MaxRewardedAdHelper) cacheAds.get(0)).reportAdLoaded();
        }
    }

    /**
     * Step order matters. Example: ids [A,B,C], disabled "A,C", extra "D", cached B: A is removed
     * but C is kept as the last configured id, giving [B,C]; D is added in front, giving [D,B,C];
     * cached B is removed, leaving [D,C].
     */
    public final List buildRequestList() {
        List res = new ArrayList(mAdUnitIds);
        //check if is disabled
        removeDisabledAdUnitIds(res);
        //check if is extra id
        addExtraAdUnitIds(res);
        //check cached id
        removeCachedAdUnitIds(res);

        //check size and convert to request list
        AdLogger.logDebug("Request MaxRewardedAdHelper ，" + placement + ", mAdUnitIds : " + res);
        return toAdRequests(res);
    }

    public final void removeDisabledAdUnitIds(List adUnitIds) {
        String disabledIds = OxRemoteConfigHelper.getDisableRVIds();
        AdLogger.logDebug("Request disableRVIds : " + disabledIds);
        if (!TextUtils.isEmpty(disabledIds)) {
            String[] ids = disabledIds.split(",");
            for (String id : ids) {
                // The last configured id is never removed by the disable list, and this read needs
                // mAdUnitIds to be non-empty. List.remove(Object) drops only the first matching
                // entry.
                if (!TextUtils.isEmpty(id) && !mAdUnitIds.get(mAdUnitIds.size() - 1).equals(id)) {
                    adUnitIds.remove(id);
                }
            }
        }
    }

    public final void addExtraAdUnitIds(List adUnitIds) {
        String extraAdUnitIds = OxRemoteConfigHelper.getAddRVIds();
        AdLogger.logDebug("Request AddRVIds : " + extraAdUnitIds);
        if (!TextUtils.isEmpty(extraAdUnitIds)) {
            String[] ids = extraAdUnitIds.split(",");
            // Walking the extras backwards and inserting each one at index 0 keeps their
            // configured order at the front: [A] with extras "C,D" becomes [D,A], then [C,D,A].
            // Ids already present, including repeats within the extras, are skipped.
            for (int i = ids.length - 1; i >= 0; i--) {
                if (!adUnitIds.contains(ids[i])) {
                    adUnitIds.add(0, ids[i]);
                }
            }
        }
    }

    /**
     * Ids with an ad already in the cache are not requested again until that ad is shown or pruned
     * by isReady.
     */
    public final void removeCachedAdUnitIds(List adUnitIds) {
        if (!cacheAds.isEmpty()) {
            Iterator it = cacheAds.iterator();
            while (it.hasNext()) {
                AdHelperBase ad = (AdHelperBase) it.next();
                adUnitIds.remove(ad.getAdUnitId());
            }
        }
    }

    //convert ad units to ad request
    public final List toAdRequests(List adUnitIds) {
        List res = new ArrayList();
        // With nothing left to request, the round is marked as the last layer and the listener
        // gets a load failure. The returned empty list makes loadAdsInParallel return without
        // scheduling anything.
        if (adUnitIds.isEmpty()) {
            //至少有一个即最后一个
            isLastLayers = true;
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdLoadFailed(adUnitId, "AdUnitIds size is 0", "AdUnitIds size is 0", placement, getDuration(mRequestTimestamp));
            }
            return res;
        }
        for (int i = 0; i < adUnitIds.size(); i++) {
            String adUnitId = (String) adUnitIds.get(i);
            // Each id is paired with the "rewarded" format; its list index is later passed to the
            // helper's constructor.
            res.add(new StringPair(adUnitId, "rewarded"));
        }

        return res;
    }

    public final void loadAdsInParallel(List requestList) {
        if (requestList.isEmpty()) {
            //No ad units to load, this call will be ignored.
            return;
        }
        // A new scheduler is built for each round, sized by the remote-configured number of
        // parallel tasks.
        final int parallel = OxRemoteConfigHelper.getParallelTasks();
        AdLoadScheduler scheduler = new AdLoadScheduler(parallel);
        List<AdLoadScheduler.LoadTask> tasks = new ArrayList<>();
        final ArrayList pendingIds = new ArrayList();
        for (int i = 0; i < requestList.size(); i++) {
            String id = ((StringPair) requestList.get(i)).getFirst();
            // The unit id of the ad last taken by showAd is left out of the round. Both callbacks
            // clear adUnitId, so that id can be requested again in the next round.
            if (id.equals(adUnitId)) {
                if (requestList.size() == 1 && cacheAds.isEmpty()) {
                    isLoading = true;
                }
            } else {
                pendingIds.add(id);
                AdLogger.logDebug("Request MaxRewardedAdHelper frequency " + i + ", id = " + id);
                boolean isLastAdUnitId = false;
                // The flag tells the helper whether it loads the last configured id, and it stays
                // false when mAdUnitIds is empty.
                if (!mAdUnitIds.isEmpty()) {
                    isLastAdUnitId = id.equals(mAdUnitIds.get(mAdUnitIds.size() - 1));
                }
                // Each helper gets the shared internal listener, the current extra parameter map,
                // the reload flag and a reference to this object.
                final MaxRewardedAdHelper helper = new MaxRewardedAdHelper(id, mActivity, placement, i,
                        mMaxExtraParameterMap, mInternalAdListener, isLastAdUnitId, mReload, this, mTag);
                tasks.add(new AdLoadScheduler.LoadTask(helper));
            }
        }

        scheduler.submitTasks(tasks, new AdLoadScheduler.LoadListener() {
            @Override
            public void onAdLoaded(AdHelperBase adHelper) {
                AdLogger.logDebug("Task " + adHelper.getLayers() + " success，Stop all task " + adHelper.getLayers());
                // Each pending id is counted at most once, and only for helpers not in the
                // close-reload state. A repeated callback for the same id finds nothing to remove
                // and is not counted again.
                if (pendingIds.remove(adHelper.getAdUnitId())) {
                    if (!adHelper.isCloseReloadState()) {
                        layers++;
                    }
                }
                isLastLayers = pendingIds.isEmpty();
                // Clearing adUnitId lets the unit last shown be requested again in the next round.
                adUnitId = "";
                // Successfully loaded an ad, handle it here.
                if (adHelper instanceof MaxRewardedAdHelper) {
                    // Every success is inserted into cacheAds at the position from
                    // findInsertPosition, even if an earlier task in the round already succeeded.
                    addAdToCache((MaxRewardedAdHelper) adHelper);
                }
                if (isLoading) {
                    adHelper.setCloseReload(false);
                }
                AdLogger.logDebug("isLastLayers " + isLastLayers);
            }

            @Override
            public void onAdLoadFailed(AdHelperBase adHelper, String error) {
                AdLogger.logDebug("Task " + adHelper.getLayers() + " error " + error + " Failed，Load next task");
                if (pendingIds.remove(adHelper.getAdUnitId())) {
                    if (!adHelper.isCloseReloadState())
                        layers++;
                }
                adUnitId = "";
                //当手动重试且只有一个id时，手动设置最后一次标志isLastLayers = true.
                if (adHelper.isCloseReloadState() && requestList.size() == 1) {
                    isLastLayers = true;
                } else {
                    isLastLayers = pendingIds.isEmpty();
                }
                if (isLoading) {
                    adHelper.setCloseReload(false);
                }
                AdLogger.logDebug("isLastLayers " + isLastLayers);
            }
        });
    }

    @Override
    public void showAd() {
        showAd(null);
    }

    @Override
    public void showAd(String placement) {
        // The checks run in a fixed order: show restriction, readiness (which also prunes stale
        // ads), memory limit, then an empty cache. Each failing check returns without taking an
        // ad.
        if (AdRestrictManager.getInstance().shouldRestrictShow("rewarded")) {
            AdLogger.logDebugWithTag("MaxRewardedAdHelper", "show ad Restrict " + adUnitId);
            callShowRestrict();
            return;
        }
        // Only this path reports to both the listener and clientInvokingShowAd. The memory-limit
        // path tracks analytics and notifies only the listener.
        if (!isReady()) {
            notifyShowError(placement, "Ad Not Ready");
            clientInvokingShowAd(placement, "Ad Not Ready");
            return;
        }
        if (OxRemoteConfigHelper.isMemoryLimitReached("rewarded")) {
            AdAnalytics.trackMemoryLimitReached("rewarded", adUnitId, placement, mTag);
            notifyShowError(placement, "Memory limit reached");
            return;
        }
        // isReady has just returned true, so this branch only covers a cache that was emptied
        // after that call.
        if (cacheAds.isEmpty()) {
            adUnitId = "";
            clientInvokingShowAd(placement, "ad is null");
            return;
        }
        AdLogger.logDebug("show start,cacheAds size is " + cacheAds.size());
        clientInvokingShowAd(placement, null);
        // Removing the head moves the helper into currentAd, so isReady and removeCachedAdUnitIds
        // no longer see it. Its unit id is instead skipped by loadAdsInParallel through adUnitId.
        currentAd = (MaxRewardedAdHelper) cacheAds.remove(0);
        adUnitId = currentAd.getAdUnitId();
        currentAd.setShowTag(mTag);
        mCreativeId = currentAd.getCreativeId();
        mNetworkName = currentAd.getNetworkName();

        // Unit id, creative id and network name are copied from the chosen helper first, so they
        // describe this ad when the superclass show runs. The display itself starts with
        // showAdDelayed.
        super.showAd(placement);
        AdLogger.logDebug("show end,cacheAds size is " + cacheAds.size()
                + ", Revenue ==" + currentAd.getAd().getRevenue()
                + ", AdUnitId " + currentAd.getAdUnitId());

        currentAd.showAdDelayed(placement);
    }

    @Override
    public void destroyAd() {
        if (currentAd != null) {
            currentAd = null;
        }
        // Removes this helper's pending retry on the shared main handler.
        ThreadHandlers.getInstance().getMainHandler().removeCallbacksAndMessages(this);
        currentAd = null;
        // Cached ads are destroyed, and the next getInstance builds a new helper.
        for (Object ad : cacheAds) {
            ((MaxRewardedAdHelper) ad).destroyAd();
        }
        cacheAds.clear();
        instance = null;
        super.destroyAd();
    }

    public final void addAdToCache(MaxRewardedAdHelper helper) {
        AdLogger.logDebugWithTag("MaxRewardedAdHelper", "addAd2Cache " + helper.getAdUnitId()
                + " Layers " + helper.getLayers()
                + ", Revenue == " + helper.getAd().getRevenue());
        // The log line reads the ad's revenue, so helper.getAd() must be non-null for every helper
        // added here.
        int ix = super.findInsertPosition(helper, cacheAds);
        cacheAds.add(ix, helper);
    }

    public final void notifyShowError(String placement, String errorMsg) {
        //call loaded ad info if error
        if (mInternalAdListener != null) {
            // currentAd still refers to the ad taken by the previous successful show, because
            // showAd reports errors before taking a new one. Before any show, the network,
            // waterfall and creative fields are null and the size is -1.
            if (currentAd == null) {
                mInternalAdListener.onAdDisplayFailed(adUnitId, errorMsg, placement, null,
                        null, null, -1, null, getDuration(mRequestTimestamp));
            } else {
                MaxAdWaterfallInfo waterfallInfo = currentAd.getAd().getWaterfall();
                String waterfallName = waterfallInfo != null ? waterfallInfo.getName() : null;
                // -1 marks a missing waterfall, the same value sent when no ad has been shown.
                int waterfallSize = waterfallInfo != null ? waterfallInfo.getNetworkResponses().size() : -1;
                mInternalAdListener.onAdDisplayFailed(adUnitId, errorMsg, placement, null,
                        currentAd.getAd().getNetworkName(),
                        waterfallName, waterfallSize,
                        currentAd.getAd().getCreativeId(),
                        getDuration(mRequestTimestamp));
            }
        }
    }

    @Override
    public void setExtraParametersForMax(String key, String value) {
        if (!cacheAds.isEmpty()) {
            Iterator it = cacheAds.iterator();
            while (it.hasNext()) {
                MaxRewardedAdHelper ad = (MaxRewardedAdHelper) it.next();
                ad.setExtraParameter(key, value);
            }
        }
        // The loop updates helpers already cached, and the map entry is handed to helpers built by
        // later rounds. currentAd, which has already left the cache, is not updated.
        mMaxExtraParameterMap.put(key, value);
    }

}
