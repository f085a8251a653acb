/*
 * Ad event listener with added callbacks for an ad expanding and collapsing.
 */
package com.adsdk.core;

public interface AdLifecycleListener extends AdEventListener {
    void onAdExpanded();
    void onAdCollapsed();
}
