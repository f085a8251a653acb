// Stand-in for AppLovin MAX SDK's MaxRewardedAd (not the real SDK): one instance per ad unit id
// until destroyed; Close reports the reward, then hidden (see FullscreenAdBase).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.impl.StandIn;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAdBase {

    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId) {
        synchronized (INSTANCES) {
            MaxRewardedAd ad = INSTANCES.get(adUnitId);
            if (ad == null) {
                ad = new MaxRewardedAd(adUnitId);
                INSTANCES.put(adUnitId, ad);
            }
            return ad;
        }
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showAd(String placement, Activity activity) {
        show(placement, activity);
    }

    @Override
    void onClosing(StandIn.Ad shown) {
        if (listener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener).onUserRewarded(shown, new StandIn.Reward("reward", 1));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        synchronized (INSTANCES) {
            // The next getInstance makes a fresh ad
            if (INSTANCES.get(adUnitId) == this) INSTANCES.remove(adUnitId);
        }
    }
}
