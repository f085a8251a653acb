/*
 * Holds the state shared by ad helpers: the ad unit id, the loaded MaxAd with its creative and
 * network names, a layer number, tags passed to analytics, and a closeReload flag. Subclasses
 * implement load() and report its outcome through Listener, which gets the helper itself so
 * callers can read these fields.
 */
package com.adsdk.core;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;

import java.util.Arrays;
import java.util.List;

public abstract class AdHelperBase {
    public long showTag;
    public String creativeId;
    public boolean closeReload = false;
    public MaxAd ad;
    public int layers;
    public String adUnitId;
    public String networkName;
    public long tag;

    public abstract void load(Listener loadListener);

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setShowTag(long showTag) {
        this.showTag = showTag;
    }

    public void setCloseReload(boolean closeReload) {
        this.closeReload = closeReload;
    }

    /**
     * Returns true only when one comma-separated part equals adUnitId exactly; parts are not
     * trimmed, so "a, b" does not match "b". Null or empty input returns false.
     */
    public boolean isDisabledId(String disableIds) {
        AdLogger.logDebug("Request disableIds : "+disableIds);
        if (!TextUtils.isEmpty(disableIds)) {
            List<String> ids = Arrays.asList(disableIds.split(","));
                return ids.contains(adUnitId);
        }
        return false;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public boolean isCloseReloadState() {
        return closeReload;
    }

    /**
     * Gets the outcome of one load(), with a failure reason as text.
     */
    public interface Listener {
        void onLoaded(AdHelperBase adHelper);
        void onLoadFailed(AdHelperBase adHelper, String errorReason);
    }

    public int getLayers() {
        return layers;
    }

    public MaxAd getAd() {
        return ad;
    }

    public String getNetworkName() {
        return networkName;
    }
}
