// Stand-in for AppLovin MAX SDK's MaxInterstitialAd (not the real SDK): see FullscreenAdBase.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAdBase {

    public MaxInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void showAd(String placement, Activity activity) {
        show(placement, activity);
    }
}
