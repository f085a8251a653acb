/*
 * Banner ad contract: show in a container, optionally with a placement, hide through the inherited
 * callback, and switch auto-refresh on or off.
 */
package com.adsdk.android.ads.base;

import android.view.ViewGroup;

import com.adsdk.core.AdHideCallback;

public interface IBannerAd extends AdHideCallback {
    void showAd(ViewGroup viewGroup);

    void showAd(ViewGroup viewGroup, String placement);

    @Override
    void hidAd();

    void startAutoRefresh();

    void stopAutoRefresh();

}
