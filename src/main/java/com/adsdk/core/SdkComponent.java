package com.adsdk.core;

/**
 * An ad event listener that also hears the ad view expand and collapse.
 */
public interface SdkComponent extends AdEventListener {
    void onAdExpanded();
    void onAdCollapsed();
}
