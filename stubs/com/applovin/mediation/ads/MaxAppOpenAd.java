// Stand-in for AppLovin MAX SDK's MaxAppOpenAd (not the real SDK): shows on the app's current
// Activity (see FullscreenAdBase).
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd extends FullscreenAdBase {

    public MaxAppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void showAd(String placement) {
        show(placement, null);
    }
}
