package com.adsdk.android.ads.banner;

import com.adsdk.core.AdListener2;

/**
 * banner广告事件回调
 */
public abstract class BannerAdListener extends AdListener2 {
    /**
     * banner广告展开时回调
     */
    public void onAdExpanded() {
    }

    /**
     * banner广告收起时回调
     */
    public void onAdCollapsed() {
    }
}
