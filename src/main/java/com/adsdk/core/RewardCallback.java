package com.adsdk.core;

import com.adsdk.android.ads.rewarded.AdReward;

public abstract class RewardCallback implements AdEventListener {
    public abstract void onReward(AdReward reward, String adUnitId,  String bidPayload, String winningAdNetworkName,
                                  String winningTestPeriodName, int totalRequestSlots,String creativeId, double revenue);
}
