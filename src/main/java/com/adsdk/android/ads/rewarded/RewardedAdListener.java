package com.adsdk.android.ads.rewarded;

import com.adsdk.core.AdListener2;

/**
 * 激励广告监听回调
 */
public abstract class RewardedAdListener extends AdListener2
{
    /**
     * 用户获得奖励
     */
    public void onUserRewarded(AdReward reward) {
    }
}
