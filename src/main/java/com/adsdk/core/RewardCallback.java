/*
 * Event listener base that adds onReward, which carries the reward with waterfall, creative and
 * revenue details.
 */
package com.adsdk.core;

import com.adsdk.android.ads.rewarded.AdReward;

public abstract class RewardCallback implements AdEventListener {
    public abstract void onReward(AdReward reward, String adUnitId, String showPlacement, String networkName,
                                  String waterfallName, int waterfallSize, String creativeId, double revenue);
}
