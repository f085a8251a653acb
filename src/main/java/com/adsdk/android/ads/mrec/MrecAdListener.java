package com.adsdk.android.ads.mrec;

import com.adsdk.core.AdListener2;

/**
 * 接口回调
 */
public abstract class MrecAdListener extends AdListener2 {

    /**
     * Called when the banner ad has expanded.
     */
    public void onAdExpanded() {
    }

    /**
     * Called when the *expanded* banner ad has been dismissed / collapsed.
     */
    public void onAdCollapsed() {
    }
}
